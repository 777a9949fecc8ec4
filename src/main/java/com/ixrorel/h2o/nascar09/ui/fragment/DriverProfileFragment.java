/*
 * Profile tab of the driver detail screen: populateData stacks a profile card, a team and sponsor
 * section and a biography section into one MergeAdapter on a ListView. Data comes from the host
 * DriverDetailActivity in onActivityCreated when it is already loaded, or later through
 * DriverDetailFragment. The headshot is fetched asynchronously through AQuery and cropped before
 * display.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverDetailRowAdapter;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.util.Util;

public class DriverProfileFragment extends BaseFragment {
	private static String TAG = DriverProfileFragment.class.getSimpleName();

	private ListView mList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof DriverDetailActivity) {
			DriverDetailActivity driverDetailActivity = (DriverDetailActivity) getActivity();
			if (driverDetailActivity.hasDriverDetailData()) {
				populateData(driverDetailActivity.getDriverDetailData());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = (ListView) inflater.inflate(R.layout.listview, null);
		return mList;
	}

	public void populateData(DriverDetail driverDetail) {
		// Nothing is rendered until driver information is present; a null argument leaves the list
		// as it was.
		if (driverDetail != null && driverDetail.getDriverInformation() != null) {
			DriverDetail.DriverInformation driverInfo = driverDetail.getDriverInformation();

			MergeAdapter adapter = new MergeAdapter();
			// profile card
			View profileView = LayoutInflater.from(getActivity()).inflate(R.layout.item_driver_profile_card, null);
			// Memory and file caching are on, with no target width and no fallback image. The
			// callback takes over setting the bitmap so that the crop below is applied.
			getAQuery().id(profileView.findViewById(R.id.profileImage)).image(driverInfo.getHeadshotImageHiResUrl(),
					true, true, 0, 0, new BitmapAjaxCallback() {
						@Override
						public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							// no bitmap when the image could not be loaded
							if (bm == null) {
								return;
							}
							// The left 28% of the width is dropped. For example, a 400px-wide
							// headshot gives cropL 112 and a 288px-wide result starting at x=112,
							// with the full height kept.
							int cropL = (int) (bm.getWidth() * 0.28f);
							iv.setImageBitmap(Bitmap.createBitmap(bm, cropL, 0, bm.getWidth() - cropL, bm.getHeight()));
						}
			});

			String name = driverInfo.getName().toUpperCase();
			int space1 = name.indexOf(' ');
			// A name without a space leaves both name fields unset. Otherwise the split is at the
			// first space: "ALEX DOE RIVERA" gives first "ALEX" and last " DOE RIVERA", with the
			// space kept at the start of the last name.
			if (space1 != -1) {
				((TextView) profileView.findViewById(R.id.firstName)).setText(name.substring(0, space1));
				((TextView) profileView.findViewById(R.id.lastName)).setText(name.substring(space1, name.length()));
			}

			adapter.addView(profileView);

			// team and sponsor
			View sponsorTeamHeader = getDataHeader(R.string.team_and_sponsor);
			adapter.addView(sponsorTeamHeader);

			DriverDetailRowAdapter teamAdapter = new DriverDetailRowAdapter();
			// The order of these calls is the row order on screen; each value goes through
			// Util.emptyToDashes before display.
			teamAdapter.addRow("Sponsor:", Util.emptyToDashes(driverInfo.getSponsor()));
			teamAdapter.addRow("Car Make:", Util.emptyToDashes(driverInfo.getCarMake()));
			teamAdapter.addRow("Team:", Util.emptyToDashes(driverInfo.getTeam()));
			teamAdapter.addRow("Crew Chief:", Util.emptyToDashes(driverInfo.getCrewChief()));
			adapter.addAdapter(teamAdapter);

			// bio
			View bioHeader = getDataHeader(R.string.biography);
			adapter.addView(bioHeader);

			DriverDetailRowAdapter bioAdapter = new DriverDetailRowAdapter();
			bioAdapter.addRow("Birthday:", Util.emptyToDashes(driverInfo.getBirthdate()));
			bioAdapter.addRow("Age:", Util.emptyToDashes(driverInfo.getAge()));
			bioAdapter.addRow("Hometown:", Util.emptyToDashes(driverInfo.getHometown()));
			adapter.addAdapter(bioAdapter);
			mList.setAdapter(adapter);
		}
	}
}
