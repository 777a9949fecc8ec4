/*
 * Lets the user pick one of five fantasy statistics from a spinner and shows the chosen ranking as
 * a driver list. Choosing an option starts or reuses a loader whose id equals the spinner
 * position. onCreateLoader maps that id to the endpoint name given to FantasyLoader.
 * onLoadFinished drops results from loaders that no longer match the current choice, then builds a
 * MergeAdapter: a title, a highlighted section for the favorite driver if present, and the full
 * table. Tapping a row opens the driver detail screen for that driver and the selected series.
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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Fantasy;
import com.ixrorel.h2o.nascar09.api.model.FantasyDriver;
import com.ixrorel.h2o.nascar09.loader.FantasyLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FantasyInsightFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<LoaderResult<Fantasy>>,
		AdapterView.OnItemSelectedListener
{
	protected static final String TAG = "FantasyInsightFragment";
	private ListView mListView;
	private Spinner mSpinner;
	private NascarApi mApi;
	
	/**
	 * Spinner positions double as loader ids, so the entries of R.array.insight must stay in the
	 * order of these five values, 0 to 4.
	 */
	private final int ID_BEST_THIS_WEEK = 0;
	private final int ID_POINT_STANDINGS = 1;
	private final int ID_MOST_WINS = 2;
	private final int ID_TOP_10 = 3;
	private final int ID_TOP_5 = 4;
	
	/**
	 * Holds the option on screen; onLoadFinished compares each loader id against it, so a late
	 * result from an earlier choice cannot replace the list.
	 */
	private int mCurrentPosition = ID_BEST_THIS_WEEK;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mApi = NascarApi.getInstance();
		
		LinearLayout frag = (LinearLayout) inflater.inflate(R.layout.frag_insight, null);
		
		mSpinner = (Spinner) frag.findViewById(R.id.spinner);
		mSpinner.setOnItemSelectedListener(this);
		
		List<String> sortOptions = Arrays.asList(getResources().getStringArray(R.array.insight));		
		
		ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
		        android.R.layout.simple_spinner_item, sortOptions);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);				
		
		// No loader is started in onCreateView; the first load begins in onItemSelected when the
		// spinner reports its selection.
		mSpinner.setAdapter(aa);
		
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from onLoadFinished with their FantasyDriver attached as data, and
				// that driver's name is passed to the detail screen.
				DriverStatsRow item = (DriverStatsRow) parent.getItemAtPosition(position);
				FantasyDriver driver = (FantasyDriver) item.getData();

				Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
				intent.putExtra("dn", driver.getName());
				intent.putExtra("series", mApi.getSelectedSeries());
				startActivity(intent);
			}
		});
		
		frag.addView(mListView);
		
		return frag;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		Bundle args = new Bundle();
		args.putString("series", mApi.getSelectedSeries());
		
		// Set before initLoader because a reused loader that already has data can deliver it at
		// once, and that result must pass the id check in onLoadFinished.
		mCurrentPosition = position;
		
		// initLoader reuses an existing loader with the same id, so going back to an option that
		// was already loaded shows its earlier result without another fetch.
		switch (position)
		{
		case ID_BEST_THIS_WEEK:
			getLoaderManager().initLoader(ID_BEST_THIS_WEEK, args, this);
			break;
		case ID_POINT_STANDINGS:
			getLoaderManager().initLoader(ID_POINT_STANDINGS, args, this);
			break;
		case ID_MOST_WINS:
			getLoaderManager().initLoader(ID_MOST_WINS, args, this);
			break;
		case ID_TOP_10:
			getLoaderManager().initLoader(ID_TOP_10, args, this);
			break;
		case ID_TOP_5:
			getLoaderManager().initLoader(ID_TOP_5, args, this);
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public Loader<LoaderResult<Fantasy>> onCreateLoader(int id,
			Bundle args)
	{
		// Runs only when a new loader is created; a reused loader does not show the loading state
		// again.
		showLoading();
		
		FantasyLoader loader = null;
		if (id == ID_BEST_THIS_WEEK)
		{
			loader = new FantasyLoader(getActivity(), "bestthisweek");
		}
		else if (id == ID_MOST_WINS)
		{
			loader = new FantasyLoader(getActivity(), "mostwins");
		}
		else if (id == ID_POINT_STANDINGS)
		{
			loader = new FantasyLoader(getActivity(), "pointstandings");
		}
		else if (id == ID_TOP_10)
		{
			loader = new FantasyLoader(getActivity(), "top10");
		}
		else if (id == ID_TOP_5)
		{
			loader = new FantasyLoader(getActivity(), "top5");
		}
		
		// forceLoad starts the fetch right away, so the request does not wait for content-change
		// events.
		loader.forceLoad();

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<Fantasy>> loader,
			LoaderResult<Fantasy> result)
	{
		// Example: the user picks Most wins (2) and then Top 10 (3) before the first load ends;
		// loader 2 is then ignored and the loading state stays until loader 3 delivers.
		if (loader.getId() != mCurrentPosition)
		{
			return;
		}
		hideLoading();
		Exception e = result.getException();
		if (e == null)
		{
			// Section order in the list: title header, favorite section if the favorite driver is
			// in the list, then the header and rows for every driver.
			MergeAdapter mergeAdapter = new MergeAdapter();
			getActivity().setTitle(getString(R.string.title_fantasy));
			
			TextView title = (TextView) mInflater.inflate(R.layout.header_standings, null);
			title.setText(result.getData().getLabel());
			mergeAdapter.addView(title);
			
			List<FantasyDriver> driversList = result.getData().getDrivers();
			// The header for the full table takes the stat label of the last driver visited in the
			// loop below. If the favorite is found, it is the favorite's label; if the list is
			// empty, it stays empty.
			String label = "";
			for (FantasyDriver d : driversList)
			{
				label = d.getStatLabel();
				// Only the first driver matching the favorite id gets its own section, because the
				// loop breaks after adding it.
				if (d.getInternalId().equals(mApi.getFavoriteDriverId()))
				{
					if (mCurrentPosition == ID_POINT_STANDINGS)
					{
						// Point standings headers add a second column titled with R.string.change,
						// and their rows carry getChangeRank; the other options pass null for
						// both.
						mergeAdapter.addView(getDriverStatsRowHeader(d.getStatLabel(), getString(R.string.change), true, false, true));
					}
					else
					{
						mergeAdapter.addView(getDriverStatsRowHeader(d.getStatLabel(), null, true, true, false));
					}
					
					DriverStatsRowAdapter rowAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
					
					List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
					DriverStatsRow driverStatsRow = null;
					if (mCurrentPosition == ID_POINT_STANDINGS)
					{
						driverStatsRow = new DriverStatsRow(d.getRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getAbbrevName(), d.getStatValue(), d.getChangeRank(), d);
					}
					else
					{
						driverStatsRow = new DriverStatsRow(d.getRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getAbbrevName(), d.getStatValue(), null, d);
					}
					driverStatsRow.setFavorite(true);
					rows.add(driverStatsRow);
					rowAdapter.setList(rows);
					mergeAdapter.addAdapter(rowAdapter);
					
					break;
				}
			}
			
			if (mCurrentPosition == ID_POINT_STANDINGS)
			{
				mergeAdapter.addView(getDriverStatsRowHeader(label, getString(R.string.change), false, false, true));
			}
			else
			{
				mergeAdapter.addView(getDriverStatsRowHeader(label, null, true, true, false));
			}
			
			DriverStatsRowAdapter rowAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater, -1);
			
			List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
			for (FantasyDriver d : driversList)
			{
				DriverStatsRow driverStatsRow = null;
				if (mCurrentPosition == ID_POINT_STANDINGS)
				{
					driverStatsRow = new DriverStatsRow(d.getRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getAbbrevName(), d.getStatValue(), d.getChangeRank(), d);
				}
				else
				{
					driverStatsRow = new DriverStatsRow(d.getRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getAbbrevName(), d.getStatValue(), null, d);
				}
				// The favorite also appears in the full table, flagged again so it is highlighted
				// in place.
				driverStatsRow.setFavorite(d.getInternalId().equals(mApi.getFavoriteDriverId()));
				rows.add(driverStatsRow);
			}
			rowAdapter.setList(rows);
			
			mergeAdapter.addAdapter(rowAdapter);

			// Each load builds a new adapter, so nothing from the previous option stays in the
			// list.
			mListView.setAdapter(mergeAdapter);
		}
		else
		{
			setErrorText(result != null ? result.getException() : null);
			showError(false);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<Fantasy>> loader) {}
}
