/*
 * Loads the photo list from the NascarApi singleton in the background and returns a LoaderResult
 * that carries either the list or the exception the call threw.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;

import java.util.List;

public class PhotosListLoader extends AsyncTaskLoader<LoaderResult<List<PhotoMediaFile>>> {

	@SuppressWarnings("unused")
	private static final String TAG = "PhotosListLoader";

	/**
	 * This loader will call NascarApi.getPhotos() to return the list of photos.
	 */
	public PhotosListLoader(Context context) {
		super(context);
	}

	public LoaderResult<List<PhotoMediaFile>> loadInBackground() {

		LoaderResult<List<PhotoMediaFile>> result = new LoaderResult<List<PhotoMediaFile>>();
		try {
			List<PhotoMediaFile> data = NascarApi.getInstance().getPhotos();
			result.setData(data);
		} catch (Exception e) {
			result.setException(e);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onStartLoading() {

		// Only a pending content change triggers a reload on start, and this check clears the
		// flag, so one change causes one load.
		if (takeContentChanged()) {
			forceLoad();
		}

	}
}
