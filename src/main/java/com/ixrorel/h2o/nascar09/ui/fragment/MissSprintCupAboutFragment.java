/*
 * Shows the about text and logo from content loaded by MissSprintCupLoader as a single view inside
 * a list, and opens a news detail screen for a tapped row. onCreateView builds the list and merge
 * adapter, then starts loader 0 with the selected series as an argument. Once the load finishes,
 * the callbacks inflate the about layout, fill its text and image, and set the adapter.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.MissSprintCupLoader;
import com.ixrorel.h2o.nascar09.ui.NewsDetailActivity;

public class MissSprintCupAboutFragment extends BaseFragment {

	/**
	 * TAG for logging.
	 */
	protected static final String TAG = MissSprintCupAboutFragment.class.getSimpleName();

	private MergeAdapter mMergeAdapter;
	private ListView mListView;
	private NascarApi mApi;
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's item is cast to News, and its id goes to the detail screen under
			// "id".
			News story = (News)parent.getItemAtPosition(position);
			Intent i = new Intent(getActivity(), NewsDetailActivity.class);
			i.putExtra("id", story.getId());
			startActivity(i);
		}
		
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.title_msc);
	}
	
	/**
	 * Loads the Miss Sprint Cup content and shows its about section.
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<MissSprintCupContent>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<MissSprintCupContent>>() {
		@Override
		public Loader<LoaderResult<MissSprintCupContent>> onCreateLoader(int id, Bundle args) {
			showLoading();
			MissSprintCupLoader loader = new MissSprintCupLoader(getActivity());
			// Marks the content as changed instead of calling forceLoad, so the load runs through
			// the loader's own content-change handling.
			loader.onContentChanged();
			return loader;
		}
 
		@Override
		public void onLoadFinished(Loader<LoaderResult<MissSprintCupContent>> loader, LoaderResult<MissSprintCupContent> result) {
			hideLoading();
	 
			Exception ex = result.getException();
			if(ex == null) {
	 
				MissSprintCupContent content = result.getData();
				// The about layout is inflated with no parent and added to the merge adapter as a
				// plain view row.
				View aboutView = mInflater.inflate(R.layout.frag_msc_about, null);
				((TextView)aboutView.findViewById(R.id.aboutMscText)).setText(content.getAbout());
				// The logo is fetched from its URL into the about image view through the base
				// class query helper.
				mAQuery.id(aboutView.findViewById(R.id.aboutMscImage)).image(content.getMSCLogoUrl());
				mMergeAdapter.addView(aboutView);
				// The adapter is set only after the view is added, so the list shows the about
				// section at once.
				mListView.setAdapter(mMergeAdapter);
	 
			} else {
	 
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}
 
		
		@Override
		public void onLoaderReset(Loader<LoaderResult<MissSprintCupContent>> loader) {
		
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApi = NascarApi.getInstance();
		mMergeAdapter = new MergeAdapter();
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		mListView.setOnItemClickListener(mOnItemClickListener);
		Bundle args = new Bundle();
        args.putString("series", mApi.getSelectedSeries());
        // initLoader reuses an existing loader 0 instead of starting a new one, so re-creating the
        // view delivers the earlier result rather than loading again.
        getLoaderManager().initLoader(0, args, mLoaderCallbacks);	
		return mListView;
	}

}
