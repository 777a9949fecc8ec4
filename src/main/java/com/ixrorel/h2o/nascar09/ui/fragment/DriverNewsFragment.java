/*
 * News tab of the driver detail screen. The list is built in onCreateView and filled by
 * populateData, either from the host DriverDetailActivity when its data is already loaded or later
 * by DriverDetailFragment. A tap on a story opens NewsDetailActivity with the story's id as the
 * "id" extra.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.NewsAdapter;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.NewsDetailActivity;

public class DriverNewsFragment extends BaseFragment {
	private static String TAG = DriverNewsFragment.class.getSimpleName();

	private ListView mList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof DriverDetailActivity) {
			DriverDetailActivity driverDetailActivity = (DriverDetailActivity) getActivity();
			// onCreateView has already run at this point, so mList exists when data is applied
			// here.
			if (driverDetailActivity.hasDriverDetailData()) {
				populateData(driverDetailActivity.getDriverDetailData());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = (ListView) inflater.inflate(R.layout.listview, null);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are read back from the list's adapter, so this cast relies on the list
				// being backed by a NewsAdapter of News items.
				News story = (News) parent.getItemAtPosition(position);
				Intent launchNewsDetailIntent = new Intent(getActivity(), NewsDetailActivity.class);
				launchNewsDetailIntent.putExtra("id", story.getId());
				startActivity(launchNewsDetailIntent);
			}
		});
		return mList;
	}

	public void populateData(DriverDetail driverDetail) {
		// Null or empty news leaves any adapter already on the list in place rather than clearing
		// it.
		if (driverDetail != null && driverDetail.getNews() != null && !driverDetail.getNews().isEmpty()) {
			NewsAdapter newsAdapter = new NewsAdapter(getAQuery(), driverDetail.getNews(), mInflater);
			mList.setAdapter(newsAdapter);
		}
	}
}
