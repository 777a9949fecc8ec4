/*
 * Loads the points standings for the selected series and shows them as a list, opening driver
 * details on tap. onCreateView builds the ListView and starts loader 0. onCreateLoader shows the
 * spinner and starts a StandingsLoader. onLoadFinished either fills a MergeAdapter of header views
 * and row adapters or shows the error. In the sprint-cup series the favorite driver also gets a
 * highlighted section of its own above the full list, so that driver appears twice.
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
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.StandingsLoader;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class StandingsPointsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoaderResult<Standings>> {
    
    protected static final String TAG = "StandingsActivity";
    
    private NascarApi mApi;
    
    private ListView mListView;
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mApi = NascarApi.getInstance();
        
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        // Each row is a DriverStatsRow whose data is the StandingsDriver it was built from, which
        // this cast relies on; the detail screen gets the driver name under "dn" and the selected
        // series.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
                DriverStatsRow item = (DriverStatsRow) parent.getItemAtPosition(position);
                
                Standings.StandingsDriver driver = (Standings.StandingsDriver) item.getData();
                
                Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
                intent.putExtra("dn", driver.getName());
                intent.putExtra("series", mApi.getSelectedSeries());
                startActivity(intent);
            }
        });
        
        Bundle args = new Bundle();
        // The series is put in the loader args, but onCreateLoader reads it from the API again.
        args.putString("series", mApi.getSelectedSeries());
        
        LoaderManager lm = getLoaderManager();
        // initLoader calls onCreateLoader only when no loader with id 0 exists yet; otherwise the
        // existing loader is reused and delivers its result.
        lm.initLoader(0, args, this);
        
        return mListView;
    }
    
    @Override
    public Loader<LoaderResult<Standings>> onCreateLoader(int id, Bundle args) {
        
        showLoading();
        
        StandingsLoader loader = new StandingsLoader(getActivity(), mApi.getSelectedSeries(), "points");
        // forceLoad starts the fetch right away instead of waiting for a content change.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<Standings>> loader, LoaderResult<Standings> result) {
        
        // Hidden before the branch so the spinner goes away on both success and error.
        hideLoading();
        
        Exception message = result.getException();
        
        if(message == null) {
            MergeAdapter mergeAdapter = new MergeAdapter();
            
            // The title is the official or unofficial string, chosen by the race's official flag,
            // followed by the standings title.
            getActivity().setTitle((result.getData().getRace().isOfficial()?getString(R.string.official):getString(R.string.unofficial)) + " " + getString(R.string.title_standings));
            
            TextView header = (TextView) mInflater.inflate(R.layout.header_standings, null);
            // The header reads "As of " plus the race's track short name.
            header.setText("As of " + result.getData().getRace().getTrackShortName());
            mergeAdapter.addView(header);
            
            /**
             * show favorite driver, then all drivers
             */
            List<Standings.StandingsDriver> driversList = result.getData().getDrivers();

           
            /** if user is in SPRINTCUP series **/
            if(mApi.isSprintCupSeriesSelected()) {
                                                
                /** look for the favorite driver in standings **/
                for (Standings.StandingsDriver d : driversList)  {
                    
                    /** driver is found in array **/
                    if(d.getInternalId().equals(mApi.getFavoriteDriverId())) {                                                
                        /** Add header row **/
                        mergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.points), getString(R.string.behind), true));
                        
                        /** Create adapter for single driver row **/
                        DriverStatsRowAdapter rowAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
                        
                        // Rank, badge, car number, short name, points and gap to the leader fill
                        // the row, and the driver itself is kept as row data for the click
                        // listener.
                        DriverStatsRow driverStatsRow = new DriverStatsRow(d.getRank(), 
                                                                           d.getDriverBadgeUrl(), 
                                                                           d.getCarNumber(), 
                                                                           d.getAbbrevName(), 
                                                                           d.getPoints(), 
                                                                           d.getBehindLeader(), 
                                                                           d);
                        
                        List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
                        driverStatsRow.setFavorite(true); // highlight row as favorite
                        rows.add(driverStatsRow);
                        rowAdapter.setList(rows);
                        
                        /** add adapter with row **/
                        mergeAdapter.addAdapter(rowAdapter);
                        
                        // Stops at the first match, so at most one favorite section is added; with
                        // no match the list goes straight to the full standings.
                        break;
                    }
                     
                }
            }
            
            /** the rest of the drivers **/
            
            /** Add header row **/
            mergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.points), getString(R.string.behind), false));
            
            /** Create adapter for driver rows **/
            DriverStatsRowAdapter rowAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
            // The full list keeps the loader's order, one row per driver.
            List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
            
            
            for(Standings.StandingsDriver d : driversList) {
                DriverStatsRow driverStatsRow = new DriverStatsRow(d.getRank(), 
                                                                   d.getDriverBadgeUrl(), 
                                                                   d.getCarNumber(), 
                                                                   d.getAbbrevName(), 
                                                                   d.getPoints(), 
                                                                   d.getBehindLeader(), 
                                                                   d);    
                
                rows.add(driverStatsRow);                
                
                // highlight row as favorite, if found
                driverStatsRow.setFavorite(d.getInternalId().equals(mApi.getFavoriteDriverId()));
            }
            rowAdapter.setList(rows);
            
            /** add adapter with rows **/
            mergeAdapter.addAdapter(rowAdapter);
           
            // The adapter is set only after all sections are added; each load builds a new
            // MergeAdapter that replaces the previous list.
            mListView.setAdapter(mergeAdapter);
            
        } else {
        	// The loader's exception becomes the error text.
        	setErrorText((result != null) ? result.getException() : null);
            showError(false);
        }
    }
    
    @Override
    public void onLoaderReset(Loader<LoaderResult<Standings>> loader) {
    }
}
