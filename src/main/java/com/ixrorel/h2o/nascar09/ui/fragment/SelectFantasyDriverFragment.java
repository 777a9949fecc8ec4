/*
 * Lets the user pick a fantasy driver and returns that driver's internal id, together with the
 * "index" argument it was given, as the activity result. onCreateView sets up the list and the
 * choice mode, and onActivityCreated reads the index and starts a FantasyDriversLoader. On success
 * the drivers are ordered by car number in getSortedDrivers and shown by loadDriverList. If a
 * favourite driver is set and present, loadDriverList puts that driver in a section above the full
 * list. onCreateView must run before onActivityCreated, because it assigns mApi.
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
import com.ixrorel.h2o.nascar09.adapters.FantasyDriverAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;
import com.ixrorel.h2o.nascar09.api.model.FantasyDriver;
import com.ixrorel.h2o.nascar09.loader.FantasyDriversLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFantasyDriverFragment extends BaseFragment {

    private NascarApi mApi;
    private ListView mListView;
    private FantasyDriverAdapter mAdapter;
    private boolean mIsSingleChoice;
    private String mPreSelectDriverId;
    /**
     * Holds -1 until onActivityCreated runs. getInt then yields 0 when "index" is missing from the
     * arguments.
     */
    private int mIndex = -1;

    protected static final String TAG = SelectFantasyDriverFragment.class.getSimpleName();

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIndex = getArguments().getInt("index");

        Bundle args = new Bundle();
        args.putString("series", mApi.getSelectedSeries());
        getLoaderManager().initLoader(1000, args, mLoaderCallbacks);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();

        mListView = (ListView)inflater.inflate(R.layout.listview, null);
        mListView.setFastScrollEnabled(false);
        // Unlike the plain driver picker, the listener here is always attached, whatever the
        // selected series.
        mListView.setOnItemClickListener(mOnItemSelectedListener);

        mIsSingleChoice = getArguments().getBoolean("sch", false);
        if (mIsSingleChoice) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mPreSelectDriverId = getArguments().getString("drv");
        }

        return mListView;
    }

    private AdapterView.OnItemClickListener mOnItemSelectedListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FantasyDriver driver = (FantasyDriver)parent.getItemAtPosition(position);

            if (driver != null) {
                Intent intent = new Intent();
                // The id and the original index both go back, so the caller receives the index it
                // supplied along with the picked driver's id.
                intent.putExtra("drvintid", driver.getInternalId());
                intent.putExtra("index", mIndex);

                Log.i(TAG, "Driver Internal ID: " + driver.getInternalId());
                Log.i(TAG, "Index: " + mIndex);

                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }

            getActivity().finish();
        }
    };

    private LoaderManager.LoaderCallbacks<LoaderResult<Fantasy>> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<LoaderResult<Fantasy>>() {

                @Override
                public Loader<LoaderResult<Fantasy>> onCreateLoader(int id, Bundle args) {

                    showLoading();

                    FantasyDriversLoader loader = new FantasyDriversLoader(getActivity());

                    // forceLoad starts the load at once, without waiting for the loader's own
                    // start logic.
                    loader.forceLoad();

                    return loader;
                }

                @Override
                public void onLoadFinished(Loader<LoaderResult<Fantasy>> loader, LoaderResult<Fantasy> result) {

                    hideLoading();
                    Exception e = result.getException();
                    if (e == null) {
                        List<FantasyDriver> driversList = result.getData().getDrivers();
                        // Drivers are shown in car-number order rather than in the order the
                        // loader returns them.
                        loadDriverList(getSortedDrivers(driversList));
                    } else {
                        // On an error the spinner is hidden and the error is only logged, so the
                        // list stays empty.
                        Log.d(TAG, "error= " + e.toString());
                    }
                }

                @Override
                public void onLoaderReset(Loader<LoaderResult<Fantasy>> loader) {

                }
            };

    public void loadDriverList(List<FantasyDriver> result) {

        MergeAdapter adapter = new MergeAdapter();

        if (mApi.hasFavoriteDriverId()) {
            // Get my driver and show top
            for (FantasyDriver d : result) {
                if (d.getInternalId().equals(mApi.getFavoriteDriverId())) {
                    // My Driver
                    adapter.addView(getDataHeader(getString(R.string.my_driver)));
                    List<FantasyDriver> list = new ArrayList<FantasyDriver>();
                    list.add(d);
                    if (mIsSingleChoice) {
                        mAdapter = new FantasyDriverAdapter(getAQuery(), list, mInflater, -1,
                                R.layout.item_driver_single_choice, true, false);
                    } else {
                        mAdapter = new FantasyDriverAdapter(getAQuery(), list, mInflater, -1,
                                R.layout.item_my_driver, true, false);
                    }
                    adapter.addAdapter(mAdapter);
                    break;
                }
            }

            // All drivers
            adapter.addView(getDataHeader(getString(R.string.all_drivers)));
        }

        if (mIsSingleChoice) {
            mAdapter = new FantasyDriverAdapter(getAQuery(), result, mInflater, -1,
                    R.layout.item_driver_single_choice, true, false);
        } else {
            mAdapter = new FantasyDriverAdapter(getAQuery(), result, mInflater, -1, R.layout.item_my_driver,
                    true, false);
        }
        adapter.addAdapter(mAdapter);

        mListView.setAdapter(adapter);

        if (mPreSelectDriverId != null && result != null) {
            for (int i = 0; i < result.size(); i++) {
                if (mPreSelectDriverId.equals(result.get(i).getInternalId())) {
                    // Shift i past the header and favourite rows that precede the full list.
                    mListView.setItemChecked(adapter.getCount() - mAdapter.getCount() + i, true);
                }
            }
        }
    }

    /**
     * Empty or null input gives an empty list.
     */
    private List<FantasyDriver> getSortedDrivers(List<FantasyDriver> drivers) {
        // construct a new array with the order
        List<FantasyDriver> returnValue = new ArrayList<FantasyDriver>();
        List<String> list = new ArrayList<String>();
        List<String> listZero = new ArrayList<String>();

        // copy car numbers to a string array so we can sort it
        if (drivers != null && drivers.size() > 0) {
            for (FantasyDriver d : drivers) {
                // Car numbers are compared as strings, so each driver must have a non-null car
                // number.
                list.add(d.getCarNumber());
            }

            for (int i = 0; i < list.size(); i++) {
                String indexValue = list.get(i);

                // Remember numbers that already start with 0
                if (indexValue.startsWith("0")) {
                    // Each original zero-led number is recorded once per occurrence, so duplicates
                    // keep the right count for the stripping step.
                    listZero.add(indexValue);
                }

                // rename the single digits so they can sort properly
                if (indexValue.length() == 1) {
                    list.remove(i);
                    // Replacing at the same index keeps the loop's indices aligned. Example: "9"
                    // becomes "09", so it sorts before "24" instead of after it.
                    list.add(i, "0" + indexValue);
                }
            }

            // sort the car numbers
            Collections.sort(list);

            // strip the padding 0 again, keeping "00" and numbers that really started with 0
            for (int i = 0; i < list.size(); i++) {
                String indexValue = list.get(i);

                // "00" is never stripped.
                if (!indexValue.equals("00")) {
                    if (indexValue.startsWith("0")) {
                        // Remove the 0 unless it belongs to the original number
                        boolean bContinue = false;

                        for (int j = 0; j < listZero.size(); j++) {
                            if (indexValue.equals(listZero.get(j))) {
                                bContinue = true;
                                // Removing the matched entry lets only as many "07" values keep
                                // their zero as there were originally. A padded "7" that sorts
                                // after them is still stripped back.
                                listZero.remove(j);
                                break;
                            }
                        }

                        if (!bContinue) {
                            list.remove(i);
                            // Example: drivers "9", "24", "07" and "1" are padded to "09", "24",
                            // "07", "01" and sorted. This step turns them into "1", "07", "9",
                            // "24".
                            list.add(i, indexValue.substring(1));
                        }
                    }

                }
            }

            // add the sorted drivers to the the value being returned
            for (String s : list) {
                // The first driver with a matching number not yet added is used, so drivers
                // sharing a number each appear once.
                for (FantasyDriver d : drivers) {
                    // The contains check stops the same driver from being added twice.
                    if (s.equals(d.getCarNumber()) && !returnValue.contains(d)) {
                        returnValue.add(d);
                        break;
                    }
                }
            }
        }

        return returnValue;
    }

}
