package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.service.NotificationService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		SeriesHomeActivity home = Screens.home("1001");
		Screens.menu(home, "Drivers");
		assertTrue(AppRunner.describe(home).contains("My Driver\n  Cole Barrett\n  All Drivers"));
		Screens.clickRow(Screens.listOf(Screens.find(home.findViewById(R.id.fragment_container), "All Drivers")), "Wade Hollis");
		assertEquals("1002", NascarApi.getInstance().getFavoriteDriverId());
		Intent unsubscribe = Screens.startedService(NotificationService.class);
		assertEquals(NotificationService.ACTION_UNSUBSCRIBE_DRIVER, unsubscribe.getAction());
		assertEquals("1001", unsubscribe.getStringExtra("driverId"));

		View row = Screens.inRow(Screens.listOf(Screens.find(home.findViewById(R.id.fragment_container), "All Drivers")), "Grant Mercer");
		((View) row.getParent()).findViewById(R.id.driverInfo).performClick();
		Activity detail = AppRunner.next(1000);
		assertTrue(detail instanceof DriverDetailActivity);
		assertEquals("Grant Mercer", detail.getIntent().getStringExtra("dn"));
	}

	@Test
	public void aNewFavouriteLeavesTheOldDriversAlertsUntickedAndUnsubscribed() {
		Application app = RuntimeEnvironment.getApplication();
		// a device that has its push registration (kept where the GCM client keeps it)
		app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "reg-7").commit();
		SeriesHomeActivity home = Screens.home("1001");
		tickMyDriverNews();
		assertTrue(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1001"));

		Screens.menu(home, "Drivers");
		Screens.clickRow(Screens.listOf(Screens.find(home.findViewById(R.id.fragment_container), "All Drivers")), "Wade Hollis");
		Robolectric.buildIntentService(NotificationService.class, Screens.startedService(NotificationService.class)).handleIntent();
		assertFalse(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1001"));
		// the box is unticked, so a tick subscribes the new favourite
		tickMyDriverNews();
		assertTrue(StandInServer.topics("reg-7").contains("cond.driver.news.driverId=1002"));
	}

	/** Opens the alerts screen, sees the favourite's news box unticked, ticks it and lets the service subscribe. */
	private static void tickMyDriverNews() {
		PreferenceActivity alerts = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
		AppRunner.runUntil(() -> alerts.findPreference("cond.driver.news.driverId=%s") != null, 5000);
		assertFalse(((CheckBoxPreference) alerts.findPreference("cond.driver.news.driverId=%s")).isChecked());
		Screens.clickRow(alerts.getListView(), "My Driver News");
		Robolectric.buildIntentService(NotificationService.class, Screens.startedService(NotificationService.class)).handleIntent();
	}
}
