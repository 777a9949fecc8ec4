/*
 * Opens a driver's detail screen as a row in the drivers list would, by name and series. It checks
 * the summary, then the STATS and TWITTER tabs. A tweet row should start WebActivity on the
 * handle's page, and a news row should open that article.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverDetailTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void tabsShowTheDriverAndNewsAndTweetsOpenTheirPages() {
		// as a driver row opens it
		Activity detail = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class)
				.putExtra("dn", "Grant Mercer").putExtra("series", "sprintcup"));
		// Two seconds of simulated time let the driver's feeds load before the text checks.
		AppRunner.run(2000);
		assertTrue(AppRunner.shows(detail, "Summit Racing"));
		assertTrue(AppRunner.shows(detail, "Car Make:\n  Toyota"));
		Screens.tap(detail, "STATS");
		assertTrue(AppRunner.shows(detail, "Chase History"));
		Screens.tap(detail, "TWITTER");
		Screens.clickRow(Screens.find(detail, ListView.class, "GrantMercer"), "GrantMercer");
		// The web screen is only checked as a started intent, not created.
		Intent web = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The "wu" extra carries the page address, which ends in the driver's handle.
		assertTrue(web.getStringExtra("wu").endsWith("GrantMercer"));
		Screens.clickRow(Screens.find(detail, ListView.class, "Ortega on the pole for the Michigan 400"), "Ortega on the pole for the Michigan 400");
		// The news row's article is created, so its id extra can be read from the running
		// activity.
		Activity article = AppRunner.next(1000);
		assertTrue(article instanceof NewsDetailActivity);
		assertEquals("5003", article.getIntent().getStringExtra("id"));
	}
}
