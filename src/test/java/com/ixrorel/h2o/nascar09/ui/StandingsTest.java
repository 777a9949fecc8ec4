/*
 * Checks the standings two ways. The first is the side-menu Standings section, which must show the
 * favourite's own block first, reveal a Top 5 view only after its tab is tapped, and open a
 * driver's detail from a row, passing the name and series as extras. The second is the Standings
 * button in the home's My Driver list, which must open a StandingsActivity that loads the same
 * standings.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandingsTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void sideMenuStandingsPutsTheFavouriteOnTopAndARowOpensTheDriver() {
		SeriesHomeActivity home = Screens.home("Standings");
		// points: the favourite's own section first, then the whole field
		assertTrue(AppRunner.describe(home).contains("As of Darlington\n  My Driver\n  Points\n  Behind\n  6\n  C. Barrett\n  431\n  -81\n  Driver"));
		assertFalse(AppRunner.shows(home, "Top 5"));
		Screens.tap(home, "TOP 5");
		assertTrue(AppRunner.shows(home, "Top 5"));

		// Finds the list that contains the driver's text, then taps the row that shows it exactly.
		Screens.clickRow(Screens.find(home, ListView.class, "W. Hollis"), "W. Hollis");
		Activity detail = AppRunner.next(1000);
		assertTrue(detail instanceof DriverDetailActivity);
		// The detail screen gets the full name under "dn" and the series under "series".
		assertEquals("Wade Hollis", detail.getIntent().getStringExtra("dn"));
		assertEquals("sprintcup", detail.getIntent().getStringExtra("series"));
	}

	@Test
	public void homeStandingsButtonOpensTheStandings() {
		SeriesHomeActivity home = Screens.home();
		// The button sits inside a list row, so the view itself is clicked rather than the row.
		Screens.inRow(Screens.find(home, ListView.class, "My Driver"), "Standings").performClick();
		Activity standings = AppRunner.next(1000);
		AppRunner.run(2000);
		assertTrue(standings instanceof StandingsActivity);
		assertTrue(AppRunner.shows(standings, "As of Darlington"));
	}
}
