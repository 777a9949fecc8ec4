/*
 * Hosts a two-tab pager: page 0 shows one driver's live race info and page 1 shows the
 * leaderboard. The adapter keeps its newest page instances in the outer fields, whether a page is
 * freshly created or restored from saved state. This lets setSelectedDriver and setData pass
 * values straight to the pages. Each page selection is reported to Analytics with the selected
 * series.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.LinkedHashMap;

public class PitPassTabsFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = "PitPassTabsFragment";

    /**
     * Tab titles in page order. Its length is also the page count, so it must stay aligned with
     * the positions handled in getItem.
     */
    private static final String[] CONTENT = new String[]{"DRIVER INFO", "LEADERBOARD"};

    /**
     * Points at whichever page-0 instance the adapter most recently created or restored. It is
     * null until then.
     */
    private PitpassDriverInfoFragment mPitpassDriverInfoFragment;
    private LeaderboardFragment mLeaderboardFragment;
    /**
     * Remembers the choice so that a page-0 fragment created later can be given it in getItem.
     */
    private Driver mSelectedDriver;

    @Override
    public PagerAdapter getPagerAdapter() {
        // The adapter is built on the activity's fragment manager rather than a child manager. A
        // new adapter is returned on each call.
        return new PitPassTabsPagerAdapter(getActivity().getSupportFragmentManager());
    }

    /**
     * mPitpassDriverInfoFragment is assigned when the pager creates or restores page 0 on its first
     * layout; a driver chosen before that is handed to page 0 when getItem creates it.
     */
    public void setSelectedDriver(Driver driver) {
        mSelectedDriver = driver;
        if (mPitpassDriverInfoFragment != null) {
            mPitpassDriverInfoFragment.setSelectedDriver(driver);
        }
    }

    /**
     * Both page fields must already exist. They are set when the adapter creates or restores each page.
     */
    public void setData(LinkedHashMap<String, RaceOrder.RaceOrderDriver> drivers, RaceStatusMessage msg) {
        mPitpassDriverInfoFragment.setData(drivers, msg);
        mLeaderboardFragment.updatePitPass(msg, drivers);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {

        // Position 0 is logged as "PITPASS" and position 1 as "LEADERBOARD". Any other position
        // logs nothing.
        switch (pos) {
            case 0: {
                Analytics.getInstance().page("PITPASS", NascarApi.getInstance().getSelectedSeries());
                break;
            }
            case 1:
                Analytics.getInstance().page("LEADERBOARD", NascarApi.getInstance().getSelectedSeries());
                break;
        }

    }

    /**
     * A state pager adapter can destroy off-screen pages and rebuild them later. Each rebuild
     * refreshes the outer fields through getItem or instantiateItem.
     */
    private class PitPassTabsPagerAdapter extends FragmentStatePagerAdapter {

        public PitPassTabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment currentFragment = null;
            switch (position) {

                case 0:
                    mPitpassDriverInfoFragment = new PitpassDriverInfoFragment();
                    if (mSelectedDriver != null) {
                        mPitpassDriverInfoFragment.setSelectedDriver(mSelectedDriver);
                    }
                    currentFragment = mPitpassDriverInfoFragment;
                    break;

                case 1:
                    Bundle args = new Bundle();
                    // The leaderboard is configured through its "type" argument rather than a
                    // setter, so the value is kept when the fragment is recreated from state.
                    args.putInt("type", 9);
                    mLeaderboardFragment = new LeaderboardFragment();
                    mLeaderboardFragment.setArguments(args);
                    currentFragment = mLeaderboardFragment;
                    break;

                default:
                    break;
            }
            return currentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When state is restored, super returns the saved fragment without calling getItem.
            // Capturing the result here keeps the outer fields pointing at the live pages.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mPitpassDriverInfoFragment = (PitpassDriverInfoFragment) item;
            } else if (position == 1) {
                mLeaderboardFragment = (LeaderboardFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only called for positions below getCount, so the index stays within CONTENT.
            return CONTENT[position];
        }

    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        // Supplies this fragment as the page-change listener, which routes tab switches to
        // onPageSelected.
        return this;
    }

}
