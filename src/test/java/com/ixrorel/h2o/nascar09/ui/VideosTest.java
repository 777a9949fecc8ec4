/*
 * Checks video browsing. The Videos menu section shows a featured clip, and a category tile opens
 * a clip list titled after the category. A clip row opens the player with the clip's title and a
 * video URI under the StandInServer.start() base. A clip list whose feed fails must show the
 * exception_occurred text.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void videosMenuListsFeaturedAndACategoryClipPlaysWithItsUrlAndTitle() {
		SeriesHomeActivity home = Screens.home("Videos");
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(home, "Featured: Darlington 2"), 5000));
		// The category grid is shown only after this tab is tapped.
		Screens.tap(home, "CATEGORIES");

		// The third tile, Final Laps
		Screens.find(home, GridView.class).performItemClick(null, 2, 2);
		Activity clips = AppRunner.next(3000);
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(clips, "Final Laps: Darlington 2"), 5000));
		// The clip list takes its activity title from the tapped category.
		assertEquals("Final Laps", clips.getTitle());

		// Position 0 is the list's first clip, which the player must show as its title.
		Screens.find(clips, ListView.class).performItemClick(null, 0, 0);
		Activity player = AppRunner.next(3000);
		assertTrue(player instanceof VideoPlayerActivity);
		assertEquals("Final Laps: Darlington 1", player.getTitle());
		VideoView video = Screens.find(player, VideoView.class);
		assertEquals(StandInServer.start() + "/media/video/v7007.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void aClipListWhoseFeedFailsShowsTheErrorView() {
		// With a null override this feed path fails, so the list has no data to show.
		StandInServer.override("nativeVideoClips/series/sprintcup/iphone/race_rewind/data.json", null);
		// The series and cat extras both appear in the feed path above, so these values pick the
		// failing feed.
		Activity clips = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
				.putExtra("series", "sprintcup").putExtra("cat", "race_rewind").putExtra(Intent.EXTRA_TITLE, "Race Rewind"));
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(clips, clips.getString(R.string.exception_occurred)), 5000));
	}
}
