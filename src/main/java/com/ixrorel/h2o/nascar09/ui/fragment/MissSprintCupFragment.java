/*
 * Supplies BaseTabbedFragment with a three-page adapter, itself as the page listener, and the
 * inner pager's id. CONTENT gives both the tab titles and the logged page names, so one index
 * serves both. Each selection is logged with the selected series.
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
 * Tabbed Miss Sprint Cup screen: latest content, about, and tweets. Each selected tab is logged.
 */
public class MissSprintCupFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = MissSprintCupFragment.class.getSimpleName();

    /**
     * Order must match getItem: 0 latest, 1 about, 2 twitter.
     */
    private static final String[] CONTENT = new String[] { "LATEST", "ABOUT", "TWITTER" };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the screen title once the hosting activity exists.
        getActivity().setTitle(R.string.title_msc);
    }

    /**
     * The latest tab holds a photo pager, which takes its own swipes.
     */
    @Override
    public int getChildId() {
        return R.id.inner_pager;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // The pages are added through the activity's fragment manager.
        return new MSCPagerAdapter(getActivity().getSupportFragmentManager());
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this;
    }

    /**
     * FragmentStatePagerAdapter drops off-screen page fragments and keeps only their saved state,
     * so getItem must build a new fragment on each call, as it does.
     */
    private class MSCPagerAdapter extends FragmentStatePagerAdapter {

        public MSCPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 1:
                return new MissSprintCupAboutFragment();
            case 2:
                return new MissSprintCupTwitterFragment();
            case 0:
            // Any position other than 1 or 2 falls back to the latest tab.
            default:
                return new MissSprintCupLatestFragment();
            }
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes CONTENT directly, so the position must lie between 0 and 2.
            return CONTENT[position];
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
        // For example, selecting position 1 logs "MISS SPRINT CUP||ABOUT" together with the
        // currently selected series.
        Analytics.getInstance().page("MISS SPRINT CUP||" + CONTENT[pos],
                NascarApi.getInstance().getSelectedSeries());
    }
}
