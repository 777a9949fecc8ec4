/*
 * Shows the race schedule for the series currently selected in the shared NascarApi instance.
 * onCreateView returns an empty FrameLayout and starts a loader. When the race events arrive, a
 * pinned-header list backed by ScheduleWeeklyAdapter is inflated and added to that frame. A failed
 * load shows the base fragment's error state instead. The frame returned here is what getView()
 * later yields, which is why onLoadFinished can cast it to FrameLayout.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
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

public class ScheduleWeeklyFragment extends BaseFragment {

    private PinnedHeaderListView mListView;
    private NascarApi mApi;
    private ScheduleWeeklyAdapter mScheduleAdapter;

    protected static final String TAG = "ScheduleWeeklyFragment";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_schedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");//$NON-NLS-1$

        mApi = NascarApi.getInstance();
        FrameLayout frameLayout = new FrameLayout(getActivity());

        //Create a loader to retrieve the race events from API
        Bundle bundle = new Bundle();
        bundle.putString("series", mApi.getSelectedSeries());
        // Loader id 0 is the only loader this fragment uses. initLoader reuses a live loader with
        // that id, for example after a configuration change, so onCreateLoader runs only when none
        // exists yet.
        getLoaderManager().initLoader(0, bundle, mLoaderCallbacksRaceSchedule);


        return frameLayout;

    }

    private LoaderManager.LoaderCallbacks<LoaderResult<RaceEvents>> mLoaderCallbacksRaceSchedule = new LoaderManager.LoaderCallbacks<LoaderResult<RaceEvents>>() {

        @Override
        public Loader<LoaderResult<RaceEvents>> onCreateLoader(int id, Bundle args) {
            showLoading();
            // Race detail hands on the tapped race as "rnum"; the weekly tab has none and shows the
            // dashboard's current race.
            RaceEventsLoader mLoader = new RaceEventsLoader(getActivity(), mApi.getSelectedSeries(),
                    getArguments() != null ? getArguments().getString("rnum") : null);
            // The new loader has not been started, so this only records a content-changed flag for
            // the loader's start logic to act on.
            mLoader.onContentChanged();
            return mLoader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<RaceEvents>> loader, LoaderResult<RaceEvents> result) {
            hideLoading();
            Exception e = result.getException();
            if (e == null) {
                // The list is built only once data has arrived, so the frame holds no list while
                // loading or after an error, and it gets a fresh list on each successful delivery.
                mListView = (PinnedHeaderListView)mInflater.inflate(R.layout.pinnedheader_listview, null);
                mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.header_stats_medium, mListView, false));
                mListView.setDividerHeight(0);

                // The adapter receives the events list from the result directly, and the events
                // keep the order in which the loader supplies them.
                mScheduleAdapter = new ScheduleWeeklyAdapter(getAQuery(), result.getData().getEvents(), mInflater, mApi);

                mListView.setAdapter(mScheduleAdapter);
                ((FrameLayout)getView()).addView(mListView);
            } else {
                setErrorText(result != null ? result.getException() : null);
                showError(false);
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<RaceEvents>> loader) {

        }
    };

}
