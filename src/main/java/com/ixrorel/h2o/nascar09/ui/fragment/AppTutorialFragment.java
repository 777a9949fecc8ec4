/*
 * Builds the tutorial screen in code, with no layout file: a vertical LinearLayout with a
 * ViewPager above a row of two equal buttons. The page texts come from one string array that sets
 * both the adapter's count and when Next is hidden, and Close finishes the hosting activity.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;

/**
 * The app tutorial: text pages from R.array.tutorial_pages, paged by swiping or with Next, and a
 * Close button that ends the screen.
 */
public class AppTutorialFragment extends BaseFragment {
	protected static final String TAG = "AppTutorialFragment";

	private ViewPager mPager;
	private Button mNextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read once; the adapter count and the last-page test below both use this array's length.
		final String[] pages = getResources().getStringArray(R.array.tutorial_pages);
		// Converts 16 dp to pixels for the page padding; for example, at a density of 2.0 this
		// gives 32 px.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		mPager = new ViewPager(getActivity());
		// Each page is a plain centred TextView. instantiateItem adds it to the container itself
		// and returns the view as the page key, so isViewFromObject can compare by identity.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				page.setGravity(Gravity.CENTER);
				page.setPadding(padding, padding, padding, padding);
				page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view that instantiateItem added, so pages the pager drops leave the
				// container.
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Hides Next on the last page; for example, with 4 pages, position 3 fails 3 < 3.
		// INVISIBLE, unlike GONE, keeps its space, so Close stays at half the width.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// There is no page after the last one.
				mNextButton.setVisibility(position < pages.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		// A height of 0 with a weight of 1 gives the pager all the height the button row leaves.
		root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(getActivity());
		Button closeButton = new Button(getActivity());
		closeButton.setText(R.string.tutorial_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The page listener above reads this field; it is assigned here, before onCreateView
		// returns and so before any page change can fire.
		mNextButton = new Button(getActivity());
		mNextButton.setText(R.string.tutorial_next);
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			}
		});
		// Equal weights with zero width split the row into two halves.
		buttons.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(mNextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
