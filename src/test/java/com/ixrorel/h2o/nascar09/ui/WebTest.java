/*
 * Checks the in-app web screen and the ways tweet rows reach it. The web screen loads the intent's
 * "wu" address with the host swapped for the StandInServer.start() base and shows "ttl" as its
 * title. Links keep loading in the same view, and Back walks the page history before it closes the
 * screen. Tweet rows on the home and on a driver's Twitter tab must open the matching account
 * page.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void webPageLoadsWithItsTitleAndBackWalksTheHistoryThenLeaves() {
		WebActivity web = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("wu", "http://www.sprint.example/www/pitpass.html").putExtra("ttl", "Pit Pass"));
		assertEquals("Pit Pass", web.getSupportActionBar().getTitle());
		WebView view = Screens.find(web, WebView.class);
		ShadowWebView page = shadowOf(view);
		// The host given in the intent is replaced by the StandInServer.start() base while the
		// path is kept.
		assertEquals(StandInServer.start() + "/www/pitpass.html", page.getLastLoadedUrl());
		// History entries are pushed by hand after each load so that Back has pages to walk.
		page.pushEntryToHistory(page.getLastLoadedUrl());

		// A link on the page opens in the same view
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.sprint.example/www/phones.html"));
		assertEquals(StandInServer.start() + "/www/phones.html", page.getLastLoadedUrl());
		page.pushEntryToHistory(page.getLastLoadedUrl());

		// With two entries the first Back returns to the earlier page and keeps the screen open;
		// the second, with nothing left to go back to, finishes it.
		back(web);
		assertEquals(StandInServer.start() + "/www/pitpass.html", view.getUrl());
		assertFalse(web.isFinishing());
		back(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void tweetRowsOnHomeAndDriverDetailOpenTheTweetsPage() {
		SeriesHomeActivity home = Screens.home();
		// Searches only the view of the "home" fragment and taps its first row whose item is a
		// Tweet.
		Screens.click(Screens.find(home.getSupportFragmentManager().findFragmentByTag("home").getView(), ListView.class), Tweet.class::isInstance);
		Activity web = AppRunner.next(3000);
		assertEquals(StandInServer.start() + "/MissSprintCup", shadowOf(Screens.find(web, WebView.class)).getLastLoadedUrl());

		Activity driver = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class)
				.putExtra("dn", "Cole Barrett").putExtra("series", "sprintcup"));
		AppRunner.run(1000);
		Screens.tap(driver, "TWITTER");
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(driver, "Good run today."), 3000));
		String tweet = "Good run today. Thanks to the whole Acme Oil crew!";
		// Screens matches a TextView on its whole text, so the row is found with the full tweet,
		// not the prefix waited for above.
		Screens.clickRow(Screens.find(driver, ListView.class, tweet), tweet);
		web = AppRunner.next(3000);
		assertEquals(StandInServer.start() + "/ColeBarrett", shadowOf(Screens.find(web, WebView.class)).getLastLoadedUrl());
	}

	/**
	 * Sends a down and then an up event, as one press of the key would.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
