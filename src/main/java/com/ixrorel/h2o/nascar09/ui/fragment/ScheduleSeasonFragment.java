/*
 * Shows the season race schedule for the selected series and scrolls to the adapter's
 * previous-race position. onCreateView returns an empty FrameLayout and initializes loader 0. On
 * success a pinned-header list backed by ScheduleAdapter is built, positioned and added to that
 * frame; otherwise an error is shown. Tapping a race opens the weekly schedule for the Trucks
 * series, or the race details for any other series.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.ScheduleAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.RaceScheduleLoader;
import com.ixrorel.h2o.nascar09.ui.RaceDetailActivity;
import com.ixrorel.h2o.nascar09.ui.ScheduleWeeklyActivity;
import com.ixrorel.h2o.nascar09.ui.widget.PinnedHeaderListView;

import java.util.List;

public class ScheduleSeasonFragment extends BaseFragment
{
	protected static final String TAG = "ScheduleSeasonFragment";
	/**
	 * Set in onCreateView and used by the loader and click callbacks, which depend on it having
	 * been set first.
	 */
	private NascarApi mApi;
	private PinnedHeaderListView mListView;
	private ScheduleAdapter mScheduleAdapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.title_schedule);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreateView");
		mApi = NascarApi.getInstance();
		FrameLayout frameLayout = new FrameLayout(getActivity());
		Bundle args = new Bundle();
		args.putString("series", mApi.getSelectedSeries());
		// initLoader keeps an existing loader under id 0 and delivers its result again, so a
		// recreated view gets the schedule without fetching it anew. The series put in args is not
		// read by onCreateLoader, which asks mApi directly.
		getLoaderManager().initLoader(0, args, mLoaderCallbacksRaceSchedule);
		
		return frameLayout;
	}
	
	private LoaderManager.LoaderCallbacks<LoaderResult<List<Race>>> mLoaderCallbacksRaceSchedule = new LoaderManager.LoaderCallbacks<LoaderResult<List<Race>>>()
	{
		@Override
		public Loader<LoaderResult<List<Race>>> onCreateLoader(int id, Bundle args)
		{
			showLoading();
			RaceScheduleLoader loader = new RaceScheduleLoader(getActivity(), mApi.getSelectedSeries());
	        loader.onContentChanged();
	        return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<List<Race>>> loader, LoaderResult<List<Race>> result)
		{
			hideLoading();
			
			if (result != null && !result.hasException())
			{
				mListView = (PinnedHeaderListView) mInflater.inflate(R.layout.pinnedheader_listview, null);
				mListView.setDrawSelectorOnTop(true);
                
                TextView listSeparator = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_separator, mListView, false);
                // The pinned header takes the color of the selected series.
                listSeparator.setBackgroundColor(getSeriesColor());
				mListView.setPinnedHeaderView(listSeparator);
				mListView.setDividerHeight(0);
				mListView.setOnItemClickListener(mOnItemClickListener);
				mScheduleAdapter = new ScheduleAdapter(getAQuery(), result.getData(), mInflater, mApi);
				mListView.setAdapter(mScheduleAdapter);
				
				
				// The previous race header is draw on top of the pinned header
				// which means we need to add some invisible padding above the previous race
				
				View dummyView = mInflater.inflate(R.layout.list_separator, null);
				// Both specs are UNSPECIFIED, so the separator measures to its own natural height,
				// and the sizes given are only hints.
				dummyView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
				// h is the separator's height. The previous race is placed h pixels below the list
				// top so that its section header sits just under the pinned one. For example, if
				// the separator measures 40 px, that row starts 40 px down.
				int h = dummyView.getMeasuredHeight();
								
				// Scroll to the previous race
				mListView.setSelectionFromTop(mScheduleAdapter.getPreviousRacePosition(), h);
                ((FrameLayout) getView()).addView(mListView);
			}
			else
			{
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<List<Race>>> loader)
		{

		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Object item = parent.getItemAtPosition(position);
			// Both branches act only on Race items. Trucks opens the weekly schedule with "rnum";
			// every other series opens race details with "rnum" and the race name as "at".
			if(mApi.isTrucksSeriesSelected())
			{
				if(item instanceof Race)
				{
					Race race = (Race) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), ScheduleWeeklyActivity.class);
					intent.putExtra("rnum", race.getNumber());
					startActivity(intent);
				}
			}
			else
			{
				if(item instanceof Race)
				{
					Race race = (Race) parent.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
					intent.putExtra("rnum", race.getNumber());
					intent.putExtra("at", race.getName());
					startActivity(intent);
				}
			}
		}
	};
}
