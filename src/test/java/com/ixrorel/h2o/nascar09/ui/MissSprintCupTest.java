package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrorel.h2o.nascar09.R;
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
		SeriesHomeActivity home = Screens.home("1001");
		Screens.menu(home, "Miss Sprint Cup");
		View pane = home.findViewById(R.id.fragment_container);
		assertTrue(AppRunner.shows(home, "Miss Sprint Cup represents the series at every race, meeting fans and presenting the trophy in victory lane."));
		Screens.find(pane, "TWITTER").performClick();
		AppRunner.run(1000);
		assertTrue(AppRunner.shows(home, "Thanks Darlington, what a finish!"));

		Screens.find(pane, "Share").performClick();
		AppRunner.run(500);
		String shared = home.getSupportFragmentManager().findFragmentByTag("shareDialog").getArguments().getString("shareMessage");
		assertTrue(shared, shared.contains("Miss Sprint Cup at Michigan"));
		Screens.clickRow(Screens.listOf(Screens.find(pane, "Photos")), "Sights & Sounds: Darlington 1");
		Activity player = AppRunner.next(1000);
		assertTrue(player instanceof VideoPlayerActivity);
		assertEquals("Sights & Sounds: Darlington 1", player.getIntent().getStringExtra("android.intent.extra.title"));
		assertTrue(player.getIntent().getData().getPath().endsWith(".mp4"));
	}
}
