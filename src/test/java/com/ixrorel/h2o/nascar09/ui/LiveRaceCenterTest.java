/*
 * Covers the Live Race Center page, opened from the home menu, and the drop-down behind the home
 * screen's LIVE button. Each row pairs a label with a live state, and rows() joins them as
 * "label=state;". The tests check which screen or web page each row starts for the simulated
 * carrier, and that the drop-down lists only rows with a live state. They also check that the
 * drop-down follows the dashboard of a later poll, that the rows follow the schedule and dashboard
 * feeds, and that a failed schedule shows the error view.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.adapters.LiveRaceCenterAdapter;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRaceCenterTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (LiveRaceCenterAdapter.Item item : Screens.items(list, LiveRaceCenterAdapter.Item.class)) {
			// A row with no live state prints as "=null", as NASCAR on Speed does on the full
			// page.
			sb.append(item.getLabel()).append('=').append(item.getLiveLabel()).append(';');
		}
		return sb.toString();
	}

	/** Taps the row with the label and returns the screen it opens (not yet created). */
	private static Intent click(ListView list, String label) {
		return Screens.open(list, item -> label.equals(((LiveRaceCenterAdapter.Item) item).getLabel()));
	}

	private static ListView page() {
		SeriesHomeActivity home = Screens.home("Live Race Center");
		// The page is the fragment tagged "home", so the list is searched inside that fragment's
		// view.
		return Screens.find(home.getSupportFragmentManager().findFragmentByTag("home").getView(), ListView.class);
	}

	@Test
	public void menuRowOpensPageWithLiveStatesAndRowsOpenTheirScreens() {
		Screens.sim("Sprint");
		ListView list = page();
		// Six rows are expected for a Sprint device, with NASCAR on Speed the only one that has no
		// live state.
		assertEquals("Race Radio=LISTEN NOW;In-Car Audio=LISTEN NOW;Pit Pass=WATCH NOW;Race Buddy=WATCH NOW;"
				+ "NASCAR on Speed=null;Leaderboard=WATCH NOW;", rows(list));
		assertEquals(RaceAudioActivity.class.getName(), click(list, "Race Radio").getComponent().getClassName());
		// In-Car Audio opens the same kind of screen as Race Radio but with the "incar" flag set.
		assertTrue(click(list, "In-Car Audio").getBooleanExtra("incar", false));
		assertEquals(PitpassActivity.class.getName(), click(list, "Pit Pass").getComponent().getClassName());
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		assertEquals(NosActivity.class.getName(), click(list, "NASCAR on Speed").getComponent().getClassName());
		// On Sprint the Leaderboard row goes to Pit Pass.
		assertEquals(PitpassActivity.class.getName(), click(list, "Leaderboard").getComponent().getClassName());
	}

	@Test
	public void deviceFailingCarrierCheckGetsWebPagesWhereTheCodeSays() throws Exception {
		// No carrier is simulated, so this device fails the carrier check.
		Screens.nosProgrammeLive();
		ListView list = page();
		// Both audio rows share one web page.
		assertEquals("http://static-content.example/www/raceaudio_a.html", click(list, "Race Radio").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/raceaudio_a.html", click(list, "In-Car Audio").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/pitpass_a.html", click(list, "Pit Pass").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/speed_a.html", click(list, "NASCAR on Speed").getStringExtra("wu"));
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		Intent leaderboard = click(list, "Leaderboard");
		assertEquals(LeaderboardActivity.class.getName(), leaderboard.getComponent().getClassName());
		// Off Sprint the Leaderboard row opens the leaderboard screen with board type 7.
		assertEquals(7, leaderboard.getIntExtra("type", -1));
	}

	@Test
	public void liveButtonDropsDownTheLiveRowsOnlyAndARowOpensItsScreen() throws Exception {
		Screens.sim("Sprint");
		SeriesHomeActivity home = Screens.home();
		TextView live = Screens.find(home, TextView.class, "LIVE");
		// The button shows its active background because the dashboard has live content.
		assertEquals(R.drawable.live_button_selector_active, shadowOf(live.getBackground()).getCreatedFromResId());
		live.performClick();
		// Waits until the drop-down's list has rows before looking up the fragment.
		TestServices.runUntil(() -> !rows(Screens.find(home.findViewById(R.id.live_content), ListView.class)).isEmpty(), 5000);
		Fragment dropdown = home.getSupportFragmentManager().findFragmentByTag("live");
		ListView list = Screens.find(dropdown.getView(), ListView.class);
		// Five rows: the row with no live state is left out of the drop-down.
		assertEquals("Race Radio=LISTEN NOW;In-Car Audio=LISTEN NOW;Pit Pass=WATCH NOW;Race Buddy=WATCH NOW;"
				+ "Leaderboard=WATCH NOW;", rows(list));
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		AppRunner.run(500);
		// Opening a row hides the drop-down.
		assertTrue(dropdown.isHidden());

		// the next poll's dashboard, in which Race Buddy is over, is the one the re-shown drop-down lists
		StandInServer.override("dashboard/data.json", TestApp.feed("dashboard/data.json").replace("\"IsLiveRacebuddy\":true", "\"IsLiveRacebuddy\":false"));
		// 16 s of simulated time lets the dashboard service poll again and pick up the changed
		// feed before the button is pressed a second time.
		TestServices.run(16000);
		live.performClick();
		// The same list view is reused, so the test waits for it to be shown again and refilled
		// without Race Buddy.
		TestServices.runUntil(() -> !dropdown.isHidden() && !rows(list).isEmpty() && !rows(list).contains("Race Buddy"), 5000);
		assertEquals("Race Radio=LISTEN NOW;In-Car Audio=LISTEN NOW;Pit Pass=WATCH NOW;Leaderboard=WATCH NOW;", rows(list));
	}

	@Test
	public void raceBuddyRowStaysWhenThePitPassScheduleHoldsNoRaces() throws Exception {
		// Points Pit Pass at the "BG" series, then serves that series' schedule, fetched from the
		// nationwide feed, with no races.
		StandInServer.override("dashboard/data.json", TestApp.feed("dashboard/data.json").replace("\"NextSeriesPitpass\":\"WC\"", "\"NextSeriesPitpass\":\"BG\""));
		StandInServer.override("raceSchedule/series/nationwide/data.json", "{\"Race\":null}");
		String rows = rows(page());
		// The rows string doubles as the assertion message, so a failure shows what was listed.
		assertTrue(rows, rows.contains("Race Buddy=") && !rows.contains("Pit Pass="));
	}

	@Test
	public void scheduleFeedFailingShowsTheErrorView() {
		// A null override makes the feed fail, so the screen shows its empty and error views.
		StandInServer.override("raceSchedule/series/sprintcup/data.json", null);
		SeriesHomeActivity home = Screens.home("Live Race Center");
		assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.txt_error).getVisibility());
	}
}
