/*
 * Covers the Drivers page of the home screen. Tapping a driver makes them the favourite and starts
 * an unsubscribe for the previous one. The info icon opens the driver's detail instead. The second
 * test gives the device a push registration id and follows the favourite driver's news topic on
 * the push server: ticked for the old favourite, dropped when the favourite changes, and
 * subscribed afresh for the new one.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.service.NotificationService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriversTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void aTapMakesTheFavouriteAndTheInfoIconOpensTheDriver() {
		SeriesHomeActivity home = Screens.home("Drivers");
		// Before any tap the favourite is Cole Barrett, listed above All Drivers.
		assertTrue(AppRunner.describe(home).contains("My Driver\n  Cole Barrett\n  All Drivers"));
		Screens.clickRow(Screens.find(home, ListView.class, "All Drivers"), "Wade Hollis");
		// Wade Hollis, id 1002, becomes the favourite.
		assertEquals("1002", NascarApi.getInstance().getFavoriteDriverId());
		Intent unsubscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.ACTION_UNSUBSCRIBE_DRIVER, unsubscribe.getAction());
		// The unsubscribe targets the previous favourite, 1001, not the new one.
		assertEquals("1001", unsubscribe.getStringExtra("driverId"));

		View row = Screens.inRow(Screens.find(home, ListView.class, "All Drivers"), "Grant Mercer");
		((View) row.getParent()).findViewById(R.id.driverInfo).performClick();
		Activity detail = AppRunner.next(1000);
		assertTrue(detail instanceof DriverDetailActivity);
		assertEquals("Grant Mercer", detail.getIntent().getStringExtra("dn"));
	}

	@Test
	public void aNewFavouriteLeavesTheOldDriversAlertsUntickedAndUnsubscribed() {
		// a device that has its push registration (kept where the GCM client keeps it)
		RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "reg-7").commit();
		SeriesHomeActivity home = Screens.home();
		tickMyDriverNews();
		assertTrue(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1001"));

		Screens.menu(home, "Drivers");
		Screens.clickRow(Screens.find(home, ListView.class, "All Drivers"), "Wade Hollis");
		// Lets the unsubscribe for 1001 reach the push server.
		TestServices.run(100);
		assertFalse(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1001"));
		// the box is unticked, so a tick subscribes the new favourite
		tickMyDriverNews();
		assertTrue(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1002"));
	}

	/** Opens the alerts screen, sees the favourite's news box unticked, ticks it and lets the service subscribe. */
	private static void tickMyDriverNews() {
		// Launched directly rather than through the menu, since only its preference list is
		// needed.
		PreferenceActivity alerts = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
		// The preference list fills asynchronously, so the test waits for the driver news key
		// before reading it.
		AppRunner.runUntil(() -> alerts.findPreference("cond.driver.news.driverId=%s") != null, 5000);
		// The box has to start unticked, both the first time and after the favourite changes, so
		// that the click subscribes.
		assertFalse(((CheckBoxPreference) alerts.findPreference("cond.driver.news.driverId=%s")).isChecked());
		Screens.clickRow(alerts.getListView(), "My Driver News");
		TestServices.run(100);
	}
}
