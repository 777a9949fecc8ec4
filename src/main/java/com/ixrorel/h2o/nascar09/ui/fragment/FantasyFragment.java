/*
 * Shows the fantasy section as a tabbed pager of four pages. The base tabbed fragment obtains the
 * pager's child id, adapter and page-change listener from the overrides here. One page index
 * selects the fragment built in getItem, its title in CONTENT and the page name reported to
 * analytics.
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

public class FantasyFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {
	 protected static final String TAG = "FantasyActivity";
	 
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_fantasy);
    }
	
	@Override
	public int getChildId() {
		return R.id.inner_pager;
	}

	
	@Override
	public PagerAdapter getPagerAdapter() {
		// Built on the activity's support fragment manager rather than this fragment's child
		// manager.
		return new MSCPagerAdapter(getActivity().getSupportFragmentManager());
	}
	
	
	/**
	 * Order must match the cases in getItem and the count of 4 returned by getCount.
	 */
	private static final String[] CONTENT = {"MY TEAM", "VIDEOS", "NEWS", "INSIGHTS"};

    private class MSCPagerAdapter extends FragmentStatePagerAdapter {

        public MSCPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// Any position outside 0 to 3 falls through the switch and returns null.
        	BaseFragment item = null;
        	switch(position) {
        	case 0:
        		item = new FantasyMyTeamFragment();
        		break;
	        case 1:
	        	Bundle args = new Bundle();
	    		// The series selected at the moment the page is created is passed to the video
	    		// list.
	    		args.putString("series", NascarApi.getInstance().getSelectedSeries());
	    		args.putString("cat", "fantasy_showdown");
	    		item = new VideoListFragment();
	    		item.setArguments(args);
	    		break;
	        case 2:
        		args = new Bundle();
        		args.putString("cat", "fantasy");
        		item = new NewsListFragment();
        		item.setArguments(args);
        		break;
	        case 3:
	        	item = new FantasyInsightFragment();
	        	break;
        	}
        	return item;
        }
        


        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position];
        }
    }

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// Example: selecting position 2 reports "FANTASY||NEWS" with the current series.
		Analytics.getInstance().page("FANTASY"+"||"+CONTENT[pos],
				NascarApi.getInstance().getSelectedSeries());		
	}
	
	@Override
	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		// The fragment itself receives page changes, which drives the analytics call in
		// onPageSelected.
		return this;
	}
	
}
