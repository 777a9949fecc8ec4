/*
 * Gives BaseTabbedFragment a two-page adapter and itself as the page listener. TABS holds both the
 * tab titles and the names logged when a tab is selected, so the two stay in step by index.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.util.Analytics;

/**
 * Tabbed schedule: the season's races and this week's events. Each selected tab is logged.
 */
public class ScheduleFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = ScheduleFragment.class.getSimpleName();

    /**
     * Order must match getItem: 0 season, 1 weekly.
     */
    private static final String[] TABS = new String[] { "SEASON", "WEEKLY" };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set once the activity exists.
        getActivity().setTitle(R.string.title_schedule);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // The page fragments are managed by the activity's fragment manager.
        return new TabsPagerAdapter(getActivity().getSupportFragmentManager());
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this;
    }

    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 1 gives the weekly page; 0 and any other value give the season page.
            return position == 1 ? new ScheduleWeeklyFragment() : new ScheduleSeasonFragment();
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TABS directly, so only positions 0 and 1 are valid.
            return TABS[position];
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // For example, selecting position 1 logs "SCHEDULE||WEEKLY" with the selected series.
        Analytics.getInstance().page("SCHEDULE||" + TABS[pos], NascarApi.getInstance().getSelectedSeries());
    }
}
