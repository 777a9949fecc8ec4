/*
 * Shows the season standings for the selected series as a list ranked by top-five finishes.
 * onCreateView builds the list and starts loader 1. onCreateLoader shows the loading indicator and
 * starts a StandingsLoader of kind "top5". onLoadFinished hides the indicator and either renders
 * rows or shows the error. The result is one MergeAdapter with a track header, an optional one-row
 * favorite-driver section for Sprint Cup, then a header and every driver. Tapping a driver row
 * opens DriverDetailActivity for that driver.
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
import com.ixrorel.h2o.nascar09.adapters.DriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Standings;
import com.ixrorel.h2o.nascar09.api.model.Standings.StandingsDriver;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.StandingsLoader;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class StandingsTop5Fragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoaderResult<Standings>> {

	protected static final String TAG = "StandingsActivity";
	private NascarApi mApi;	
	private ListView mListView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Set before the loader starts because onCreateLoader and onLoadFinished both read the
		// series and the favorite id from this instance.
		mApi = NascarApi.getInstance();
		mListView = (ListView) inflater.inflate(R.layout.listview, null);		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The merge adapter resolves the position inside the section that holds it. Either
				// copy of the favorite yields a DriverStatsRow carrying the same StandingsDriver.
				DriverStatsRow row = (DriverStatsRow) parent.getItemAtPosition(position);
				StandingsDriver driver = (StandingsDriver) row.getData();
				Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
				// The driver's full name goes under "dn", and the series is the one selected at
				// the moment of the tap.
				intent.putExtra("dn", driver.getName());
				intent.putExtra("series", mApi.getSelectedSeries());
				startActivity(intent);
			}
		});

		Bundle args = new Bundle();
		args.putString("series", mApi.getSelectedSeries());
		// An existing loader with id 1 is reused, with its last result redelivered, instead of
		// calling onCreateLoader again.
		getLoaderManager().initLoader(1, args, this);

		return mListView;
	}
	
	@Override
	public Loader<LoaderResult<Standings>> onCreateLoader(int id, Bundle args) {
		// Matched by hideLoading at the start of onLoadFinished on both outcomes.
		showLoading();
		// The loader takes the series straight from the API and ignores the args bundle. forceLoad
		// begins fetching at once.
		StandingsLoader loader = new StandingsLoader(getActivity(), mApi.getSelectedSeries(), "top5");
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<Standings>> loader, LoaderResult<Standings> data) {
		hideLoading();

		Exception e = data.getException();
    	if (e == null) {
    		    		
    		MergeAdapter mergeAdapter = new MergeAdapter();
    		
    		// The title's first word depends on whether the latest race's results are marked
    		// official.
    		String official = data.getData().getRace().isOfficial() ? getString(R.string.official) : getString(R.string.unofficial);
    		String standings = getString(R.string.title_standings);
    		getActivity().setTitle(official+" "+standings);
    		
    		TextView header = (TextView) mInflater.inflate(R.layout.header_standings, null);
    		header.setText("As of "+data.getData().getRace().getTrackShortName());    		
    		mergeAdapter.addView(header);
    		
    		List<StandingsDriver> driversList = data.getData().getDrivers();
    		
    		// Other series skip the favorite section and show only the full list.
    		if (mApi.isSprintCupSeriesSelected()) {
        		// determine if fav driverId exists; if so, add it as first
    			for (StandingsDriver driver : driversList) {
    				if (driver.getInternalId().equals(mApi.getFavoriteDriverId())) {
    					// This header is the same as the full list's header except that its last
    					// argument is true.
    					mergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.top5), null, true));
    					DriverStatsRowAdapter adapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
    					List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
    					DriverStatsRow favDriver = 
    							new DriverStatsRow(driver.getRank(), 
    									           driver.getDriverBadgeUrl(),
    									           driver.getCarNumber(), 
    									           driver.getAbbrevName(),
    									           driver.getTopFive(),
    									           null,
    									           driver);
    					// The row shows the favorite's real rank and top-five count. A favorite
    					// ranked 3rd out of five appears as row 3 here and again as row 3 in the
    					// list below.
    					favDriver.setFavorite(true);    					
    					rows.add(favDriver);    					
    					adapter.setList(rows);

    					mergeAdapter.addAdapter(adapter);
    					// Stops at the first matching driver, so at most one favorite row is
    					// added.
    					break;    					
    				}    				
    			}    			
    		}
    		
    		mergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.top5), null, false));

    		DriverStatsRowAdapter adapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
    		List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
    		for (StandingsDriver driver : driversList) {
    			DriverStatsRow row = 
    					new DriverStatsRow(driver.getRank(), 
    							           driver.getDriverBadgeUrl(),
    							           driver.getCarNumber(), 
    							           driver.getAbbrevName(), 
    							           driver.getTopFive(),
    							           null,
    							           driver);

    			// The favorite stays in the full list and is flagged there too.
    			row.setFavorite(driver.getInternalId().equals(mApi.getFavoriteDriverId()));

    			rows.add(row);
    		}

    		adapter.setList(rows);
    		mergeAdapter.addAdapter(adapter);
    		
    		// A fresh adapter replaces the previous one on each delivered result.
    		mListView.setAdapter(mergeAdapter);
    		
    	} else {
    		setErrorText((data != null) ? data.getException() : null);				
			showError(false);    		    		
    	}		
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<Standings>> loader) {
	}
	
}
