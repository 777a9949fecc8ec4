/*
 * Walks the app's navigation from launch: choosing a favourite driver in the welcome flow,
 * following or skipping promotions, and switching fragments and series from the home screen's side
 * menu and action bar. The launch tests start SplashActivity and take each following screen with
 * AppRunner.next. Each step therefore depends on the screen before it having started the next one.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.ui.fragment.FanZoneFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.NewsFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.SeriesHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void pickingADriverStoresTheFavouriteAndGoesToPromos() {
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity welcome = AppRunner.next(10000);
		// Runs the welcome screen's pending work before its button is clicked.
		AppRunner.run(1000);
		welcome.findViewById(R.id.buttonSelectMyDriver).performClick();
		Activity select = AppRunner.next(1000);
		assertTrue(select instanceof SelectDriverActivity);
		ListView list = Screens.find(select.findViewById(R.id.pane), ListView.class);
		// The driver list is waited for until it has an adapter and more than one row, so clicking
		// row 0 hits a real driver.
		AppRunner.runUntil(() -> list.getAdapter() != null && list.getCount() > 1, 5000);
		assertTrue(AppRunner.shows(select, "Select Your Favorite Driver"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Row 0 is the driver with id 1001; picking it writes that id under fdid in the nascar
		// preferences and finishes the picker, which then leads to PromoActivity.
		assertEquals("1001", select.getSharedPreferences("nascar", 0).getString("fdid", null));
		assertTrue(select.isFinishing());
		Activity promo = AppRunner.next(1000);
		assertTrue(promo instanceof PromoActivity);
	}

	@Test
	public void promoButtonsFollowTheLinkOrGoToTheNextPromo() {
		// A favourite is set first, so the launch below goes from the splash straight to the
		// promotions.
		AppRunner.favourite("1001");
		// Two promotions: the first links to a web page and labels both buttons, the second links
		// to the app's own Fan Zone and labels only button1.
		StandInServer.override("promotions/data.json", "{\"Promotion\":["
				+ "{\"Id\":\"1\",\"Title\":\"Web Promo\",\"Link\":\"${server}/www/promo.html\",\"LinkLabel1\":\"Open\",\"LinkLabel2\":\"Next\"},"
				+ "{\"Id\":\"2\",\"Title\":\"Fan Promo\",\"Link\":\"nascar:Fan Zone\",\"LinkLabel1\":\"Go\"}]}");
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity first = AppRunner.next(10000);
		assertTrue(AppRunner.shows(first, "Web Promo"));
		// For a web link, button1 starts an ACTION_VIEW intent and the promo stays open.
		first.findViewById(R.id.button1).performClick();
		Intent browser = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("/www/promo.html"));
		assertFalse(first.isFinishing());
		// button2 finishes this promo and starts the next one.
		first.findViewById(R.id.button2).performClick();
		assertTrue(first.isFinishing());
		Activity second = AppRunner.next(1000);
		assertTrue(AppRunner.shows(second, "Fan Promo"));
		// The nascar: link opens the home screen on the named section, here Fan Zone.
		second.findViewById(R.id.button1).performClick();
		Activity home = AppRunner.next(1000);
		// Runs pending work so the Fan Zone fragment is in place before mCurrentFragment is read.
		AppRunner.run(1000);
		assertTrue(((SeriesHomeActivity) home).mCurrentFragment instanceof FanZoneFragment);
	}

	@Test
	public void sideMenuShowsItsFragmentAndSeriesSwitchRebuildsTheMenu() {
		SeriesHomeActivity home = Screens.home();
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		// Sprint Cup's side menu has 12 entries. Selecting navigation item 1 switches the series
		// to nationwide, rebuilds the menu with 9 entries and puts the series home fragment back
		// under the home tag.
		assertEquals(12, menu.getCount());
		Screens.menu(home, "News");
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof NewsFragment);
		home.getSupportActionBar().setSelectedNavigationItem(1);
		AppRunner.run(500);
		assertEquals("nationwide", NascarApi.getInstance().getSelectedSeries());
		assertEquals(9, menu.getCount());
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof SeriesHomeFragment);
	}
}
