/*
 * Checks the Fantasy section's team slots and its tabs. pick taps a MY TEAM slot, checks that a
 * select screen opens with request code 510, and taps the named driver in its All Drivers list. It
 * then hands the select screen's result back to the home by hand, so the home handles it as it
 * would on a device. The tests check that a chosen driver stays in its slot across a reset, that a
 * long press empties the slot and stores that, and that a driver already on the team is refused.
 * They also check that each insight row opens the driver's detail.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.FantasyDriver;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.SelectFantasyDriverActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FantasyTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	private static ListView team(Activity home) {
		// The team list is the shown list that contains an empty slot's label.
		return Screens.find(home, ListView.class, "Add a Fantasy Driver");
	}

	/** Taps a MY TEAM slot, picks the driver on the screen that opens, and hands its result back. */
	private static void pick(SeriesHomeActivity home, int slot, String name) {
		ListView team = team(home);
		// Slot n sits at list position n + 1, one row below the top; slot 1, for example, is child
		// and position 2.
		team.performItemClick(team.getChildAt(slot + 1), slot + 1, slot + 1);
		Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
		// Only the lower 16 bits are compared because the support library keeps a fragment index
		// in the higher bits of the request code.
		assertEquals(510, shadowOf(home).peekNextStartedActivityForResult().requestCode & 0xffff);
		Activity select = AppRunner.next(3000);
		assertTrue(select instanceof SelectFantasyDriverActivity);
		AppRunner.runUntil(() -> AppRunner.shows(select, "All Drivers"), 5000);
		Screens.click(Screens.find(select, ListView.class, "All Drivers"),
				item -> item instanceof FantasyDriver && name.equals(((FantasyDriver) item).getName()));
		assertTrue(select.isFinishing());
		// The result is passed back to the home by hand because the select screen only finishes
		// and does not deliver it itself.
		shadowOf(home).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		AppRunner.run(500);
	}

	@Test
	public void chosenDriverFillsTheSlotAfterARestartAndALongPressEmptiesIt() {
		pick(Screens.home("Fantasy"), 1, "Owen Fisk");

		TestApp.reset();
		SeriesHomeActivity home = Screens.home("Fantasy");
		ListView team = team(home);
		// Child 2 is slot 1, the slot picked before the reset.
		View row = team.getChildAt(2);
		assertNotNull(Screens.find(row, TextView.class, "O. Fisk"));
		long down = SystemClock.uptimeMillis();
		// A long press is a down event, a wait past the long-press timeout plus 500 ms, then an up
		// event at the same point inside the row.
		team.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		AppRunner.run(ViewConfiguration.getLongPressTimeout() + 500);
		team.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
		AppRunner.run(500);
		assertFalse(AppRunner.shows(home, "O. Fisk"));
		TestApp.reset();
		// After another reset slot 1 is still empty, so the removal was stored.
		assertNull(NascarApi.getInstance().getMyFantasyDriver(1));
	}

	@Test
	public void aDriverAlreadyOnTheTeamIsRefused() {
		// Stores driver 1010 in slot 0 first; the test expects picking that driver again for slot
		// 1 to be refused.
		NascarApi.getInstance().setMyFantasyDriver(RuntimeEnvironment.getApplication(), "1010", 0);
		SeriesHomeActivity home = Screens.home("Fantasy");
		pick(home, 1, "Owen Fisk");
		assertEquals("Duplicate driver selected.", ShadowToast.getTextOfLatestToast());
		assertNull(NascarApi.getInstance().getMyFantasyDriver(1));
		// split with limit -1 keeps the empty trailing part, so the number of parts minus 1 equals
		// the number of occurrences: 4 slots still show the empty label.
		assertEquals(4, AppRunner.describe(home).split("Add a Fantasy Driver", -1).length - 1);
	}

	@Test
	public void tabsListFantasyClipsArticlesAndEachInsightWhoseRowOpensTheDriver() {
		SeriesHomeActivity home = Screens.home("Fantasy");
		Screens.tap(home, "VIDEOS");
		assertTrue(AppRunner.shows(home, "Fantasy Showdown: Darlington 2"));
		Screens.tap(home, "NEWS");
		assertTrue(AppRunner.shows(home, "Fantasy picks for Michigan"));
		Screens.tap(home, "INSIGHTS");
		Spinner spinner = Screens.find(home, Spinner.class, "Best This Week");
		// Each spinner choice must bring up a list that contains its own label; the labels are
		// checked in spinner order.
		String[] labels = {"Best This Week", "Point Standings", "Most Wins", "Most Top 10s", "Most Top 5s"};
		for (int i = 0; i < labels.length; i++) {
			spinner.setSelection(i);
			String label = labels[i];
			assertTrue(label, AppRunner.runUntil(() -> Screens.find(home, ListView.class, label) != null, 5000));
		}
		// An insight row's item is a DriverStatsRow whose data is a FantasyDriver, which is
		// matched by name.
		Screens.click(Screens.find(home, ListView.class, "Most Top 5s"),
				item -> item instanceof DriverStatsRow && "Luis Ortega".equals(((FantasyDriver) ((DriverStatsRow) item).getData()).getName()));
		Activity detail = AppRunner.next(3000);
		assertTrue(detail instanceof DriverDetailActivity);
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(detail, "ORTEGA"), 5000));
	}
}
