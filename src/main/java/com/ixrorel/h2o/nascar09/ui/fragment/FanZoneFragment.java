/*
 * Provides the three Fan Zone tabs for BaseTabbedFragment. getPagerAdapter returns a
 * TabsPagerAdapter whose count and titles come from TABS and whose pages come from a switch on the
 * position. The fragment returns itself as the page-change listener, so each page selection logs
 * an analytics page named after its tab.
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

public class FanZoneFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = "FanZoneFragment";
    public static final String SPRINT_LOGO_URL = "http://media.example/native/images/settings/nscm400_raceaudio_logo_sprint@2x.png";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_fanzone);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // The pager uses the activity's support fragment manager, not a child fragment manager of
        // this fragment.
        return new TabsPagerAdapter(getActivity().getSupportFragmentManager());
    }
    
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment f;
            switch (position) {
            case 1:
                f = new FanZoneInsideLaneFragment();
                break;
            case 2:
                f = new FanZoneRewardsFragment();
                break;
            // Position 0, and any position not listed, gives the Rock Sweeps page.
            default:
                f = new FanZoneRockSweepsFragment();
                break;

            }
            return f;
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
    
    /**
     * The index order here gives the tab titles, the page count of three and the analytics names,
     * and it must match getItem.
     */
    private static final String[] TABS = { "Rock Sweeps", "Inside Lane", "Rewards" };

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int pos) {
        // For example, selecting position 1 logs "FAN ZONE||Inside Lane" together with the
        // selected series.
        Analytics.getInstance().page("FAN ZONE" + "||" + TABS[pos], NascarApi.getInstance().getSelectedSeries());
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this;
    }
}
