/*
 * Presents three news tabs (general news, editorials and photos) in a pager supplied to the base
 * tabbed fragment, and records an analytics page on entry and on each tab change. The pager
 * adapter builds a fresh fragment for each position. CONTENT supplies both the tab titles and the
 * analytics suffix, so its order must match the positions handled in getItem.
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

public class NewsFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    protected static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * The index equals the pager position, and the length of 3 matches getCount.
     */
    private static final String[] CONTENT = new String[] { "NEWS", "EDITORIAL", "PHOTOS" };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_news);
        Analytics.getInstance().page("NEWS", NascarApi.getInstance().getSelectedSeries());
    }

    public int getChildId() {
        return R.id.inner_pager;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return new MSCPagerAdapter(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // do nothing

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // do nothing
    }

    @Override
    public void onPageSelected(int pos) {
        // pos comes from the pager, whose count is 3, so it stays within CONTENT. Selecting the
        // second tab logs "NEWS||EDITORIAL".
        Analytics.getInstance().page("NEWS||" + CONTENT[pos],
                NascarApi.getInstance().getSelectedSeries());
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        // Returns this fragment, so onPageSelected above receives the pager's page changes.
        return this;
    }

    private class MSCPagerAdapter extends FragmentStatePagerAdapter {

        public MSCPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args;
            switch (position) {
            case 0:
                fragment = new NewsListFragment();
                break;

            // The same list fragment as position 0, but the "cat" argument makes it load
            // editorials instead of the selected series.
            case 1:
                args = new Bundle();
                args.putString("cat", "editorials");
                fragment = new NewsListFragment();
                fragment.setArguments(args);
                break;

            case 2:
                fragment = new NewsPhotosFragment();
                break;

            default:
                break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to CONTENT's length and to the cases handled in getItem.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }
    }
}
