/*
 * Covers the schedule: the season list with its pinned month header, a race's detail with its top
 * 5 and events, the full-results link, races in the other two series, and the home screen's
 * Schedule button. Each list is found by a row text it shows, and rows are then clicked by text.
 * Every opened screen is taken with AppRunner.next and given time to load before it is checked.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.ui.widget.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void seasonListPinsTheMonthAndARaceOpensItsDetail() {
		SeriesHomeActivity home = Screens.home("Schedule");
		PinnedHeaderListView season = Screens.find(home, PinnedHeaderListView.class, "Michigan 400");
		// Selects the second row and draws the list into a 480×800 bitmap so that the pinned
		// header is updated before its text is read.
		season.setSelection(1);
		AppRunner.run(100);
		season.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertEquals("May 2013", ((TextView) ReflectionHelpers.getField(season, "mHeaderView")).getText().toString());
		assertTrue(AppRunner.shows(home, "Friday, June 14"));

		Screens.clickRow(season, "Darlington 500");
		Activity detail = AppRunner.next(1000);
		AppRunner.run(2000);
		assertTrue(detail instanceof RaceDetailActivity);
		// Race Info: that race's top 5; Schedule: that race's events
		ListAdapter info = Screens.find(detail, ListView.class, "Darlington 500").getAdapter();
		// Counts only DriverStatsRow items among the adapter's rows; Darlington 500 must have
		// exactly 5.
		int rows = 0;
		for (int i = 0; i < info.getCount(); i++) {
			rows += info.getItem(i) instanceof DriverStatsRow ? 1 : 0;
		}
		assertEquals(5, rows);
		assertTrue(AppRunner.shows(detail, "Grant Mercer"));
		assertTrue(AppRunner.shows(detail, "Thursday, May 09"));
		// Full Results opens LeaderboardActivity with race number "10" and type 8 as extras.
		Screens.inRow(Screens.find(detail, ListView.class, "Darlington 500"), "Full Results").performClick();
		Activity results = AppRunner.next(1000);
		assertTrue(results instanceof LeaderboardActivity);
		assertEquals("10", results.getIntent().getStringExtra("rnum"));
		assertEquals(8, results.getIntent().getIntExtra("type", 0));
	}

	@Test
	public void otherSeriesRacesOpenThatRacesWeek() {
		SeriesHomeActivity home = Screens.home();
		// the second series: race detail holds the weekly list, of the tapped race
		Activity detail = race(home, R.id.menu_nw, "Road America 200", "Charlotte 300");
		assertTrue(detail instanceof RaceDetailActivity);
		assertTrue(AppRunner.shows(detail, "Thursday, May 23"));
		// the third series: the weekly screen
		Activity weekly = race(home, R.id.menu_cw, "Eldora 150", "Charlotte 200");
		assertTrue(weekly instanceof ScheduleWeeklyActivity);
		assertTrue(AppRunner.shows(weekly, "Wednesday, May 15"));
	}

	/** Switches to the series, taps the race in its season list (which shows the given race) and opens what it starts. */
	private static Activity race(SeriesHomeActivity home, int series, String shown, String race) {
		// Selecting the series menu item switches the series, then the Schedule entry is opened
		// from the side menu.
		home.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(series)));
		AppRunner.run(1000);
		Screens.menu(home, "Schedule");
		// The shown text only picks out the season list; the race text names the row that is
		// clicked.
		Screens.clickRow(Screens.find(home, ListView.class, shown), race);
		Activity a = AppRunner.next(1000);
		AppRunner.run(2000);
		return a;
	}

	@Test
	public void homeScheduleButtonOpensTheSeason() {
		SeriesHomeActivity home = Screens.home();
		// The Schedule button inside the My Driver row of the home list opens ScheduleActivity on
		// the season.
		Screens.inRow(Screens.find(home, ListView.class, "My Driver"), "Schedule").performClick();
		Activity schedule = AppRunner.next(1000);
		AppRunner.run(2000);
		assertTrue(schedule instanceof ScheduleActivity);
		assertTrue(AppRunner.shows(schedule, "Michigan 400"));
	}
}
