/*
 * Hosts two swipeable video tabs: a featured clip list for the selected series and a list of
 * categories. The base tabbed fragment gets its pager adapter and page change listener from the
 * overrides here. Each page switch is reported to Analytics under a name built from CONTENT.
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

public class VideosFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {
	protected static final String TAG = "VideosActivity";
	
	/**
	 * Indexed by pager position for both the page titles and the analytics names, so its order
	 * must match the cases in getItem and its length must match the count of 2.
	 */
	private static final String[] CONTENT = new String[] {"FEATURED", "CATEGORIES"};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    getActivity().setTitle(R.string.title_videos);
	}
	
	@Override
	public PagerAdapter getPagerAdapter() {
		return new VideosPagerAdapter(getActivity().getSupportFragmentManager());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// For example, selecting position 1 reports "VIDEOS||CATEGORIES" together with the
		// currently selected series.
		Analytics.getInstance().page("VIDEOS||" + CONTENT[pos], NascarApi.getInstance().getSelectedSeries());
	}

	@Override
	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return this;
	}

	private class VideosPagerAdapter extends FragmentStatePagerAdapter {
		public VideosPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 return null; getCount keeps the pager within that
			// range.
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				Bundle args = new Bundle();
				args.putString("series", NascarApi.getInstance().getSelectedSeries());
				args.putString("cat", "featured");
				fragment = new VideoListFragment();
				fragment.setArguments(args);
				break;

			case 1:
				fragment = new VideoCategoriesFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}
	}
}
