/*
 * Shows the event schedule for the one race named by the "rnum" argument, in the selected series.
 * onCreateView returns an empty FrameLayout and restarts loader 0. When the events arrive, a
 * pinned-header list backed by a ScheduleWeeklyAdapter is inflated and added into that
 * FrameLayout; if loading fails, an error is shown instead.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.ScheduleWeeklyAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.RaceEvents;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.RaceEventsLoader;
import com.ixrorel.h2o.nascar09.ui.widget.PinnedHeaderListView;

public class RaceDetailScheduleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoaderResult<RaceEvents>> {
	protected static final String TAG = "RaceDetailScheduleFragment";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getLoaderManager().restartLoader(0, getArguments(), this);
		
		// An empty container; the list is added to it later through getView() once loading
		// succeeds.
		return new FrameLayout(getActivity());
	}

	@Override
	public Loader<LoaderResult<RaceEvents>> onCreateLoader(int id, Bundle args) {
		showLoading();
		// The race comes from the fragment arguments, not from the args bundle passed in, and the
		// series comes from the shared NascarApi instance.
		RaceEventsLoader loader = new RaceEventsLoader(getActivity(), NascarApi.getInstance().getSelectedSeries(), getArguments().getString("rnum"));
        loader.onContentChanged();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<RaceEvents>> loader, LoaderResult<RaceEvents> result) 
	{
		hideLoading();
		
		Exception e = result.getException();
		if (e == null)
		{
			// The list is built per successful load rather than in onCreateView, because its
			// adapter needs the loaded events.
			PinnedHeaderListView listView = (PinnedHeaderListView) mInflater.inflate(R.layout.pinnedheader_listview, null);
	        listView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_stats_medium, listView, false));
	        // A zero divider height removes the gaps between rows.
	        listView.setDividerHeight(0);
	        listView.setAdapter(new ScheduleWeeklyAdapter(getAQuery(), result.getData().getEvents(), mInflater, NascarApi.getInstance()));
			((FrameLayout) getView()).addView(listView);
		}
		else
		{
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<LoaderResult<RaceEvents>> loader) 
	{
		
	}
}
