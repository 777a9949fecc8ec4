/*
 * Hosts four standings tabs in a pager and reports each tab the user selects to analytics.
 * getPagerAdapter supplies a FragmentStatePagerAdapter whose positions map to the points, wins,
 * top-10 and top-5 fragments, with titles from TABS. getOnPageChangeListener returns this
 * fragment, so onPageSelected receives page changes.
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

public class StandingsFragment extends BaseTabbedFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "StandingsFragment";

    /**
     * The order must match the switch in getItem, since the same index picks both the title and
     * the fragment.
     */
    private static final String[] TABS = new String[] { "POINTS", "WINS", "TOP 10", "TOP 5" };
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        getActivity().setTitle(R.string.title_standings);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return new TabsPagerAdapter(getActivity().getSupportFragmentManager());
    }
	
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
    		super(fm);
    	}

        @Override
        public Fragment getItem(int position) {
        	
        	BaseFragment fragment;
        	
    		switch(position) {
    			
    			case 1:
    				fragment = new StandingsWinsFragment();
    				break;
    			
    			case 2:
    				fragment = new StandingsTop10Fragment();
    				break;
    			
    			case 3:
    				fragment = new StandingsTop5Fragment();
    				break;
    				
    			case 0:
    			// Any position outside 1 to 3 falls back to the points tab.
    			default:
    				fragment = new StandingsPointsFragment();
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
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		 // E.g. selecting position 1 sends "STANDINGS||WINS" along with the selected series.
		 Analytics.getInstance().page("STANDINGS||" + TABS[pos], NascarApi.getInstance().getSelectedSeries());
	}

	@Override
	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return this;
	}
}
