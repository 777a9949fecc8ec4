/*
 * Drives the Miss Sprint Cup section of the series home screen through its bio text, its TWITTER
 * tab, the Share dialog and the Photos list, whose row starts the video player. Every step acts on
 * the same SeriesHomeActivity, so the order matters: the share message is read only after Share is
 * tapped, and the player is taken as the next activity only after the row click.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissSprintCupTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void tabsShowTheContentAVideoPlaysAndAPhotoIsShared() {
		SeriesHomeActivity home = Screens.home("Miss Sprint Cup");
		assertTrue(AppRunner.shows(home, "Miss Sprint Cup represents the series at every race, meeting fans and presenting the trophy in victory lane."));
		Screens.tap(home, "TWITTER");
		assertTrue(AppRunner.shows(home, "Thanks Darlington, what a finish!"));

		Screens.tap(home, "Share");
		// The dialog is found by its tag and its arguments are read directly, so the message is
		// checked without picking an app to send it to.
		String shared = home.getSupportFragmentManager().findFragmentByTag("shareDialog").getArguments().getString("shareMessage");
		assertTrue(shared, shared.contains("Miss Sprint Cup at Michigan"));
		Screens.clickRow(Screens.find(home, ListView.class, "Photos"), "Sights & Sounds: Darlington 1");
		// Takes the activity that the row click started; its intent carries the row's title and a
		// data URI whose path ends in .mp4.
		Activity player = AppRunner.next(1000);
		assertTrue(player instanceof VideoPlayerActivity);
		assertEquals("Sights & Sounds: Darlington 1", player.getIntent().getStringExtra("android.intent.extra.title"));
		assertTrue(player.getIntent().getData().getPath().endsWith(".mp4"));
	}
}
