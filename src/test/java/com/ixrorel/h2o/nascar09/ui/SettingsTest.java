package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixrorel.h2o.nascar09.ui.NavigationTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private SeriesHomeActivity mHome;
	private ListView mList;

	@Before
	public void setUp() {
		TestApp.reset();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Acme Mobile");
		Driver d = new Driver();
		d.setInternalId("1001");
		NascarApi.getInstance().setFavoriteDriver(RuntimeEnvironment.getApplication(), d);
		mHome = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SeriesHomeActivity.class));
		ListView menu = (ListView) mHome.findViewById(R.id.menuList);
		menu.performItemClick(null, 11, 11);
		AppRunner.run(500);
		mList = find(mHome.findViewById(R.id.fragment_container), ListView.class);
	}

	@Test
	public void settingsRowsSendHelpMailOpenNotificationsAndShowTheVersion() {
		// nine rows and the version row: the developer rows stay hidden
		assertEquals(10, mList.getCount());
		assertEquals("Version: 1.0.1", ((TextView) mList.getItemAtPosition(9)).getText().toString());
		assertEquals("About Dorvofen", mList.getItemAtPosition(8));

		click(mList, "Help / Contact Us");
		Intent chooser = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("help@sportsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"Device: " + Build.MODEL + "\nVersion: 1.0.1\nCarrier: Acme Mobile"));

		click(mList, "Notifications / Alerts");
		assertTrue(AppRunner.next(1000) instanceof NotificationsActivity);
		AppRunner.run(1000);
	}

	@Test
	public void tutorialPagesThroughAndCloses() {
		click(mList, "App Tutorial");
		Activity tutorial = AppRunner.next(1000);
		ViewPager pager = find(tutorial.getWindow().getDecorView(), ViewPager.class);
		Button next = button(tutorial, "Next");
		int pages = tutorial.getResources().getStringArray(R.array.tutorial_pages).length;
		for (int i = 1; i < pages; i++) {
			next.performClick();
			assertEquals(i, pager.getCurrentItem());
		}
		assertFalse(next.isShown());
		button(tutorial, "Close").performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void aboutPagesShowTheirTextAndOpenTheirLinks() {
		String[][] pages = {{"About NASCAR", "NASCAR Mobile: live races", "/www/nascar.html"},
				{"About Sprint", "The Sprint Cup Series is the top level", "/"},
				{"About Dorvofen", "Dorvofen builds mobile apps", "/www/dorvofen.html"}};
		for (String[] page : pages) {
			click(mList, page[0]);
			Activity about = AppRunner.next(1000);
			AppRunner.run(2000);
			assertTrue(AppRunner.shows(about, page[1]));
			click(find(about.getWindow().getDecorView(), ListView.class), "Website");
			Activity web = AppRunner.next(1000);
			assertTrue(web instanceof WebActivity);
			String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
			assertEquals(StandInServer.start() + page[2], url);
		}
	}

	@Test
	public void environmentSwitchReloadsTheDashboardFromTheOtherBaseAndSurvivesARestart() throws IOException {
		String dashboard = new String(Files.readAllBytes(Paths.get("stubs/feeds/dashboard/data.json")), StandardCharsets.UTF_8);
		StandInServer.override("/nascar-stage/dashboard/data.json",
				dashboard.replace("{\"state\":{", "{\"state\":{\"UrgentMessage\":\"Stage feed\","));
		AppRunner.run(1000);
		NotificationManager nm = (NotificationManager) mHome.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
		// what the developer row "Switch to STAGING" does
		NascarApi.getInstance().toggleEnvironment(mHome);
		mHome.resetDashboard();
		AppRunner.runUntil(() -> shadowOf(nm).size() > 0, 5000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Stage feed", shadowOf(n).getContentText().toString());
		assertTrue(NascarApi.getInstance().isTestRaceOn());

		TestApp.reset();
		assertTrue(NascarApi.getInstance().isTestRaceOn());
		NascarApi.getInstance().toggleEnvironment(mHome);
		TestApp.reset();
		assertFalse(NascarApi.getInstance().isTestRaceOn());
	}

	private static void click(ListView list, String row) {
		for (int i = 0; i < list.getCount(); i++) {
			if (row.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	private static Button button(Activity a, String text) {
		ArrayList<View> views = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : views) {
			if (v instanceof Button) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
