/*
 * Builds the settings screen as a list of entries from a string-array resource, followed by a
 * version line. Entries wrapped in "--" become colored section headers and the rest are clickable
 * rows. onCreateView creates the ListView and its click listener first. onActivityCreated then
 * picks the series color, fills a MergeAdapter with the SettingsAdapter and the version view, and
 * attaches it. Clicks are routed by comparing the row's raw text with fixed labels: they open
 * other screens, compose a support email, or toggle the API environment and redraw the list.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.NascarBaseAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.AboutNascarActivity;
import com.ixrorel.h2o.nascar09.ui.AboutDorvofenActivity;
import com.ixrorel.h2o.nascar09.ui.AboutSprintActivity;
import com.ixrorel.h2o.nascar09.ui.AppTutorialActivity;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.NotificationsActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment {

	protected static final String TAG = "SettingsFragment";

	private ListView mListView;
	private MergeAdapter mMergeAdapter;
	private SettingsAdapter mSettingsAdapter;

	/**
	 * Header background color, replaced in onActivityCreated by the theme color of whichever
	 * series the API reports as selected, with the sprint-cup color as the fallback branch.
	 */
	private int mSeriesColor = Color.WHITE;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.title_settings);

		if (NascarApi.getInstance().isNationwideSeriesSelected()) {
			mSeriesColor = getResources().getColor(R.color.theme_nationwide);
		}

		else if (NascarApi.getInstance().isTrucksSeriesSelected()) {
			mSeriesColor = getResources().getColor(R.color.theme_truck);
		}

		else {
			mSeriesColor = getResources().getColor(R.color.theme_sprintcup);
		}

		List<String> items = Arrays.asList(getResources().getStringArray(R.array.settings));
		// The adapter's item limit is set three below the array length, e.g. 12 entries give 9;
		// how the limit is applied is up to the base adapter.
		int maxNbItemsShown = items.size() - 3;
		mSettingsAdapter = new SettingsAdapter(items, mInflater, maxNbItemsShown);

		mMergeAdapter = new MergeAdapter();
		mMergeAdapter.addAdapter(mSettingsAdapter);

		// Inflated against mListView only for layout params, without attaching; mListView is
		// already set because onCreateView runs before onActivityCreated.
		TextView version = (TextView) mInflater.inflate(R.layout.item_version, mListView, false);
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			// E.g. versionName "2.1" and versionCode 14 give "Version: 2.1.14"; if the package
			// lookup fails, the view keeps its layout text.
			String verString = "Version: " + packageInfo.versionName + "." + packageInfo.versionCode;
			version.setText(verString);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mMergeAdapter.addView(version);
		
		mListView.setAdapter(mMergeAdapter);

		hideLoading();
	}

	/**
	 * Row adapter for the settings strings; reporting two view types keeps convertView recycling
	 * from handing a header layout to a normal row or the reverse.
	 */
	public class SettingsAdapter extends NascarBaseAdapter<String> {

		private final static int ITEM_HEADER = 0;
		private final static int ITEM_NORMAL = 1;

		public SettingsAdapter(List<String> list, LayoutInflater inflater, int maxNBItemsShown) {

			super(null, list, inflater, maxNBItemsShown);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			String item = getItem(position);

			// An entry such as "--General--" counts as a header; both ends must carry the dashes.
			return (item.startsWith("--") && item.endsWith("--")) ? ITEM_HEADER : ITEM_NORMAL;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are disabled so they take no clicks, and the listener only sees normal rows.
			return (ITEM_NORMAL == getItemViewType(position)) ? true : false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String item = getItem(position);

			switch (getItemViewType(position)) {

				case ITEM_HEADER: {
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.header_77_degree_bar, parent, false);
					}

					((SeventySevenDegreeHeader) convertView.findViewById(R.id.seventySevenDegreeHeader)).setText(item.replaceAll("--", ""));
					((SeventySevenDegreeHeader) convertView.findViewById(R.id.seventySevenDegreeHeader)).setBackgroundColor(mSeriesColor);
				}

					break;

				case ITEM_NORMAL:
				default: {
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.item_settings, parent, false);
					}
					if (item.startsWith("Switch to")) {

						// The entry is a format string naming the environment a tap would switch
						// to, so "STAGING" shows while on production and "PROD" otherwise.
						item = String.format(item, NascarApi.getInstance().isProdEnvironment(getActivity()) ? "STAGING" : "PROD");
					}
					else if (item.startsWith("Switch Carrier:")) {

						item = String.format(item, "null");
					}

					((TextView) convertView).setText(item);
				}
					break;
			}

			// Applied after either branch so headers and rows share the position-based striping.
			setAlternatingBackground(convertView, position);

			return convertView;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent because the fragment returns it as its whole view.
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setFooterDividersEnabled(false);

		return mListView;
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Read through the ListView, so the position goes through the MergeAdapter's combined
			// positions. The item is the raw resource string, not the formatted label, which is
			// why "Switch to" entries are matched by prefix.
			String item = (String) mListView.getItemAtPosition(position);

			if ("Notifications / Alerts".equals(item)) {
				Intent intent = new Intent(getActivity(), NotificationsActivity.class);
				startActivity(intent);
			}

			else if ("Help / Contact Us".equals(item)) {

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "help@sportsapp.example" });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NASCAR Android app support request");
				String verString = "";
				try {
					PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					verString = "Version: " + packageInfo.versionName + "." + packageInfo.versionCode;
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// The email body puts three blank lines first, leaving room for the user's
				// message, then the device model, the version string and the network operator
				// name; verString stays empty if the package lookup fails.
				TelephonyManager tm = ((TelephonyManager) ((BaseActivity) getActivity()).getSystemService(Context.TELEPHONY_SERVICE));
				String carrier = "Carrier: " + tm.getNetworkOperatorName();
				String text = "\n\n\nDevice: " + Build.MODEL + "\n" + verString + "\n" + carrier;
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				((BaseActivity) getActivity()).startActivity(Intent.createChooser(intent, "NASCAR Android app support request"));
			}

			else if ("App Tutorial".equals(item)) {
				Intent intent = new Intent((BaseActivity) getActivity(), AppTutorialActivity.class);
				startActivity(intent);
			}

			else if ("About NASCAR".equals(item)) {
				Intent intent = new Intent((BaseActivity) getActivity(), AboutNascarActivity.class);
				startActivity(intent);
			}

			else if ("About Sprint".equals(item)) {
				Intent intent = new Intent((BaseActivity) getActivity(), AboutSprintActivity.class);
				startActivity(intent);
			}

			else if ("About Dorvofen".equals(item)) {
				Intent intent = new Intent((BaseActivity) getActivity(), AboutDorvofenActivity.class);
				startActivity(intent);
			}

			else if (item.startsWith("Switch to")) {
				// Toggle first, then notifyDataSetChanged so getView reformats the "Switch to" row
				// with the new target environment.
				NascarApi.getInstance().toggleEnvironment(getActivity());

				mSettingsAdapter.notifyDataSetChanged();

				/*** reload dashboard ***/
				if (getActivity() instanceof SeriesHomeActivity) {
					((SeriesHomeActivity) getActivity()).resetDashboard();
				}
			}

			else if (item.startsWith("Switch Carrier")) {
				((BaseActivity) getActivity()).showToBeImplementedToast();
			}
		}
	};
}
