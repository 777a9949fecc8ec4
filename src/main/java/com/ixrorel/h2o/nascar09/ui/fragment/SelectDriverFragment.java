/*
 * Lists drivers so the user can pick one and hands the pick back to the calling activity as a
 * result. The drivers come either ready-made from the "drvlist" argument or from a DriversLoader
 * for the selected series. loadDriverList builds a MergeAdapter that puts the favourite driver,
 * when set and present, in a section above the full list. It tracks in mOffset how many rows sit
 * before that full list, so a pre-selected driver can be checked at the correct list position.
 * onCreateView must run before onActivityCreated, because it sets mApi, the flags and the list
 * that the later steps use.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.loader.DriversLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.ui.PromoActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectDriverFragment extends BaseFragment {

    private NascarApi mApi;
    private ListView mListView;
    private DriverAdapter mAdapter;
    private boolean mIsSingleChoice;
    private String mPreSelectDriverId;
    /**
     * Number of rows shown above the full driver list: 0 with no favourite, 1 when a favourite is
     * set but not found, and 3 when it is found (its header, its row and the "all drivers"
     * header).
     */
    private int mOffset = 0;

    protected static final String TAG = SelectDriverFragment.class.getSimpleName();

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "onActivityCreated");

        // getArguments() must not be null here. A supplied list skips the network load entirely
        // and is shown at once.
        List<Driver> driverList = getArguments().getParcelableArrayList("drvlist");
        if (driverList != null) {
            hideLoading();
            loadDriverList(driverList);
        } else {
            Bundle args = new Bundle();
            args.putString("series", mApi.getSelectedSeries());
            // Loader id 1000 and its callbacks are used only when no list was passed in.
            getLoaderManager().initLoader(1000, args, mLoaderCallbacks);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();
        mListView = (ListView)inflater.inflate(R.layout.listview, null);
        mListView.setFastScrollEnabled(false);
        // For the trucks series no click listener is attached, so tapping a row sets no result and
        // does not finish the activity.
        if (!mApi.isTrucksSeriesSelected()) {
            mListView.setOnItemClickListener(mOnItemSelectedListener);
        }
        mIsSingleChoice = getArguments().getBoolean("sch", false);
        if (mIsSingleChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // mPreSelectDriverId is read only in single-choice mode, so the pre-check in
            // loadDriverList happens only then.
            mPreSelectDriverId = getArguments().getString("drv");
        }

        return mListView;
    }

    private AdapterView.OnItemClickListener mOnItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Driver driver = (Driver)parent.getItemAtPosition(position);

            if (driver != null) {
                Intent intent = new Intent();
                intent.putExtra("drv", driver);
                // The chosen Driver travels back under the "drv" extra. A null item reports
                // RESULT_CANCELED instead.
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }

            ArrayList<Promo> promoList = getArguments().getParcelableArrayList("promos");
            boolean isSetFavDriver = getArguments().getBoolean("setFavDriver", false);
            // The favourite-driver path saves the pick and then opens the next screen. The
            // activity still finishes below in every case, so the new screen replaces this one.
            if (isSetFavDriver && driver != null) {
                Analytics.getInstance().favoriteDriver(driver.getName());
                NascarApi.getInstance().setFavoriteDriver(getActivity(), driver);
                Intent homeIntent;
                if (promoList == null || promoList.isEmpty()) {
                    //If no promos, go to home
                    homeIntent = new Intent(getActivity(), SeriesHomeActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back an existing SeriesHomeActivity in the
                    // task and removes the activities above it, instead of stacking a new copy.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    //Otherwise show promos
                    homeIntent = new Intent(getActivity(), PromoActivity.class);
                    homeIntent.putParcelableArrayListExtra("promos", promoList);
                }
                startActivity(homeIntent);
            }
            getActivity().finish();
        }
    };

    private LoaderManager.LoaderCallbacks<LoaderResult<LinkedHashMap<String, Driver>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<LinkedHashMap<String, Driver>>>() {

        @Override
        public Loader<LoaderResult<LinkedHashMap<String, Driver>>> onCreateLoader(int id, Bundle args) {
            showLoading();
            DriversLoader loader = new DriversLoader(getActivity(), args.getString("series"));
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<LinkedHashMap<String, Driver>>> loader,
                LoaderResult<LinkedHashMap<String, Driver>> result) {
            hideLoading();
            // On a null or failed result the spinner is hidden and no list is set, so the screen
            // stays empty.
            if (result != null && !result.hasException() ) {
                // A LinkedHashMap keeps insertion order, so the list shows drivers in the order
                // the loader put them into the map.
                loadDriverList(new ArrayList<Driver>(result.getData().values()));
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<LinkedHashMap<String, Driver>>> loader) {
        }
    };

    public void loadDriverList(List<Driver> result) {

        MergeAdapter adapter = new MergeAdapter();
        mOffset = 0;

        if (mApi.hasFavoriteDriverId()) {
            // Get my driver and show top
            for (Driver d : result) {
                // Internal ids must be non-null for this equals call. The loop stops at the first
                // match, so at most one favourite section is added.
                if (d.getInternalId().equals(mApi.getFavoriteDriverId())) {
                    // My Driver
                    adapter.addView(getDataHeader(getString(R.string.my_driver)));
                    List<Driver> list = new ArrayList<Driver>();
                    list.add(d);
                    if (mIsSingleChoice) {
                        mAdapter = new DriverAdapter(getAQuery(), list, mInflater, -1,
                                R.layout.item_driver_single_choice, true, false);
                    } else {
                        mAdapter = new DriverAdapter(getAQuery(), list, mInflater, -1,
                                R.layout.item_driver_select, true, false);
                    }
                    adapter.addAdapter(mAdapter);
                    // The favourite also stays in the full list below, so it appears twice.
                    mOffset += 2; // add offset for my driver header and row
                    break;
                }
            }

            // All drivers
            adapter.addView(getDataHeader(getString(R.string.all_drivers)));
            // mOffset is added to every pre-check position below. It is recomputed on each call.
            mOffset++; // add offset for header list
        }

        if (mIsSingleChoice) {
            // mAdapter ends up holding this full-list adapter, which replaces the favourite-row
            // adapter assigned above.
            mAdapter = new DriverAdapter(getAQuery(), result, mInflater, -1,
                    R.layout.item_driver_single_choice, true, false);
        } else {
            mAdapter = new DriverAdapter(getAQuery(), result, mInflater, -1, R.layout.item_driver_select,
                    true, false);
        }
        adapter.addAdapter(mAdapter);

        mListView.setAdapter(adapter);

        if (mPreSelectDriverId != null && result != null) {
            for (int i = 0; i < result.size(); i++) {
                if (mPreSelectDriverId.equals(result.get(i).getInternalId())) {
                    // Example: a favourite is found, so mOffset is 3, and the pre-selected driver
                    // is at index 4 of result. Row 7 is checked. In single-choice mode a later
                    // match would replace an earlier check.
                    mListView.setItemChecked(mOffset + i, true);
                }
            }
        }
    }
}
