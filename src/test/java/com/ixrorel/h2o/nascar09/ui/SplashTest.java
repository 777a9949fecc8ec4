/*
 * Covers the splash screen for a user who already has a favourite driver stored. One test lets the
 * splash run through. It then checks that the analytics session started, the favourite driver
 * loaded, and the promo screen followed with promos in its intent. The other test pauses and
 * resumes the splash while its launch message waits in mSplashHandler, and still expects the promo
 * screen to follow.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void configRegistrationStartsAnalyticsAndInitLoaderDeliversDriverAndPromos() {
		// With a favourite stored, the splash skips the welcome screen that a first run reaches.
		AppRunner.favourite("1001");
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity next = AppRunner.next(10000);
		// Only a finished config registration starts the analytics session
		assertTrue(ShadowLog.getLogsForTag("PocketShareSession").stream().anyMatch(l -> l.msg.startsWith("new session")));
		assertEquals("Cole Barrett", NascarApi.getInstance().getFavoriteDriver().getName());
		assertTrue(next instanceof PromoActivity);
		// The promos travel to the next screen as a parcelable list extra named "promos".
		List<Promo> promos = next.getIntent().getParcelableArrayListExtra("promos");
		assertEquals("Rock Sweeps", promos.get(0).getTitle());
	}

	@Test
	public void leavingTheSplashWhileItWaitsOutItsMinimumTimeLaunchesOnReturn() throws InterruptedException {
		AppRunner.favourite("1001");
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The handler is private, so it is read by reflection to see when the launch is queued.
		Handler launch = ReflectionHelpers.getField(splash.get(), "mSplashHandler");
		// the clock stands still until the data is in and the launch waits for the minimum splash time
		for (int i = 0; i < 1000 && !launch.hasMessages(1); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(launch.hasMessages(1));
		// Pausing and resuming while message 1 is still pending must not lose the launch.
		splash.pause().resume();
		assertTrue(AppRunner.next(10000) instanceof PromoActivity);
	}
}
