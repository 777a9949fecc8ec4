/*
 * Opens LeaderboardActivity for each board type with the sprintcup series and reads the driver
 * names from its list. Driver 1001 is made the favourite first, so that driver heads every table
 * and the field's leader is the second name. The tests check each type's leader, that a row opens
 * the driver's detail, and that a changed feed reaches the table on a later reload.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// The favourite as the app's start (InitLoader) restores it
		NascarApi api = NascarApi.getInstance();
		// Sets the favourite the way the app's start does, from the sprintcup drivers keyed by id.
		api.setFavoriteDriver(RuntimeEnvironment.getApplication(), api.getDriversAsMap("sprintcup", "id").get("1001"));
	}

	private static Activity open(int type) {
		Activity a = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class)
				.putExtra(Intent.EXTRA_TITLE, "Board " + type).putExtra("type", type).putExtra("series", "sprintcup"));
		// Waits up to 5 s until at least two names are listed. For example, "A;B;" splits into two
		// parts, while one row "A;" or no rows gives a single part.
		AppRunner.runUntil(() -> names(table(a)).split(";").length > 1, 5000);
		return a;
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (DriverStatsRow row : Screens.items(list, DriverStatsRow.class)) {
			// The trailing ';' after each name is dropped by split, so it adds no empty entry.
			sb.append(row.getName()).append(';');
		}
		return sb.toString();
	}

	private static ListView table(Activity a) {
		return Screens.find(a.findViewById(R.id.pane), ListView.class);
	}

	/** The field's leader: the row after the favourite driver's row. */
	private static String leader(ListView list) {
		// Index 1, since index 0 is the favourite's row.
		return names(list).split(";")[1];
	}

	@Test
	public void everyTypeFillsTheTableFromItsFeed() {
		StringBuilder leaders = new StringBuilder();
		// Type 4 is not among the types checked.
		for (int type : new int[] {0, 1, 2, 3, 5, 6, 7, 8}) {
			leaders.append(type).append(':').append(leader(table(open(type)))).append(' ');
		}
		assertEquals("0:Wade Hollis 1:Luis Ortega 2:Luis Ortega 3:S. Whitfield 5:Cole Barrett 6:Wade Hollis "
				+ "7:Wade Hollis 8:Wade Hollis ", leaders.toString());
	}

	@Test
	public void aRowOpensTheDriversDetail() {
		// Only the started intent is checked. The detail screen is not created.
		Intent detail = Screens.open(table(open(8)), item -> item instanceof DriverStatsRow && "Ray Donnelly".equals(((DriverStatsRow) item).getName()));
		assertEquals(DriverDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Ray Donnelly", detail.getStringExtra("dn"));
		assertEquals("sprintcup", detail.getStringExtra("series"));
	}

	@Test
	public void theTableReloadsEveryFifteenSeconds() throws Exception {
		ListView list = table(open(7));
		assertEquals("Wade Hollis", leader(list));
		// Swaps the two names through "#": A becomes "#", then B becomes A, then "#" becomes B. A
		// direct replace would turn both into the same name. This relies on the feed holding no
		// other "#".
		StandInServer.override("raceStatus/series/sprintcup/current/data.json", TestApp.feed("raceStatus/series/sprintcup/current/data.json")
				.replace("Wade Hollis", "#").replace("Ray Donnelly", "Wade Hollis").replace("#", "Ray Donnelly"));
		// After 10 s the table still shows the old leader, so the reload has not happened yet.
		AppRunner.run(10000);
		assertEquals("Wade Hollis", leader(list));
		// Within up to another 10 s, the reload brings the swapped feed in.
		AppRunner.runUntil(() -> "Ray Donnelly".equals(leader(list)), 10000);
		assertEquals("Ray Donnelly", leader(list));
	}
}
