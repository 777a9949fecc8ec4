/*
 * Lists live video streams for the series selected in NascarApi and opens a tapped one in
 * VideoPlayerActivity. The fragment is its own loader callback. onCreateView wires up the click
 * handler, logs an analytics page view and starts the loader. When loading succeeds,
 * onLoadFinished gives the list a StreamAdapter; on failure it only logs the exception.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.StreamAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.LiveVideoStreams;
import com.ixrorel.h2o.nascar09.api.model.Stream;
import com.ixrorel.h2o.nascar09.loader.LiveVideoStreamsLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;
import com.ixrorel.h2o.nascar09.util.Analytics;

public class RaceBuddyFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<LoaderResult<LiveVideoStreams>> {
    protected static final String TAG = "RaceBuddyFragment";
    private ListView mListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's item is a Stream. Its title and a fixed analytics tag go in as
                // extras, and its streaming URL becomes the intent's data URI.
                Stream item = (Stream) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("android.intent.extra.title", item.getTitle());
                intent.putExtra("ap", "VIDEO||RaceBuddy");
                intent.setData(Uri.parse(item.getStreamingUrl()));
                startActivity(intent);
            }
        });
        // The page view is logged each time the view is created, tagged with the selected series.
        Analytics.getInstance().page("RACE BUDDY", NascarApi.getInstance().getSelectedSeries());
        getLoaderManager().initLoader(0, null, this);
        return mListView;
    }

    @Override
    public Loader<LoaderResult<LiveVideoStreams>> onCreateLoader(int id, Bundle args) {
        showLoading();
        LiveVideoStreamsLoader loader = new LiveVideoStreamsLoader(getActivity(), NascarApi
                .getInstance().getSelectedSeries());
        // Forces a fetch at once, so every loader creation starts a new request.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<LiveVideoStreams>> loader,
            LoaderResult<LiveVideoStreams> result) {
        hideLoading();
        Exception e;
        // On failure no adapter is set, so the list stays empty apart from the log entry.
        if (null == (e = result.getException())) {
            mListView.setAdapter(new StreamAdapter(getAQuery(), result.getData().getList(),
                    mInflater));
        } else {
            Log.d(TAG, e.toString());
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<LiveVideoStreams>> loader) {
        // no op
    }

}
