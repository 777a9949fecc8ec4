/*
 * Checks where a launch from the splash ends up. A fresh install reaches the welcome screen. A
 * stored favourite with an empty promotions feed reaches the series home, which shows its
 * SeriesHomeFragment.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.ui.fragment.SeriesHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void firstRunReachesWelcome() {
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity next = AppRunner.next(10000);
		assertTrue(next instanceof WelcomeActivity);
	}

	@Test
	public void favouriteStoredReachesHome() {
		AppRunner.favourite("1001");
		// An empty Promotion list sends the splash straight to home; SplashTest shows that with
		// promos it goes to the promo screen.
		StandInServer.override("promotions/data.json", "{\"Promotion\":[]}");
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity home = AppRunner.next(10000);
		assertTrue(home instanceof SeriesHomeActivity);
		// Lets the home attach its fragment before mCurrentFragment is read.
		AppRunner.run(1000);
		assertTrue(((SeriesHomeActivity) home).mCurrentFragment instanceof SeriesHomeFragment);
	}
}
