/*
 * Driver detail screen with four tabs (profile, stats, news and Twitter) served by a
 * FragmentStatePagerAdapter. The adapter keeps the page fragment it last created for each tab, so
 * setDriverDetailData can push freshly loaded DriverDetail data into the pages that exist. The
 * fragment also listens to its own page changes and records an analytics page view for each tab
 * selected.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.util.Analytics;

public class DriverDetailFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener{
	private static final String TAG = DriverDetailFragment.class.getSimpleName();
	
	private DriverProfileFragment mDriverProfileFragment;
	private DriverStatsFragment mDriverStatsFragment;
	private DriverNewsFragment mDriverNewsFragment;
	private DriverTwitterFragment mDriverTwitterFragment;
	
	/**
	 * Tab titles. Their order must match the positions in TabsPagerAdapter.getItem, and they also
	 * form the analytics page names.
	 */
	private static final String[] TABS = new String[] { "PROFILE", "STATS", "NEWS", "TWITTER" };
	
	@Override
	public PagerAdapter getPagerAdapter() {
		return new TabsPagerAdapter(getActivity().getSupportFragmentManager());
	}
	
	// pass populated driver detail data to child fragments
	public void setDriverDetailData(DriverDetail data) {
		// Pages not created yet are skipped; each page is reached through the field set when the
		// adapter last created it.
		if (mDriverProfileFragment != null) {
			mDriverProfileFragment.populateData(data);
		}
		if (mDriverStatsFragment != null) {
			mDriverStatsFragment.populateData(data);
		}
		if (mDriverNewsFragment != null) {
			mDriverNewsFragment.populateData(data);
		}
		if (mDriverTwitterFragment != null) {
			mDriverTwitterFragment.populateData(data);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// track this page selection
		Analytics
			.getInstance()
			.page(
					"DRIVER||" + TABS[page], 
					NascarApi.getInstance().getSelectedSeries());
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
			// Each call builds a new fragment and overwrites the matching field, so
			// setDriverDetailData targets the latest instance; any position other than 1 to 3
			// falls to the profile page.
			switch (position) {
			case 1:
				mDriverStatsFragment = new DriverStatsFragment();
				return mDriverStatsFragment;
			case 2:
				mDriverNewsFragment = new DriverNewsFragment();
				return mDriverNewsFragment;
			case 3:
				mDriverTwitterFragment = new DriverTwitterFragment();
				return mDriverTwitterFragment;
			case 0:
			default:
				mDriverProfileFragment = new DriverProfileFragment();
				return mDriverProfileFragment;
			}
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
}
