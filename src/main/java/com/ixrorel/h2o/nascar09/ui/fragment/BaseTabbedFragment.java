/*
 * Abstract tabbed screen: onCreateView builds a pager from the subclass's adapter and binds a tab
 * indicator to it. getChildId and getOnPageChangeListener are optional hooks, and their defaults
 * of 0 and null leave the pager and indicator unconfigured.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.widget.CustomViewPager;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

public abstract class BaseTabbedFragment extends BaseFragment {
	protected PageIndicator mIndicator;
	protected CustomViewPager mPager;
	
	public abstract PagerAdapter getPagerAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tabs, null);
		mPager = (CustomViewPager) view.findViewById(R.id.pager);
		mPager.setAdapter(getPagerAdapter());
		
		// A child id of 0 is treated as none and is not passed to the pager.
		if(getChildId() != 0)
			mPager.setChildId(getChildId());
		
		mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// Registered on the indicator, after setViewPager has bound it, and only when the subclass
		// returns a listener.
		if(getOnPageChangeListener() != null)
			mIndicator.setOnPageChangeListener(getOnPageChangeListener());
		return view;
	}
	
	public void setCurrentItem(int page) {
		// Ignored until onCreateView has created the pager.
		if(mPager != null) {
			mPager.setCurrentItem(page);
		}
	}
	
	public int getChildId() {
		return 0;
	}
	
	public ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return null;
	}
}
