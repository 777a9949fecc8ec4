/*
 * Drives the Settings section of the home screen's side menu. Each test starts from a reset app
 * whose telephony service reports a network operator name, opens Settings through Screens.home,
 * and works on the settings list. The tests tap rows and check what those taps start: the help
 * mail inside a chooser, the notifications screen, the paged tutorial, and three about pages with
 * their website links. The last test flips the environment and sees the dashboard reload from the
 * other base as a posted notification. It then checks across TestApp.reset calls that the choice
 * is stored and that a second toggle undoes it.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set in setUp before every test; mList is the list the Settings section shows.
	 */
	private SeriesHomeActivity mHome;
	private ListView mList;

	@Before
	public void setUp() {
		TestApp.reset();
		// The help-mail test expects this name as the Carrier line at the end of the mail body, so
		// it is set before the home opens.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Acme Mobile");
		mHome = Screens.home("Settings");
		// Screens.find returns the first shown ListView, depth first; if none is shown it returns
		// null and every test fails on its first use of mList.
		mList = Screens.find(mHome, ListView.class);
	}

	@Test
	public void settingsRowsSendHelpMailOpenNotificationsAndShowTheVersion() {
		// nine rows and the version row: the developer rows stay hidden
		assertEquals(10, mList.getCount());
		// Item 9 is a TextView while item 8 is a plain string, so the adapter mixes row types;
		// with a count of 10, the version row is the last one.
		assertEquals("Version: 1.0.1", ((TextView) mList.getItemAtPosition(9)).getText().toString());
		assertEquals("About Dorvofen", mList.getItemAtPosition(8));

		Screens.clickRow(mList, "Help / Contact Us");
		// clickRow fires performItemClick, so the chooser is the next activity the home started;
		// the SEND intent travels inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("help@sportsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"Device: " + Build.MODEL + "\nVersion: 1.0.1\nCarrier: Acme Mobile"));

		Screens.clickRow(mList, "Notifications / Alerts");
		assertTrue(AppRunner.next(1000) instanceof NotificationsActivity);
		AppRunner.run(1000);
	}

	@Test
	public void tutorialPagesThroughAndCloses() {
		Screens.clickRow(mList, "App Tutorial");
		Activity tutorial = AppRunner.next(1000);
		ViewPager pager = Screens.find(tutorial, ViewPager.class);
		Button next = Screens.find(tutorial, Button.class, "Next");
		// Next is tapped pages - 1 times: with 4 pages the loop expects items 1, 2 and 3, and on
		// the last page Next is hidden and Close finishes the tutorial.
		int pages = tutorial.getResources().getStringArray(R.array.tutorial_pages).length;
		for (int i = 1; i < pages; i++) {
			next.performClick();
			assertEquals(i, pager.getCurrentItem());
		}
		assertFalse(next.isShown());
		Screens.find(tutorial, Button.class, "Close").performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void aboutPagesShowTheirTextAndOpenTheirLinks() {
		// Each triple holds the menu row, a text the page must show, and the path its Website row
		// loads under the StandInServer.start() base; "/" is that base's root.
		String[][] pages = {{"About NASCAR", "Race Day Live: live races", "/www/nascar.html"},
				{"About Sprint", "The Sprint Cup Series is the top level", "/"},
				{"About Dorvofen", "Dorvofen builds mobile apps", "/www/dorvofen.html"}};
		for (String[] page : pages) {
			Screens.clickRow(mList, page[0]);
			Activity about = AppRunner.next(1000);
			// Gives the about page time to load its text before shows is checked.
			AppRunner.run(2000);
			assertTrue(AppRunner.shows(about, page[1]));
			Screens.clickRow(Screens.find(about, ListView.class), "Website");
			Activity web = AppRunner.next(1000);
			assertTrue(web instanceof WebActivity);
			String url = shadowOf(Screens.find(web, WebView.class)).getLastLoadedUrl();
			assertEquals(StandInServer.start() + page[2], url);
		}
	}

	@Test
	public void environmentSwitchReloadsTheDashboardFromTheOtherBaseAndSurvivesARestart() throws IOException {
		// The extra UrgentMessage field is put only into the stage path's dashboard, at the front
		// of its state object, so a notification with that text proves the data came from the
		// other base.
		StandInServer.override("/nascar-stage/dashboard/data.json",
				TestApp.feed("dashboard/data.json").replace("{\"state\":{", "{\"state\":{\"UrgentMessage\":\"Stage feed\","));
		AppRunner.run(1000);
		NotificationManager nm = (NotificationManager) mHome.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is present yet, so the one awaited below can only come from the reload
		// after the switch.
		assertEquals(0, shadowOf(nm).size());
		// what the developer row "Switch to STAGING" does
		NascarApi.getInstance().toggleEnvironment(mHome);
		mHome.resetDashboard();
		AppRunner.runUntil(() -> shadowOf(nm).size() > 0, 5000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Stage feed", shadowOf(n).getContentText().toString());
		assertTrue(NascarApi.getInstance().isTestRaceOn());

		// After a reset the flag is still on, so it was stored; toggling again and resetting turns
		// it off.
		TestApp.reset();
		assertTrue(NascarApi.getInstance().isTestRaceOn());
		NascarApi.getInstance().toggleEnvironment(mHome);
		TestApp.reset();
		assertFalse(NascarApi.getInstance().isTestRaceOn());
	}
}
