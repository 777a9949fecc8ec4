/*
 * Shows a race in two swipeable tabs, "Race Info" and "Schedule", and reports each selected tab to
 * analytics. The pager adapter creates a fresh child fragment per page, and each child gets this
 * fragment's own arguments, so both see the same race data. The fragment is also the page change
 * listener, and only its onPageSelected does any work.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.util.Analytics;

public class RaceDetailFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {
    private final static String TAG = "RaceDetailFragment";
    /**
     * The tab order sets both the page titles and the child built at each position, so index 1
     * must stay "Schedule".
     */
    private final static String[] TABS = { "Race Info", "Schedule" };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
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
            // Position 1 builds the schedule child, while position 0 and any other value build the
            // info child.
            BaseFragment fragment;
            switch (position) {
                case 1:
                    RaceDetailScheduleFragment rsf = new RaceDetailScheduleFragment();
                    rsf.setArguments(getArguments());
                    fragment = rsf;
                    break;
                case 0:
                default:
                    RaceDetailInfoFragment rif = new RaceDetailInfoFragment();
                    rif.setArguments(getArguments());
                    fragment = rif;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABS[position];
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // no op
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // no op
    }

    @Override
    public void onPageSelected(int pos) {
        // Example: selecting position 1 logs "RACE PAGE||" plus the "at" argument, then
        // "||Schedule", tagged with the selected series.
        Analytics.getInstance().page("RACE PAGE||" + getArguments().getString("at") + "||" + TABS[pos],
                NascarApi.getInstance().getSelectedSeries());
    }
}
