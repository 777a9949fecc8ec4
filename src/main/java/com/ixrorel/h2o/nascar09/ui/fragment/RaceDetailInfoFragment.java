/*
 * Shows one race's result page: a header with the race name, track image and results label, a
 * points table of drivers, and buttons for practice, qualifying and full results. The data comes
 * in two loader steps that share loader id 0. First the season schedule is fetched, only to find
 * the track background image for the race whose number is in the "rnum" argument. Then the same id
 * is restarted with the race results loader. The results are put together in one MergeAdapter that
 * backs the list view, and tapping a driver row opens that driver's details.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverStatsRowAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.RaceResultsLoader;
import com.ixrorel.h2o.nascar09.loader.RaceScheduleLoader;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.LeaderboardActivity;
import com.ixrorel.h2o.nascar09.ui.widget.RobotoButton;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RaceDetailInfoFragment extends BaseFragment
{
	protected static final String TAG = "RaceDetailInfoFragment";

	/**
	 * The list is returned as the fragment's view. Its adapter is set only after the results load,
	 * and its click listener acts on whatever rows the MergeAdapter holds.
	 */
	private ListView mListView;
	/**
	 * Set by the schedule step and read when the results header is built. It is assigned only when
	 * a scheduled race matches "rnum", so otherwise it keeps its earlier value, which starts as
	 * null.
	 */
	private String mTrackBackgroundImageUrl;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Only driver rows are DriverStatsRow items. The race header, points header and
				// button container are other items, so taps on them do nothing.
				if (item instanceof DriverStatsRow)
				{
					DriverStatsRow row = (DriverStatsRow) item;
					// getData returns the RaceResultsDriver that the results step passed as the
					// last DriverStatsRow constructor argument.
					RaceResults.RaceResultsDriver driver = (RaceResults.RaceResultsDriver) row.getData();
					Intent intent = new Intent(getActivity(), DriverDetailActivity.class);
					intent.putExtra("dn", driver.getName());
					intent.putExtra("series", NascarApi.getInstance().getSelectedSeries());
					startActivity(intent);
				}
			}
		});
		
		// restartLoader discards any earlier loader under id 0, so each new view runs the
		// schedule-then-results chain afresh. Both steps read "rnum" from the arguments, so it
		// must be present.
		getLoaderManager().restartLoader(0, getArguments(), mLoaderCallbacksRaceSchedule);
		
		return mListView;
	}
	
	private LoaderManager.LoaderCallbacks<LoaderResult<List<Race>>> mLoaderCallbacksRaceSchedule = new LoaderManager.LoaderCallbacks<LoaderResult<List<Race>>>()
	{
		@Override
		public Loader<LoaderResult<List<Race>>> onCreateLoader(int id, Bundle args)
		{
			showLoading();
			RaceScheduleLoader loader = new RaceScheduleLoader(getActivity(), NascarApi.getInstance().getSelectedSeries());
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<List<Race>>> loader, LoaderResult<List<Race>> result)
		{
			hideLoading();

			// A null result or one holding an exception ends the chain here, so the results loader
			// is never started.
			if (result == null || result.hasException())
			{
				setErrorText(result != null ? result.getException() : null);
				showError(false);
				return;
			}
			
			List<Race> races = result.getData();
			String targetRunNumber = getArguments().getString("rnum");
			// A linear scan in which the first race whose number equals "rnum", ignoring case,
			// wins; later matches are skipped by the break.
			for(Race race : races)
			{
				if(targetRunNumber.equalsIgnoreCase(race.getNumber()))
				{
					mTrackBackgroundImageUrl = race.getTrackBackgroundImageFile();
					break;
				}
			}
			
			// Reusing id 0 replaces the schedule loader with the results loader. Results therefore
			// load only after the track URL has been looked up, and the two callback sets never
			// run side by side.
			getLoaderManager().restartLoader(0, getArguments(), mLoaderRaceResults);
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<List<Race>>> loader)
		{

		}
	};	

	private LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>> mLoaderRaceResults = new LoaderManager.LoaderCallbacks<LoaderResult<RaceResults>>()
	{
		@Override
		public Loader<LoaderResult<RaceResults>> onCreateLoader(int id, Bundle args)
		{
			showLoading();
			RaceResultsLoader loader = new RaceResultsLoader(getActivity(), NascarApi.getInstance().getSelectedSeries(), getArguments().getString("rnum"));
			// forceLoad starts fetching at once, while the schedule step only calls
			// onContentChanged on its new loader.
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<RaceResults>> loader, LoaderResult<RaceResults> result)
		{
			hideLoading();
			
			Exception e = result.getException();
			if (e == null)
			{
				RaceResults raceResults = result.getData();
				RaceResults.RaceResultsRace race = raceResults.getRace();
				List<RaceResults.RaceResultsDriver> drivers = raceResults.getDrivers();
				
				// Items are appended in display order: race header, points header, driver rows,
				// then the button row.
				MergeAdapter mergeAdapter = new MergeAdapter();
				
				View v = mInflater.inflate(R.layout.item_race_detail_info, null);
				((TextView) v.findViewById(R.id.raceInfoName)).setText(Util.emptyToDashes(race.getName()));
				// Loads the track image URL found by the schedule step into the header's image
				// view.
				getAQuery().id(v.findViewById(R.id.raceInfoTrackImage)).image(mTrackBackgroundImageUrl);
				// Builds the header label from optional parts, each followed by a space. For a
				// race with year 2012 that is official, it becomes the year, a space, the official
				// label, a space, then the results label. With no year and not official, it is the
				// results label alone.
				StringBuilder sb = new StringBuilder();
				if(race.getYear() != null)
				{
					sb.append(race.getYear());
					sb.append(" ");
				}
				if(race.isOfficial())
				{
					sb.append(getString(R.string.official));
					sb.append(" ");
				}
				sb.append(getString(R.string.results));
				((SeventySevenDegreeHeader) v.findViewById(R.id.raceInfoResultsHeader)).setText(sb.toString());
				((SeventySevenDegreeHeader) v.findViewById(R.id.raceInfoResultsHeader)).setBackgroundColor(getSeriesColor());
				mergeAdapter.addView(v);
				
				mergeAdapter.addView(getDriverStatsRowHeader(getString(R.string.points), null, false));
				
				DriverStatsRowAdapter driversAdapter = new DriverStatsRowAdapter(getAQuery(), mInflater, 5);
				List<DriverStatsRow> rows = new ArrayList<DriverStatsRow>();
				// Rows keep the order the results list gives; the sort rank is copied into each
				// row but is not used to reorder.
				for (RaceResults.RaceResultsDriver d : drivers)
				{
					// The driver object itself is passed as the row's data so the click listener
					// can get it back.
					DriverStatsRow driverStatsRow = new DriverStatsRow(d.getSortRank(), d.getDriverBadgeUrl(), d.getCarNumber(), d.getName(), d.getRacePoints(), null, d);
					rows.add(driverStatsRow);
				}
				driversAdapter.setList(rows);
				mergeAdapter.addAdapter(driversAdapter);				
				
				View rootButtonContainer = mInflater.inflate(R.layout.item_button_container, null);
				LinearLayout buttonContainer = (LinearLayout) rootButtonContainer.findViewById(R.id.btnContainer);
				
				// Only the Cup series gets the practice button. It is added to the container
				// first, so it comes before qualifying and full results.
				if(NascarApi.getInstance().isSprintCupSeriesSelected())
				{
					// Cup Series has practice results
					RobotoButton practiceResultsButton = (RobotoButton) mInflater.inflate(R.layout.item_button, buttonContainer, false);
					practiceResultsButton.setText(R.string.practice_results);
					practiceResultsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nscm001_shared_btn_icon_results, 0, 0);
					practiceResultsButton.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
							intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.practice_results));
							// The leaderboard is told which kind to show by "type": 3 for practice
							// here, 2 for qualifying and 8 for full results below. "rnum" tells it
							// which race.
							intent.putExtra("type", 3);
							intent.putExtra("rnum", getArguments().getString("rnum"));
							startActivity(intent);
						};
					});
					buttonContainer.addView(practiceResultsButton);
				}
				
				RobotoButton qualifyingResultsButton = (RobotoButton) mInflater.inflate(R.layout.item_button, buttonContainer, false);
				qualifyingResultsButton.setText(R.string.qualifying_results);
				qualifyingResultsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nscm001_shared_btn_icon_results, 0, 0);
				qualifyingResultsButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
						intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.qualifying_results));
						intent.putExtra("type", 2);
						intent.putExtra("rnum", getArguments().getString("rnum"));
						startActivity(intent);
					};
				});
			
				RobotoButton fullResultsButton = (RobotoButton) mInflater.inflate(R.layout.item_button, buttonContainer, false);
				fullResultsButton.setText(R.string.full_results);
				fullResultsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nscm001_shared_btn_icon_results, 0, 0);
				fullResultsButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
						intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.full_results));
						intent.putExtra("type", 8);
						intent.putExtra("rnum", getArguments().getString("rnum"));
						startActivity(intent);
					};
				});
				
				// Added after the optional practice button so the order stays practice,
				// qualifying, full.
				buttonContainer.addView(qualifyingResultsButton);
				buttonContainer.addView(fullResultsButton);
				mergeAdapter.addView(rootButtonContainer);
				
				
				// The adapter is attached only on success; in the error branch showError is called
				// and the list gets no adapter.
				mListView.setAdapter(mergeAdapter);
			}
			else
			{
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<RaceResults>> loader)
		{

		}
	};	
}
