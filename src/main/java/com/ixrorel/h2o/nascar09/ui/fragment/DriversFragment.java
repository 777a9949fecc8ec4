/*
 * Lists the drivers of the selected series and, for the Sprint Cup series only, lets the user pick
 * one favorite driver. onCreateView reads the NascarApi singleton, configures the list and starts
 * loader 0 with the series name. The loader callbacks build a MergeAdapter: an optional "my
 * driver" header and one-row adapter, then an "all drivers" header and the full list, and finally
 * check the favorite's row. In single-choice mode a row tap requests an unsubscribe for the old
 * favorite, swaps or adds the "my driver" row and stores the new favorite. The click listener uses
 * mMergeAdapter and mAdapter, so it relies on the load having finished first.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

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
import com.ixrorel.h2o.nascar09.loader.DriversLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.service.NotificationService;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DriversFragment extends BaseFragment {

    protected static final String TAG = DriversFragment.class.getSimpleName();

    private ListView mListView;
    private DriverAdapter mAdapter;
    private DriverAdapter mMyDriverAdapter;
    private NascarApi mApi;
    private boolean mIsSingleChoice;
    private MergeAdapter mMergeAdapter;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            Driver driver = (Driver) parent.getItemAtPosition(position);
            // Fading on the full-list adapter is switched off while the favorite changes and
            // switched back on 500 ms later by the Runnable posted below.
            mAdapter.setDoFade(false);
            // Acts when no favorite is stored or the tapped driver differs from it;
            // tapping the current favorite changes nothing.
            if (!mApi.hasFavoriteDriverId()
                    || !mApi.getFavoriteDriverId().equals(driver.getInternalId())) {
                // Unsubscribe from prev driver
                if (mApi.getFavoriteDriverId() != null) {
                    // The old id is read here, before setFavoriteDriver overwrites it further
                    // down, so the unsubscribe targets the previous favorite.
                    Intent msgIntent = new Intent(getActivity(), NotificationService.class);
                    msgIntent.setAction("com.ixrorel.h2o.nascar09.unsubscribe.driver");
                    msgIntent.putExtra("driverId", mApi.getFavoriteDriverId());
                    getActivity().startService(msgIntent);
                }
                // mMyDriverAdapter is null when no favorite existed at load time, so the first
                // pick creates the section and later picks only replace its single row.
                if (mMyDriverAdapter == null) {
                    addFavDriverViews(driver);
                } else {
                    List<Driver> driverList = new ArrayList<Driver>();
                    driverList.add(driver);
                    mMyDriverAdapter.setList(driverList);
                }
                // The favorite is stored and reported to analytics only after the notification and
                // list updates have been made.
                mApi.setFavoriteDriver(getActivity(), driver);
                Analytics.getInstance().favoriteDriver(driver.getName());
            }
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setDoFade(true);
                }
            }, 500);
        }
    };

    private LoaderManager.LoaderCallbacks<LoaderResult<LinkedHashMap<String, Driver>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<LinkedHashMap<String, Driver>>>() {

        @Override
        public Loader<LoaderResult<LinkedHashMap<String, Driver>>> onCreateLoader(int arg0,
                Bundle args) {

            // The loading state is shown before the loader exists, and onLoadFinished hides it
            // again.
            showLoading();
            // args must carry "series"; onCreateView supplies it from the currently selected
            // series.
            DriversLoader loader = new DriversLoader(getActivity(), args.getString("series"));
            // Under Loader's contract, this forces a load if the loader is already started and
            // otherwise records the change for when it starts.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<LinkedHashMap<String, Driver>>> loader,
                LoaderResult<LinkedHashMap<String, Driver>> data) {
            hideLoading();
            // A null result and a failed result both end in the error view; for a null result,
            // null is passed as the error.
            if (data == null || data.hasException()) {
                setErrorText(data != null ? data.getException() : null);
                showError(false);
            } else {
                // LinkedHashMap values keep insertion order, so rows appear in the order the
                // loader put them into the map.
                List<Driver> driversList = new ArrayList<Driver>(data.getData().values());
                if (driversList != null) {
                    // A fresh MergeAdapter per result means each reload rebuilds every section
                    // from scratch.
                    mMergeAdapter = new MergeAdapter();
                    if (mIsSingleChoice) {
                        // The single-choice layout is used in Sprint Cup mode and item_my_driver
                        // otherwise; the other arguments are the same.
                        mAdapter = new DriverAdapter(getAQuery(), driversList, mInflater, -1,
                                R.layout.item_driver_single_choice_star, true, false);
                    } else {
                        mAdapter = new DriverAdapter(getAQuery(), driversList, mInflater, -1,
                                R.layout.item_my_driver, true, false);
                    }
                    // The driver-info listener is attached outside the trucks series only.
                    if (!mApi.isTrucksSeriesSelected()) {
                        mAdapter.setDriverInfoOnclickListener(mDriverInfoOnClickListener);
                    }
                    int checkedIndex = -1;
                    // The "my driver" section is added before the full list so that it sits above
                    // it; the favorite is found by id in the map, so an id missing from the map
                    // yields a null row.
                    if (mApi.hasFavoriteDriverId()) {
                        addFavDriverViews(data.getData().get(mApi.getFavoriteDriverId()));
                        // The scan has no break, so the last matching driver wins; with no match,
                        // checkedIndex stays -1 and nothing is checked.
                        for (int i = 0; i < driversList.size(); i++) {
                            Driver d = driversList.get(i);
                            if (d.getInternalId().equals(mApi.getFavoriteDriverId())) {
                                checkedIndex = i;
                            }
                        }
                        Log.d(TAG, "checkedIndex = " + checkedIndex + " : favDriverId"
                                + mApi.getFavoriteDriverId());
                    }
                    mMergeAdapter.addView(getDataHeader(R.string.all_drivers));
                    mMergeAdapter.addAdapter(mAdapter);

                    mListView.setAdapter(mMergeAdapter);
                    // The offset of 3 counts the my-driver header, the favorite row and the
                    // all-drivers header, which exist whenever checkedIndex is set; a favorite at
                    // index 5 becomes list position 8.
                    if (checkedIndex >= 0) {
                        // Offset by the rows placed before the full driver list
                        mListView.setItemChecked((checkedIndex + 3), true);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<LinkedHashMap<String, Driver>>> arg0) {

        }
    };
    /**
     * Opens the detail screen for the Driver stored in the clicked view's tag; a view without a
     * tag does nothing.
     */
    private View.OnClickListener mDriverInfoOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
            Driver driver = (Driver) view.getTag();
            if (driver != null) {
                intent.putExtra("dn", driver.getName());
                intent.putExtra("series", mApi.getSelectedSeries());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_drivers);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mApi is assigned here, and the loader callbacks and click listeners read it later.
        mApi = NascarApi.getInstance();
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        mListView.setFastScrollEnabled(false);
        mListView.setItemsCanFocus(true);
        // Only the Sprint Cup series gets single choice and the row listener, so in other series a
        // row tap does nothing.
        mIsSingleChoice = mApi.isSprintCupSeriesSelected();
        if (mIsSingleChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mListView.setOnItemClickListener(mOnItemClickListener);
        }
        mListView.setSelector(android.R.color.transparent);
        Bundle args = new Bundle();
        args.putString("series", mApi.getSelectedSeries());
        // If loader 0 still exists, initLoader reuses it and delivers its last result instead of
        // calling onCreateLoader.
        getLoaderManager().initLoader(0, args, mLoaderCallbacks);
        Analytics.getInstance().page("DRIVERS", NascarApi.getInstance().getSelectedSeries());
        return mListView;
    }

    /**
     * Requires mMergeAdapter to exist; it appends a header and a one-row adapter and records that
     * adapter in mMyDriverAdapter so later picks update it instead of adding another section.
     */
    private void addFavDriverViews(Driver favDriver) {
        mMergeAdapter.addView(getDataHeader(R.string.my_driver));
        List<Driver> driverList = new ArrayList<Driver>();
        driverList.add(favDriver);
        mMyDriverAdapter = new DriverAdapter(getAQuery(), driverList, mInflater, -1,
                R.layout.item_my_driver, true, false);
        if (!mApi.isTrucksSeriesSelected()) {
            mMyDriverAdapter.setDriverInfoOnclickListener(mDriverInfoOnClickListener);
        }
        mMergeAdapter.addAdapter(mMyDriverAdapter);
    }
}
