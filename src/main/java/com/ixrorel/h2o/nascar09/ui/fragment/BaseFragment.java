/*
 * Base for the app's fragments. onActivityCreated captures a LayoutInflater and an AQuery. The
 * header and footer builders inflate layouts through that inflater, and most of them are tinted
 * with the color of the series currently selected in the NascarApi singleton. mInflater is only
 * set in onActivityCreated, so every builder must be called after that callback has run. Loading
 * and error calls are forwarded to the host activity when it is a BaseActivity; otherwise they are
 * silently dropped.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;

public abstract class BaseFragment extends Fragment {
	/**
	 * Set in onActivityCreated from the host activity and null before then, which is why the view
	 * builders below depend on that callback.
	 */
	protected LayoutInflater mInflater;
	protected AQuery mAQuery;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mInflater = LayoutInflater.from(getActivity());
		// Called for its side effect of filling mAQuery early, so subclasses that populate data in
		// their own onActivityCreated already have it.
		getAQuery();
	}
	
	/**
	 * Does nothing here; a subclass that overrides it supplies the reload behavior.
	 */
	public void refreshData() {
		
	}

	// return the theme color for the currently selected series
	public int getSeriesColor() {
		// Nationwide is tested first, then trucks; when neither is selected the Sprint Cup color
		// is the fallback, so any other series also gets that color.
		return (NascarApi.getInstance().isNationwideSeriesSelected()) ? getResources().getColor(R.color.theme_nationwide)
				: NascarApi.getInstance().isTrucksSeriesSelected() ? getResources().getColor(R.color.theme_truck) : getResources().getColor(R.color.theme_sprintcup);
	}

	public View getCategoryHeader(int stringId) {
		return getCategoryHeader(getString(stringId));
	}

	public View getCategoryHeader(String text) {
		// Inflated with a null root, so the header has no parent layout params until the list or
		// container that adds it supplies them.
		TextView view = (TextView) mInflater.inflate(R.layout.header_category, null);
		view.setTextColor(getSeriesColor());

		view.setText(text);
		return view;
	}

	public View getSeventySevenDegreeHeader(int stringId, ViewGroup root) {
		return getSeventySevenDegreeHeader(getString(stringId), root);
	}

	public View getSeventySevenDegreeHeader(String text, ViewGroup root) {
		// Inflated against root with attachToRoot false, so the view gets layout params suited to
		// root but the caller still has to add it.
		SeventySevenDegreeHeader view = (SeventySevenDegreeHeader) mInflater.inflate(R.layout.header_seventy_seven_degree, root, false);
		view.setBackgroundColor(getSeriesColor());

		view.setText(text);

		return view;
	}
	
	public View getSeventySevenDegreeHeaderBar(int stringId, ViewGroup root) {
		return getSeventySevenDegreeHeaderBar(getString(stringId), root);
	}

	public View getSeventySevenDegreeHeaderBar(String text, ViewGroup root) {
		View v = mInflater.inflate(R.layout.header_77_degree_bar, root, false);
		
		((SeventySevenDegreeHeader)v.findViewById(R.id.seventySevenDegreeHeader)).setText(text);
		((SeventySevenDegreeHeader)v.findViewById(R.id.seventySevenDegreeHeader)).setBackgroundColor(getSeriesColor());

		return v;
	}

	public View getDataHeader(int stringId) {
		return getDataHeader(getString(stringId));
	}

	public View getDataHeader(String text) {
		TextView view = (TextView) mInflater.inflate(R.layout.header_stats, null);
		view.setText(text);
		return view;
	}

	public View getFlagsFooter() {
		return mInflater.inflate(R.layout.footer_flags, null);
	}

	public View getDriverStatsRowHeader(String col1, String col2, boolean showMyDriver) {
		return getDriverStatsRowHeader(col1, col2, showMyDriver, false, false);
	}

	public View getDriverStatsRowHeader(String col1, String col2, boolean showMyDriver, boolean enlargeColumn1, boolean enlargeColumn2) {
		// Passing null for col1 or col2 hides that column with GONE, so it takes no space; the
		// enlarge flags only apply to a column that is shown.
		View view = mInflater.inflate(R.layout.header_driver_stats_row, null);
		((TextView) view.findViewById(R.id.headerDriverStatsRowName)).setText(showMyDriver ? getString(R.string.my_driver): getString(R.string.driver));
		TextView col1View = ((TextView) view.findViewById(R.id.stat1));
		TextView col2View =((TextView) view.findViewById(R.id.stat2));
		if (col1 == null) {
			col1View.setVisibility(View.GONE);
		} else {
			col1View.setText(col1);
			if (enlargeColumn1) {
				// The wider size is written into the view's existing layout params in place, taken
				// from its own context's resources.
				col1View.getLayoutParams().width = col1View.getContext().getResources()
						.getDimensionPixelOffset(R.dimen.driver_stats_big_width);
			}
		}

		if (col2 == null) {
			col2View.setVisibility(View.GONE);
		} else {
			col2View.setText(col2);
			if (enlargeColumn2) {
				col2View.getLayoutParams().width = col2View.getContext().getResources()
						.getDimensionPixelOffset(R.dimen.driver_stats_big_width);
			}
		}
		
		return view;
	}

	// this is done so that child fragments refer to the same AQuery
	// instance held in their parent activity
	public AQuery getAQuery() {
		// Resolved once and cached; later calls return the same instance.
		if (mAQuery == null) {
			// Under a BaseActivity the activity's shared instance is reused; any other host gets a
			// new AQuery bound to that activity.
			if (getActivity() instanceof BaseActivity) {
				mAQuery = ((BaseActivity) getActivity()).getAQuery();
			} else {
				mAQuery = new AQuery(getActivity());
			}
		}

		return mAQuery;
	}
	
	public void showLoading() {
		// No-op when the host is not a BaseActivity, as with the other forwarding methods below.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoading();
		}
	}
	
	public void hideLoading() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideLoading();
		}
	}
	
	public void setErrorText(Exception e) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).setErrorText(e);
		}
	}
	
	public void setErrorText(int textResId) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).setErrorText(textResId);
		}
	}
	
	public void showError(boolean showRetry) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showError(showRetry);
		}
	}
}
