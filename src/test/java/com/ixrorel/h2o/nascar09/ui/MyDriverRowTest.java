/*
 * Checks that the favourite driver's row on the home screen shows the standings rank as an
 * ordinal. Before the home screen loads it, the points feed is rewritten: the entry with
 * InternalID 1001 gets "Rank":"22" and the text "Rank":"6", is removed, so the row must read
 * "22nd" under Cole Barrett.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertTrue;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyDriverRowTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void homeShowsTheFavouritesRankAsAnOrdinal() throws IOException {
		String feed = "smartStandings/series/sprintcup/sortBy/points/data.json";
		StandInServer.override(feed, TestApp.feed(feed).replace("\"InternalID\":\"1001\",", "\"InternalID\":\"1001\",\"Rank\":\"22\",").replace("\"Rank\":\"6\",", ""));
		SeriesHomeActivity home = Screens.home();
		assertTrue(AppRunner.describe(home).contains("Cole Barrett\n  22nd"));
	}
}
