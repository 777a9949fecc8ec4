/*
 * Marks a favourite driver, serves DashboardService through AppRunner and launches
 * SeriesHomeActivity under Robolectric. It then polls until the home list holds four
 * DriverStatsRow items and the lap header reads a number out of 200, and checks the rows, the
 * track name and the header flag. Last, it expects exactly one new worker thread, and that thread
 * must end once the activity is paused and stopped.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.ui.Screens;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SeriesHomeFragmentTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void homeLeaderboardFollowsTheStream() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only a driver with internal id "1001" is made favourite; if none matches, nothing is set
		// and the test goes on.
		for (Driver d : NascarApi.getInstance().getDrivers("sprintcup")) {
			if (d.getInternalId().equals("1001")) {
				NascarApi.getInstance().setFavoriteDriver(app, d);
			}
		}
		AppRunner.serve(DashboardService.class);
		// Taken before the activity exists, so that removing it later leaves only threads started
		// after launch.
		Set<Thread> before = Screens.workers();

		// setup() takes the activity through create, start and resume, so the fragment and its
		// list exist below.
		ActivityController<SeriesHomeActivity> home = Robolectric.buildActivity(SeriesHomeActivity.class, new Intent(app, SeriesHomeActivity.class)).setup();
		SeriesHomeActivity a = home.get();
		ListView list = ((SeriesHomeFragment) a.getSupportFragmentManager().findFragmentByTag("home")).mListView;
		// rows from the stream's car records named from the race order; the header's lap once the dashboard is in
		assertTrue(AppRunner.runUntil(() -> Screens.items(list, DriverStatsRow.class).size() == 4 && ((TextView) a.findViewById(R.id.lapInfo)).getText().toString().matches("\\d+/200"), 30000));
		// Each row becomes "rank car name stat1", so "7 2 Cole Barrett 2.400" comes first, ahead
		// of ranks 1 to 3.
		List<String> rows = Screens.items(list, DriverStatsRow.class).stream().map(r -> r.getRank() + " " + r.getCarNumber() + " " + r.getName() + " " + r.getStat1()).collect(Collectors.toList());
		assertEquals("[7 2 Cole Barrett 2.400, 1 5 Wade Hollis 0.000, 2 18 Ray Donnelly 0.400, 3 14 Sam Whitfield 0.800]", rows.toString());
		assertEquals("Michigan", ((TextView) a.findViewById(R.id.trackName)).getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		assertNotNull("the stream's flag", ((TextView) a.findViewById(R.id.lapInfo)).getCompoundDrawables()[2]);

		// leaving the home screen stops the stream
		Set<Thread> mine = Screens.workers();
		mine.removeAll(before);
		assertEquals(1, mine.size());
		home.pause().stop();
		// The lambda checks the very threads kept in mine.
		assertTrue(AppRunner.runUntil(() -> mine.stream().noneMatch(Thread::isAlive), 5000));
	}
}
