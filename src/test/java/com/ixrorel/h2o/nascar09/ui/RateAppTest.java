/*
 * Checks the rate-the-app prompt. NascarApp counts uses under rateAppCount in the default
 * preferences and offers the dialog on the fourth. The dialog's three buttons open the store,
 * postpone, or turn the prompt off through the rateApp flag, and once it is off no uses are
 * counted. setUp sets favourite 1001 so that launches do not stop at the driver picker.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrorel.h2o.nascar09.NascarApp;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.ui.fragment.RateAppDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

	private Context mApp;
	private SharedPreferences mPrefs;

	@Before
	public void setUp() {
		TestApp.reset();
		mApp = RuntimeEnvironment.getApplication();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
		AppRunner.favourite("1001");
	}

	@Test
	public void fourthLaunchAsksToRateAndRateNowOpensTheStore() {
		// With no promotions, each splash launch ends on the home screen, which the cast below
		// expects.
		StandInServer.override("promotions/data.json", "{\"Promotion\":[]}");
		SeriesHomeActivity home = null;
		for (int launch = 1; launch <= 4; launch++) {
			AppRunner.launch(new Intent(mApp, SplashActivity.class));
			home = (SeriesHomeActivity) AppRunner.next(10000);
			// Only the fourth launch shows a RateAppDialogFragment under the dialog tag.
			assertEquals(launch == 4, home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RateAppDialogFragment);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.run(100);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ixrorel.h2o.nascar09", store.getDataString());
		assertFalse(mPrefs.getBoolean("rateApp", true));
	}

	@Test
	public void laterKeepsTheDialogAndNoThanksTurnsItOff() {
		SeriesHomeActivity home = Screens.home();
		home.showRateAppDialog();
		AppRunner.run(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppRunner.run(100);
		assertTrue(NascarApp.isRateAppDialogEnabled());
		assertTrue(mPrefs.getBoolean("rateApp", true));
		home.showRateAppDialog();
		AppRunner.run(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRunner.run(100);
		assertFalse(NascarApp.isRateAppDialogEnabled());
		assertFalse(mPrefs.getBoolean("rateApp", true));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void countingRuleShowsOnTheFourthUseThenStartsAgainAndStopsWhenTurnedOff() {
		// The first three uses bring the count to 1, 2 and 3 with no dialog. The fourth makes the
		// check true and resets the count to 0, so an immediate second check is false.
		for (int use = 1; use <= 3; use++) {
			NascarApp.incrementRateAppDialogCount(mApp);
			assertFalse(NascarApp.showRateAppDialogCheck(mApp));
		}
		assertEquals(3, mPrefs.getInt("rateAppCount", 0));
		NascarApp.incrementRateAppDialogCount(mApp);
		assertTrue(NascarApp.showRateAppDialogCheck(mApp));
		assertEquals(0, mPrefs.getInt("rateAppCount", -1));
		assertFalse(NascarApp.showRateAppDialogCheck(mApp));

		// Once the prompt is off, four more uses leave the count at 0 and the check false.
		NascarApp.setRateAppDialogEnabled(mApp, false);
		for (int use = 1; use <= 4; use++) {
			NascarApp.incrementRateAppDialogCount(mApp);
		}
		assertEquals(0, mPrefs.getInt("rateAppCount", -1));
		assertFalse(NascarApp.showRateAppDialogCheck(mApp));
	}
}
