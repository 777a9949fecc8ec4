/*
 * Stats tab of the driver detail screen: populateData turns a DriverDetail into one MergeAdapter
 * of five sections (chase history, next race, previous race, season stats and career stats). Each
 * section is a data header followed by a DriverDetailRowAdapter of label and value rows. Chase
 * history rows come from lists; the other sections read single DriverInformation fields. The list
 * is created in onCreateView, and data arrives either from the host activity or from
 * DriverDetailFragment.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.DriverDetailRowAdapter;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.List;

public class DriverStatsFragment extends BaseFragment {
	private static String TAG = DriverStatsFragment.class.getSimpleName();

	private ListView mList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Data arrives through populateData from DriverDetailFragment; a page made after the load
		// takes it from the activity, as the profile and news tabs do.
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof DriverDetailActivity) {
			// Unlike the other tabs there is no hasDriverDetailData check here, so populateData's
			// own null checks decide whether anything is drawn.
			populateData(((DriverDetailActivity) getActivity()).getDriverDetailData());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mList = (ListView) inflater.inflate(R.layout.listview, null);
		return mList;
	}

	public void populateData(DriverDetail driverDetail) {
		// All three parts are required. If any is null, no section is shown, not even the sections
		// that don't use chase history.
		if (driverDetail != null && driverDetail.getDriverInformation() != null
				&& driverDetail.getChaseHistory() != null) {
			DriverDetail.DriverInformation driverInfo = driverDetail.getDriverInformation();
			DriverDetail.ChaseHistory chaseHistory = driverDetail.getChaseHistory();

			MergeAdapter adapter = new MergeAdapter();

			// chase history
			adapter.addView(getDataHeader(R.string.chase_history));

			DriverDetailRowAdapter chaseHistoryAdapter = new DriverDetailRowAdapter();

			List<DriverDetail.ChaseHistory.Win> wins = chaseHistory.getWins();
			// A null or empty list still gets one row with "--", so each chase label appears
			// exactly once.
			if (wins == null || wins.isEmpty()) {
				chaseHistoryAdapter.addRow("Chase Wins:", "--");
			} else {
				for (int i = 0; i < wins.size(); i++) {
					// Only the first row carries the label; later rows have an empty label so
					// their values stack beneath it. For example, two wins give "Chase Wins:"
					// beside the first year, then a blank label beside the second.
					chaseHistoryAdapter.addRow(i == 0 ? "Chase Wins:" : "", wins.get(i).getYear());
				}
			}

			List<DriverDetail.ChaseHistory.RaceWin> raceWins = chaseHistory.getRaceWins();
			if (raceWins == null || raceWins.isEmpty()) {
				chaseHistoryAdapter.addRow("Chase Race Wins:", "--");

			} else {
				for (int i = 0; i < raceWins.size(); i++) {
					// Each value reads as count then year: entries (3, 2010) and (1, 2011) give "3
					// in 2010" and "1 in 2011".
					chaseHistoryAdapter.addRow(i == 0 ? "Chase Race Wins:" : "", raceWins.get(i).getWins() + " in "
							+ raceWins.get(i).getYear());
				}
			}

			List<DriverDetail.ChaseHistory.Position> finishes = chaseHistory.getPositions();
			if (finishes == null || finishes.isEmpty()) {
				chaseHistoryAdapter.addRow("Chase Finishes:", "--");
			} else {
				for (int i = 0; i < finishes.size(); i++) {
					// Same stacked layout as the race wins, with finishing position then year,
					// e.g. "5 in 2012".
					chaseHistoryAdapter.addRow(i == 0 ? "Chase Finishes:" : "", finishes.get(i).getPosition() + " in "
							+ finishes.get(i).getYear());

				}
			}

			adapter.addAdapter(chaseHistoryAdapter);

			// next race info
			adapter.addView(getDataHeader(R.string.next_race_info));

			DriverDetailRowAdapter nextRaceAdapter = new DriverDetailRowAdapter();
			// The next and previous race sections share labels but read different fields:
			// upcoming-race fields here, previous-race fields below.
			nextRaceAdapter.addRow("Race:", Util.emptyToDashes(driverInfo.getRace()));
			nextRaceAdapter.addRow("Venue:", Util.emptyToDashes(driverInfo.getVenue()));
			nextRaceAdapter.addRow("Race #:", Util.emptyToDashes(driverInfo.getRaceNumber()));
			nextRaceAdapter.addRow("Avg Start at Track:", Util.emptyToDashes(driverInfo.getAverageStartAtTrack()));
			nextRaceAdapter.addRow("Avg Finish at Track:", Util.emptyToDashes(driverInfo.getAverageFinishAtTrack()));
			adapter.addAdapter(nextRaceAdapter);

			// prev race results
			adapter.addView(getDataHeader(R.string.prev_race_results));

			DriverDetailRowAdapter prevRaceAdapter = new DriverDetailRowAdapter();
			prevRaceAdapter.addRow("Race:", Util.emptyToDashes(driverInfo.getPreviousRace()));
			prevRaceAdapter.addRow("Venue:", Util.emptyToDashes(driverInfo.getPreviousVenue()));
			prevRaceAdapter.addRow("Race #:", Util.emptyToDashes(driverInfo.getPreviousRaceNumber()));
			prevRaceAdapter.addRow("Start:", Util.emptyToDashes(driverInfo.getPreviousRaceStart()));
			prevRaceAdapter.addRow("Finish:", Util.emptyToDashes(driverInfo.getPreviousRaceFinish()));
			// Points and bonus each go through Util.emptyToDashes on their own before being
			// joined, so each side of the slash is handled independently.
			prevRaceAdapter.addRow(
					"Points/Bonus:",
					(Util.emptyToDashes(driverInfo.getPreviousRacePoints()) + "/" + Util.emptyToDashes(driverInfo
							.getPreviousRaceBonus())));
			adapter.addAdapter(prevRaceAdapter);

			// season stats
			adapter.addView(getDataHeader(R.string.season_stats));

			DriverDetailRowAdapter seasonStatsAdapter = new DriverDetailRowAdapter();
			seasonStatsAdapter.addRow("Points Position:", Util.emptyToDashes(driverInfo.getRank()));
			seasonStatsAdapter.addRow("Total Points:", Util.emptyToDashes(driverInfo.getPoints()));
			seasonStatsAdapter.addRow("Points Behind Lead:", Util.emptyToDashes(driverInfo.getBehindLeader()));
			seasonStatsAdapter.addRow("+/-:", Util.emptyToDashes(driverInfo.getChangeRank()));
			// Starts and wins are joined with a slash in the same way.
			seasonStatsAdapter.addRow("Starts/Win:", (Util.emptyToDashes(driverInfo.getStarts()) + "/" + Util
					.emptyToDashes(driverInfo.getWins())));
			seasonStatsAdapter.addRow("Top 5:", Util.emptyToDashes(driverInfo.getTopFive()));
			seasonStatsAdapter.addRow("Top 10:", Util.emptyToDashes(driverInfo.getTopTen()));
			seasonStatsAdapter.addRow("Laps on Lead:", Util.emptyToDashes(driverInfo.getLapsOnLead()));
			seasonStatsAdapter.addRow("Total Laps:", Util.emptyToDashes(driverInfo.getTotalLaps()));
			seasonStatsAdapter.addRow("Percentage:", Util.emptyToDashes(driverInfo.getPercentage()));
			seasonStatsAdapter.addRow("Mile Leader Rank:", Util.emptyToDashes(driverInfo.getMilesLeaderRank()));
			seasonStatsAdapter.addRow("Laps Run on Lead Rank:", Util.emptyToDashes(driverInfo.getLeadLapsRank()));
			adapter.addAdapter(seasonStatsAdapter);

			// career stats
			DriverDetailRowAdapter careerStatsAdapter = new DriverDetailRowAdapter();

			// The header goes in before the career rows' adapter, keeping the header-then-rows
			// order of the other sections even though the adapter object was created first.
			adapter.addView(getDataHeader(R.string.career_stats));
			careerStatsAdapter.addRow("Starts:", Util.emptyToDashes(driverInfo.getCareerStarts()));
			careerStatsAdapter.addRow("Wins:", Util.emptyToDashes(driverInfo.getCareerWins()));
			careerStatsAdapter.addRow("Top 5:", Util.emptyToDashes(driverInfo.getCareerTop5()));
			careerStatsAdapter.addRow("Top 10:", Util.emptyToDashes(driverInfo.getCareerTop10()));
			careerStatsAdapter.addRow("Avg Start:", Util.emptyToDashes(driverInfo.getCareerAverageStart()));
			careerStatsAdapter.addRow("Avg Finish:", Util.emptyToDashes(driverInfo.getCareerAverageFinish()));
			careerStatsAdapter.addRow("Championships:", Util.emptyToDashes(driverInfo.getCareerChampionships()));

			adapter.addAdapter(careerStatsAdapter);

			// The finished MergeAdapter replaces whatever adapter the list had; mList must already
			// exist from onCreateView.
			mList.setAdapter(adapter);
		}
	}
}
