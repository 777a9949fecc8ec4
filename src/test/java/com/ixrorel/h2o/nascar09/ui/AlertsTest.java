/*
 * Push alerts, end to end. Each test opens the home screen with driver 1001 as the favourite, and
 * that registration subscribes the default topics on the push server. The alert settings screen
 * ticks or unticks checkboxes, and the NotificationService then reports each change to the server.
 * Broadcast RECEIVE intents stand for incoming pushes, and the tests tap the resulting
 * notifications to see which screen they start. The helpers must run in order: register sets
 * mHome, which openAlerts needs.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.util.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Push alerts: GCM registration from the home screen, the alert settings screen, push messages and their
 * notifications, the SMS opt-out and the NAI lookup, against the GCM client stand-in and the stand-in
 * push server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	/**
	 * A topic the alerts screen shows as a checkbox, ticked by default.
	 */
	private static final String RESULTS = "cond.race.unofficialraceresults.series=WC";
	/**
	 * A topic subscribed at registration with no checkbox, so it never appears in ticked() but
	 * stays on the server.
	 */
	private static final String BROADCAST = "cond.nascar.broadcast.android=true";

	private Application mApp;
	/**
	 * Set by register() and used by openAlerts(), so register has to run first.
	 */
	private SeriesHomeActivity mHome;

	@Before
	public void setUp() {
		TestApp.reset();
		mApp = RuntimeEnvironment.getApplication();
		// Makes driver 1001 the favourite, which ticked() substitutes into driver keys.
		AppRunner.favourite("1001");
	}

	@Test
	public void homeRegistersAndSubscribesTheDefaultTopics() {
		String regId = register();
		// Registration alone should subscribe exactly the two default topics.
		assertEquals(new HashSet<>(Arrays.asList(RESULTS, BROADCAST)), StandInServer.topics(regId));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean(RESULTS, false));
	}

	@Test
	public void tickingAlertsSubscribesWhatTheScreenShows() {
		String regId = register();
		NotificationsActivity alerts = openAlerts();
		tick(alerts, "cond.race.flag.series=WC");
		// The checkbox key holds "%s" for the driver id. The server sees it with 1001 filled in.
		tick(alerts, "cond.driver.news.driverId=%s");
		Set<String> shown = ticked(alerts);
		assertEquals(new HashSet<>(Arrays.asList(RESULTS, "cond.race.flag.series=WC", "cond.driver.news.driverId=1001")), shown);
		// BROADCAST has no checkbox, so it is added by hand before comparing with what the server
		// holds.
		shown.add(BROADCAST);
		assertEquals(shown, StandInServer.topics(regId));
	}

	@Test
	public void untickingATopicUnsubscribesIt() {
		String regId = register();
		NotificationsActivity alerts = openAlerts();
		assertEquals(Collections.singleton(RESULTS), ticked(alerts));
		// tick() toggles, so tapping the already-ticked RESULTS box unticks it.
		tick(alerts, RESULTS);
		assertTrue(ticked(alerts).isEmpty());
		// Unticking removes RESULTS from the server but leaves BROADCAST.
		assertEquals(Collections.singleton(BROADCAST), StandInServer.topics(regId));
	}

	@Test
	public void pushNotificationOpensTheArticleOrTheVideo() {
		Screens.home();
		// The collapse key "7" becomes the notification id looked up next.
		push("7", "Breaking: Barrett wins", "read", "5001");
		Notification n = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		// For the alert "Breaking: Barrett wins", the title is "Breaking", the text before the
		// colon.
		assertEquals("Breaking", shadowOf(n).getContentTitle().toString());
		assertEquals("GCM: Breaking: Barrett wins", ShadowToast.getTextOfLatestToast());
		Activity read = open(n);
		assertTrue(read instanceof NewsDetailActivity);
		assertEquals("5001", read.getIntent().getStringExtra("id"));

		// The action "watch" with media id 7001 should lead to the player on that video's file.
		push("8", "Highlights", "watch", "7001");
		Activity watch = open(shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8));
		assertTrue(watch instanceof VideoPlayerActivity);
		assertTrue(watch.getIntent().getDataString().endsWith("/media/video/v7001.mp4"));
	}

	@Test
	public void pushForAnUnknownActionOpensTheAppAsAtStart() {
		// No home screen is opened first. An action that is neither read nor watch starts the app
		// from the beginning, which ends on PromoActivity here.
		push("9", "Fan poll today", "vote", "42");
		Activity next = open(shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9));
		assertTrue(next instanceof PromoActivity);
	}

	@Test
	public void closingTheSplashOptsThePhoneOutOfSmsOnce() {
		shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5551234567");
		closeSplash();
		// Runs the service the splash started, which tells the server to opt this number out.
		TestServices.run(100);
		assertTrue(StandInServer.smsUnsubscribed().contains("5551234567"));
		assertTrue(mApp.getSharedPreferences("nascar", 0).getBoolean("sms", false));
		closeSplash();
		// The second close starts no service, because the stored sms flag shows the opt-out was
		// already done.
		assertNull(shadowOf(mApp).getNextStartedService());
	}

	@Test
	public void sprintHomeStoresTheNaiAndHandsItToAnalytics() {
		Screens.sim("Sprint");
		// Analytics is initialised before the home screen opens. The log check below expects it to
		// receive the NAI.
		Analytics.getInstance().init(mApp);
		Screens.home();
		assertTrue(AppRunner.runUntil(() -> NascarApi.getInstance().hasNai(mApp), 5000));
		String nai = PreferenceManager.getDefaultSharedPreferences(mApp).getString("nascar_nai", null);
		// Expects a "setUserId" log line carrying the same NAI that was saved in preferences.
		assertTrue(ShadowLog.getLogsForTag("PocketShareSession").stream().anyMatch(l -> l.msg.equals("setUserId " + nai)));
	}

	/** The home screen registers with GCM; returns the registration id once the push server is told. */
	private String register() {
		mHome = Screens.home();
		// Gives the registration service 100 ms of simulated time to finish before the id is read
		// back.
		TestServices.run(100);
		return GCMRegistrar.getRegistrationId(mApp);
	}

	/** Side menu Settings, then its Notifications / Alerts row; waits until the screen shows its checkboxes. */
	private NotificationsActivity openAlerts() {
		Screens.menu(mHome, "Settings");
		Screens.clickRow(Screens.find(mHome, ListView.class), "Notifications / Alerts");
		// Waits up to 1 s for the screen the row starts, then up to 5 s for its preference list to
		// fill.
		NotificationsActivity alerts = (NotificationsActivity) AppRunner.next(1000);
		assertTrue(AppRunner.runUntil(() -> alerts.getListView().getCount() > 0, 5000));
		return alerts;
	}

	/** Taps the checkbox with the key, then lets NotificationService tell the push server. */
	private static void tick(NotificationsActivity alerts, String key) {
		Screens.click(alerts.getListView(), item -> item instanceof CheckBoxPreference && key.equals(((CheckBoxPreference) item).getKey()));
		// Gives the NotificationService time to send the subscribe or unsubscribe.
		TestServices.run(100);
	}

	/** The topics the screen shows ticked, a driver's key with the favourite driver's id. */
	private static Set<String> ticked(NotificationsActivity alerts) {
		Set<String> keys = new HashSet<>();
		for (CheckBoxPreference box : Screens.items(alerts.getListView(), CheckBoxPreference.class)) {
			if (box.isChecked()) {
				// Fills "%s" with 1001, so a driver key compares equal to the topic the server
				// stores. Keys without "%s" are unchanged.
				keys.add(String.format(box.getKey(), "1001"));
			}
		}
		return keys;
	}

	/** A push as the GCM host delivers it: a RECEIVE broadcast with the payload keys as extras. */
	private void push(String collapseKey, String alert, String action, String mediaId) {
		// The RECEIVE action with the app's package as category, and each payload key prefixed
		// "data.", as a GCM delivery looks.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName())
				.putExtra("data.alert", alert).putExtra("data.collapseKey", collapseKey)
				.putExtra("data.mediaActionKey", action).putExtra("data.mediaId", mediaId);
		mApp.sendBroadcast(intent);
		// 300 ms lets the receiver's service post the notification and the toast.
		TestServices.run(300);
	}

	/** Taps the notification: starts what it holds, then the screen the splash goes on to. */
	private Activity open(Notification n) {
		// Cleared so that AppRunner.next returns what this notification starts and not an earlier
		// activity.
		shadowOf(mApp).clearNextStartedActivities();
		AppRunner.launch(shadowOf(n.contentIntent).getSavedIntent());
		return AppRunner.next(10000);
	}

	/** Runs the splash until it goes on to the next screen, then closes it. */
	private void closeSplash() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(mApp, SplashActivity.class)).setup();
		assertTrue(AppRunner.runUntil(() -> splash.get().isFinishing(), 10000));
		// Taken through pause, stop and destroy so that closing the splash behaves as it does in
		// the app.
		splash.pause().stop().destroy();
	}
}
