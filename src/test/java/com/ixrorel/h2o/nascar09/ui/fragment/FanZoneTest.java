/*
 * Checks the Fan Zone section's sign-up forms. A completed sign-up on the first zone must swap the
 * form for a registered message and logo, store the zone id and email in default shared
 * preferences, and still show as registered after a reset. The Rewards tab must show its own zone.
 * On the Inside Lane tab a 3-digit zip must bring an alert with the service's message and leave no
 * Inside Lane id stored. insideLane picks out that tab's form, and signUp fills and submits either
 * form.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FanZoneTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/** The Inside Lane page: a form without the zone's terms. */
	private static View insideLane(View v) {
		// A ListView holding a Submit button but no terms view is taken for the Inside Lane form;
		// the first zone's form has the terms, so it never matches.
		if (v instanceof ListView && v.findViewById(R.id.btnSubmit) != null && v.findViewById(R.id.fanZoneTerms) == null) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = insideLane(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Fills the form, ticks email updates and taps Submit. */
	private static void signUp(View form, String email, String zip) {
		((EditText) form.findViewById(R.id.inputFirstName)).setText("Dana");
		((EditText) form.findViewById(R.id.inputLastName)).setText("Reyes");
		((EditText) form.findViewById(R.id.inputEmail)).setText(email);
		((EditText) form.findViewById(R.id.inputZipCode)).setText(zip);
		((EditText) form.findViewById(R.id.inputPhoneNumber)).setText("(704) 555-0142");
		((CheckBox) form.findViewById(R.id.checkBoxEmail)).setChecked(true);
		// The submit reaches a service, so the run afterwards gives its reply time to update the
		// screen.
		form.findViewById(R.id.btnSubmit).performClick();
		AppRunner.run(2000);
	}

	@Test
	public void rockSweepsShowsItsZoneASignUpRegistersAlsoAfterARestartAndRewardsShowsItsZone() {
		SeriesHomeActivity home = Screens.home("Fan Zone");
		assertTrue(AppRunner.shows(home, "Sign up for a chance to win a trip for two to the season finale."));
		assertTrue(AppRunner.shows(home, "No purchase necessary."));
		// The form is the shown ListView whose combined texts contain "No purchase".
		View form = Screens.find(home, ListView.class, "No purchase");
		// Waiting for the zone image makes sure the form has fully loaded before it is filled.
		assertTrue(AppRunner.runUntil(() -> ((ImageView) form.findViewById(R.id.fanZoneImage)).getDrawable() != null, 5000));
		signUp(form, "dana@example.com", "28202");
		// After registration the same section shows a list with the registered text, and its logo
		// must load.
		ImageView logo = (ImageView) Screens.find(home, ListView.class, "You are registered").findViewById(R.id.fanZoneSprintLogo);
		assertTrue(AppRunner.runUntil(() -> logo.getDrawable() != null, 5000));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("rocksweeps", prefs.getString("fzrsid", null));
		assertEquals("dana@example.com", prefs.getString("email", null));

		// After a reset the section must read the stored registration and show the registered text
		// in place of the form.
		TestApp.reset();
		home = Screens.home("Fan Zone");
		assertTrue(AppRunner.shows(home, "You are registered. Thank you!"));
		assertFalse(AppRunner.shows(home, "No purchase necessary."));
		Screens.tap(home, "Rewards");
		assertTrue(AppRunner.shows(home, "Check in at the track to earn rewards and exclusive content."));
	}

	@Test
	public void aSignUpTheServiceRefusesShowsItsMessageAndStoresNothing() {
		SeriesHomeActivity home = Screens.home("Fan Zone");
		Screens.tap(home, "Inside Lane");
		// The zip "282" has only 3 digits, so the service refuses it and its reply becomes the
		// alert's message.
		signUp(insideLane(home.getWindow().getDecorView()), "dana@example.com", "282");
		assertEquals("Zip code must be 5 digits: 282", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("fzilid", null));
	}
}
