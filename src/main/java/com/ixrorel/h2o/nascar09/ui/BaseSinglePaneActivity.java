package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.widget.LoadingView;

/**
 * A screen showing one fragment, the pane, with the loading view over it. The pane gets the
 * launching intent's extras (and its data under "_uri") as its arguments; EXTRA_TITLE is the title.
 */
public abstract class BaseSinglePaneActivity extends BaseActivity {

	protected abstract Fragment onCreatePane();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout root = new FrameLayout(this);
		FrameLayout pane = new FrameLayout(this);
		pane.setId(R.id.pane);
		root.addView(pane, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LoadingView loadingView = new LoadingView(this);
		loadingView.setVisibility(View.GONE);
		root.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(root);
		setLoadingView(loadingView);
		// The callers name the screen with EXTRA_TITLE.
		if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
			setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
		}

		// On recreation the fragment manager restores the pane itself.
		if (savedInstanceState == null) {
			Fragment fragment = onCreatePane();
			fragment.setArguments(intentToFragmentArguments(getIntent()));
			getSupportFragmentManager().beginTransaction().add(R.id.pane, fragment).commit();
		}
	}

	/**
	 * Shows the logo of the selected series.
	 */
	public void updateSeriesLogo() {
		updateSeriesLogo(NascarApi.getInstance().getSelectedSeries());
	}

	/**
	 * Shows the logo of the series; null means the selected one, and an unknown name gets the
	 * Sprint Cup logo.
	 */
	public void updateSeriesLogo(String series) {
		if (series == null) {
			series = NascarApi.getInstance().getSelectedSeries();
		}
		int logoResId;
		if ("nationwide".equals(series)) {
			logoResId = R.drawable.series_logo_nationwide;
		} else if ("trucks".equals(series)) {
			logoResId = R.drawable.series_logo_cw;
		} else {
			logoResId = R.drawable.series_logo_sprint_cup;
		}
		getSupportActionBar().setLogo(logoResId);
	}
}
