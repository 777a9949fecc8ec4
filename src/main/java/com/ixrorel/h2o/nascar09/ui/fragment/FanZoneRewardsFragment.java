/*
 * Fetches the "rewards" fan zone through FanZoneLoader each time the view is created, and shows
 * its description as one row in a list. The fragment is its own loader callback: onCreateView
 * restarts loader 0, onCreateLoader shows the loading state and forces the load, and
 * onLoadFinished hides loading and then either fills the list or shows the inherited error state.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.FanZone;
import com.ixrorel.h2o.nascar09.loader.FanZoneLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.util.Util;

/**
 * Fan Zone Rewards Fragment
 * 
 */
public class FanZoneRewardsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoaderResult<FanZone>>
{
    protected static final String TAG = "FanZoneRewardsFragment";

    /**
     * Gets its adapter only after a successful load; until then the list has none.
     */
    private ListView mListView;
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        // restartLoader rather than initLoader, so each view creation fetches again and drops any
        // earlier result.
        getLoaderManager().restartLoader(0, null, this);
        return mListView;
    }

    
    /**
     * args is unused; the fan zone key is fixed as "rewards".
     */
    public Loader<LoaderResult<FanZone>> onCreateLoader(int id, Bundle args) {
    	showLoading();
        FanZoneLoader loader = new FanZoneLoader(getActivity(), "rewards");
        loader.forceLoad();
        return loader;
    }
    
    public void onLoadFinished(Loader<LoaderResult<FanZone>> loader, LoaderResult<FanZone> result)
    {
    	hideLoading();
    	Exception exception = result.getException();
        if (exception == null)
        {
        	FanZone fanZone = result.getData();
            MergeAdapter mergeAdapter = new MergeAdapter();
            // Uses the inflater inherited from BaseFragment, not the one given to onCreateView.
            View v = mInflater.inflate(R.layout.item_fan_zone_rewards, null);
            ((TextView) v.findViewById(R.id.fanZoneDescription)).setText(Util.emptyToDashes(fanZone.getDescription()));
            mergeAdapter.addView(v);
            mListView.setAdapter(mergeAdapter);
        }
        else
        {
        	// On a failed load no adapter is set; the inherited error state is shown instead.
        	setErrorText(result != null ? result.getException() : null);
        	showError(false);
        }
    }
    
    public void onLoaderReset(Loader<LoaderResult<FanZone>> loader) {}

}
