/*
 * Hosts two tabbed pages, Videos and Schedule, that share one NascarOnSpeed load.
 * onActivityCreated restarts the loader. onLoadFinished gives the result straight to whichever
 * child pages already exist, and keeps it in mData while either page is still missing. The pager
 * adapter's finishUpdate hands the kept data to both pages once both exist, then clears it.
 * Selecting a tab reports a page view to Analytics.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.NascarOnSpeedLoader;
import com.ixrorel.h2o.nascar09.util.Analytics;

public class NascarOnSpeedFragment extends BaseTabbedFragment implements LoaderManager.LoaderCallbacks<LoaderResult<NascarOnSpeed>>, ViewPager.OnPageChangeListener {
    protected static final String TAG = NascarOnSpeedFragment.class.getSimpleName();
    /**
     * The tab order must match getItem: index 1 builds the schedule page, and any other index
     * builds the videos page.
     */
    private static final String[] TABS = { "Videos", "Schedule" };
    
    private NascarOnSpeedVideosFragment mNascarOnSpeedVideosFragment;
    private NascarOnSpeedScheduleFragment mNascarOnSpeedScheduleFragment;
    private NascarOnSpeed mData;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_nos);
        // restartLoader discards any earlier loader with id 0, so each activity creation fetches
        // anew.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return new TabsPagerAdapter(getActivity().getSupportFragmentManager());
    }
    

    @Override
    public Loader<LoaderResult<NascarOnSpeed>> onCreateLoader(int id, Bundle args) {
        showLoading();
        NascarOnSpeedLoader loader = new NascarOnSpeedLoader(getActivity());
        // forceLoad starts the fetch at once, without waiting for a content-change signal.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<NascarOnSpeed>> loader, LoaderResult<NascarOnSpeed> data) {
        hideLoading();
        
        final Exception e = data.getException();
        // Children the adapter has already created receive the data now; until both exist it is
        // kept for the pager to hand on when it creates them.
        if (e  == null) {
            // Trace: if only the videos page exists when data arrives, the videos page is filled
            // now and the data is also stored. Once the schedule page is created, finishUpdate
            // fills both pages, so videos receives the same data a second time, and then mData is
            // cleared. If both pages already exist, nothing is stored.
            mData = mNascarOnSpeedVideosFragment == null || mNascarOnSpeedScheduleFragment == null ? data.getData() : null;
            // Send data to child fragments
            if (mNascarOnSpeedVideosFragment != null)
                mNascarOnSpeedVideosFragment.populateData(data.getData());
            
            if (mNascarOnSpeedScheduleFragment != null)
                mNascarOnSpeedScheduleFragment.populateData(data.getData());
        } else {
            setErrorText(data != null ? data.getException() : null);
            showError(false);
        }
        
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<NascarOnSpeed>> loader) { }
    
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Pages made after the load finished have their views now and get the kept data.
            super.finishUpdate(container);
            // Both children must be present. One page alone never consumes the kept data, so the
            // other can still receive it later.
            if (mData != null && mNascarOnSpeedVideosFragment != null && mNascarOnSpeedScheduleFragment != null) {
                mNascarOnSpeedVideosFragment.populateData(mData);
                mNascarOnSpeedScheduleFragment.populateData(mData);
                mData = null;
            }
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment f;
            
            // Each call creates a new child and replaces the stored reference. A recreated page
            // therefore receives data only while mData is still held.
            switch (pos) {
                case 1:
                    mNascarOnSpeedScheduleFragment = new NascarOnSpeedScheduleFragment();
                    f = mNascarOnSpeedScheduleFragment;
                    break;
                default:
                    mNascarOnSpeedVideosFragment = new NascarOnSpeedVideosFragment();
                    f = mNascarOnSpeedVideosFragment;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return TABS.length;
        }
        
        @Override
        public CharSequence getPageTitle(int pos) {
            return TABS[pos];
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int pos) {
        // The page name joins a fixed prefix with the tab title. Selecting tab 1 reports "NASCAR
        // ON SPEED||Schedule" together with the selected series.
        Analytics.getInstance().page("NASCAR ON SPEED||"+TABS[pos], NascarApi.getInstance().getSelectedSeries());
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this;
    }
}
