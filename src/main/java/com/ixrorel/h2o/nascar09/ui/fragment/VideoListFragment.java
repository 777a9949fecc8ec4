/*
 * Shows a list of video clips for a series and category read from the fragment arguments, and
 * opens a tapped clip in the video player. onCreateView inflates the list and starts loader 0 with
 * those arguments. The loader callbacks build a VideoClipListLoader from the "series" and "cat"
 * keys, and when it finishes they either attach a new adapter to the list or show the error view.
 * The click listener reads the tapped VideoMediaFile back from the adapter and passes its title
 * and streaming URL to VideoPlayerActivity.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.VideoMediaFileAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.VideoClipListLoader;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;

import java.util.List;

public class VideoListFragment extends BaseFragment {
	protected static final String TAG = "VideoListFragment";
	
	private NascarApi mApi;
	private VideoMediaFileAdapter mAdapter;

	private ListView mListView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApi = NascarApi.getInstance();

		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		// The listener field is set when the fragment is constructed, so it already exists when
		// the view is built here.
		mListView.setOnItemClickListener(mOnItemClickListener);


		// Init loader
		getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacks);
		return mListView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) { 
	    // Stores a fixed "tab" value in the saved state before the superclass saves its own.
	    outState.putString("tab", "newsFragment"); 
	    super.onSaveInstanceState(outState); 
	  } 


	
	
	/**********************************************************************************************************
	 * Listeners
	 * 
	 **********************************************************************************************************/
	/**
	 * Item click listener for the video list
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Start the video player
            VideoMediaFile video = (VideoMediaFile) parent.getItemAtPosition(position);
            // The "ap" extra joins the literal VIDEO|| with the host activity's current title, and
            // the clip's streaming URL becomes the intent data the player opens.
            Intent intent  = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("ap", "VIDEO||" + getActivity().getTitle());
            intent.putExtra("android.intent.extra.title", video.getTitle());
            intent.setData(Uri.parse(video.getStreamingURL()));
            startActivity(intent);
		}
	};

	/**
	 * Loader listener
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<List<VideoMediaFile>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<List<VideoMediaFile>>>() {		
		@Override
		public Loader<LoaderResult<List<VideoMediaFile>>> onCreateLoader(int id, Bundle args) {
			showLoading();
			// args is the Bundle given to initLoader, which is the fragment arguments, so it must
			// be non-null and carry "series" and "cat"; VideosFragment supplies "featured" as the
			// category.
			VideoClipListLoader loader = new VideoClipListLoader(getActivity(), args.getString("series"), args.getString("cat"));
			// Marks the content as changed: if the loader is already started this forces a load,
			// and otherwise the flag is left for the loader to act on when it starts.
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<List<VideoMediaFile>>> loader, LoaderResult<List<VideoMediaFile>> result) {
			hideLoading();
			if (result != null && !result.hasException()) {
				// Every successful result gets a new adapter, which replaces the previous one.
				mAdapter = new VideoMediaFileAdapter(getAQuery(), result.getData(), mInflater);
				mListView.setAdapter(mAdapter);
			} else {
				// A null result passes a null exception, so setErrorText has to accept null.
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<List<VideoMediaFile>>> loader) {
		}
	};
}
