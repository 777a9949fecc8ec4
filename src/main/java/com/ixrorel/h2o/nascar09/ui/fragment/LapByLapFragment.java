/*
 * Loads the lap-by-lap messages for the series selected in NascarApi and shows them in a single
 * list, with a loading state while fetching and an error state on failure. Each view creation also
 * records an analytics page view for the series.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.LapByLapAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.LapByLap;
import com.ixrorel.h2o.nascar09.loader.LapByLapLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.util.Analytics;

public class LapByLapFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoaderResult<LapByLap>> {
	protected static final String TAG = "LapByLapFragment";
	private ListView mListView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		// No arguments are passed because onCreateLoader reads the selected series from NascarApi
		// itself.
		getLoaderManager().initLoader(0, null, this);

		Analytics.getInstance().page("LapByLap", NascarApi.getInstance().getSelectedSeries());

		return mListView;
	}

	@Override
	public Loader<LoaderResult<LapByLap>> onCreateLoader(int id,
			Bundle args)
	{
		showLoading();

		LapByLapLoader loader = new LapByLapLoader(getActivity(), NascarApi
				.getInstance().getSelectedSeries());
		loader.forceLoad();

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<LapByLap>> loader,
			LoaderResult<LapByLap> result)
	{
		hideLoading();

		// A null result and a result with an exception both lead to the error view; only a clean
		// result builds the message adapter.
		if (result == null || result.hasException()) {
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		} else {
			// A new adapter replaces the list contents on every delivered result.
			LapByLapAdapter adapter = new LapByLapAdapter(getAQuery(), result
					.getData().getMessages(), mInflater);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<LapByLap>> loader) {
	}
}
