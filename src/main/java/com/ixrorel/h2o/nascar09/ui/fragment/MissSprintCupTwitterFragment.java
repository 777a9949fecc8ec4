/*
 * Shows the Miss Sprint Cup tweets as a list. onCreateView inflates the list and starts loader 0.
 * onLoadFinished wraps the tweets in a TweetAdapter, places it inside a MergeAdapter and attaches
 * that to the list, or shows an error instead. Tapping a row opens a news story or the account's
 * Twitter page, depending on the item type. Links inside a tweet's text open in a web screen.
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

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.TweetAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.MissSprintCupTweetsLoader;
import com.ixrorel.h2o.nascar09.ui.NewsDetailActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.util.ClickSpan;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.List;

public class MissSprintCupTwitterFragment extends BaseFragment { 
    protected static final String TAG = MissSprintCupTwitterFragment.class.getSimpleName();
    
    private NascarApi mApi;
    private MergeAdapter mMergeAdapter;
    private ListView mListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_msc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();
        mMergeAdapter = new MergeAdapter();
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        // The click listener is set before any adapter exists. It only takes effect once
        // onLoadFinished attaches one.
        mListView.setOnItemClickListener(mOnItemClickListener);
        Bundle b = new Bundle();
        b.putString("series", mApi.getSelectedSeries());
        // initLoader reuses loader 0 if it already exists, so a rebuilt view can receive the
        // earlier result without a new fetch.
        getLoaderManager().initLoader(0, b, mLoaderCallbacks);
        return mListView;
    }
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			Object obj = a.getItemAtPosition(position);
			
			// The News branch matches only if the adapter yields News items. The adapter added
			// here holds tweets, so in practice rows take the Tweet branch.
			if (obj instanceof News) {
				News story = (News) a.getItemAtPosition(position); 
				Intent i = new Intent(getActivity(), NewsDetailActivity.class);
				i.putExtra("id", story.getId());
				startActivity(i);
			} else if (obj instanceof Tweet) {
				Tweet tweet = (Tweet) a.getItemAtPosition(position); 
                Intent i = new Intent(getActivity(), WebActivity.class);
                // The page opened is the account's page, not the tapped tweet.
                i.putExtra("wu", Util.getTwitterPageUrl("MissSprintCup")); 
                i.putExtra("fou", true);	
                getActivity().startActivity(i);
			}
		}
    	
    };
    
    private LoaderManager.LoaderCallbacks<LoaderResult<List<Tweet>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<List<Tweet>>>() {

		@Override
		public Loader<LoaderResult<List<Tweet>>> onCreateLoader(int id, Bundle args) {
			showLoading();
			MissSprintCupTweetsLoader loader = new MissSprintCupTweetsLoader(getActivity());
			// Marks the content as changed, so the new loader fetches instead of waiting for a
			// change signal.
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<List<Tweet>>> loader, LoaderResult<List<Tweet>> data) {
			hideLoading();
			
			// A missing result and a failed result both lead to the error view.
			if (data != null && !data.hasException()) {
                List<Tweet> tweets = data.getData();
                TweetAdapter adapter = new TweetAdapter(getAQuery(), tweets, mInflater);
                adapter.setOnClickListener(new ClickSpan.OnClickListener() {

                    @Override
                    public void onClick(ClickSpan.DataType type, String name, String data) {
                        Intent i = new Intent(getActivity(), WebActivity.class);
                        i.putExtra("wu", data); 
                        i.putExtra("fou", true);	
                        getActivity().startActivity(i);                    
                    }
                });
                // The tweets go into the shared MergeAdapter before it is attached, so the list
                // shows them as its only section.
                mMergeAdapter.addAdapter(adapter);
                mListView.setAdapter(mMergeAdapter);
			} else {
				setErrorText(data != null ? data.getException() : null);
				showError(false);
			}
			
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<List<Tweet>>> loader) {
			
		}
    	
    };
}
