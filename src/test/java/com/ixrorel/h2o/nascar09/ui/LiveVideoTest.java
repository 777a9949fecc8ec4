/*
 * Opens the live video screens: Race Buddy, lap-by-lap commentary and NASCAR on Speed. open()
 * waits until a screen shows either its error view or items in its pane's list. The tests count
 * list items, check the player or web page that a stream or video opens, and vary the carrier,
 * since only Sprint plays the NASCAR on Speed stream. The last test turns off every dashboard live
 * flag, so that only a programme on air can light the home screen's LIVE button.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.api.model.Stream;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Race Buddy, NASCAR on Speed and lap-by-lap. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	private static Activity open(Class<? extends Activity> screen) {
		Activity a = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
		// Either condition ends the wait, so the same helper serves screens whose feed loads and
		// screens whose feed fails.
		AppRunner.runUntil(() -> a.findViewById(R.id.txt_error).isShown()
				|| !Screens.items(Screens.find(a.findViewById(R.id.pane), ListView.class), Object.class).isEmpty(), 5000);
		return a;
	}

	@Test
	public void raceBuddyStreamOpensThePlayer() {
		ListView list = Screens.find(open(RaceBuddyActivity.class).findViewById(R.id.pane), ListView.class);
		assertEquals(3, list.getAdapter().getCount());
		// Opens the first list item that is a Stream.
		Intent player = Screens.open(list, Stream.class::isInstance);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(StandInServer.start() + "/media/video/live1.mp4", player.getDataString());
		Activity playing = AppRunner.launch(player);
		// The player takes its title from the stream it plays.
		assertEquals("In-car: Wade Hollis", playing.getTitle().toString());
	}

	@Test
	public void lapByLapListsTheCommentary() {
		Activity a = open(LapByLapActivity.class);
		ListView list = Screens.find(a.findViewById(R.id.pane), ListView.class);
		// Four items, one for each commentary entry in the feed.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(AppRunner.shows(a, "Lap 112: Hollis leads Donnelly"));
	}

	@Test
	public void lapByLapFeedFailingShowsTheErrorView() {
		StandInServer.override("lapByLap/series/sprintcup/data.json", null);
		Activity a = open(LapByLapActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.txt_error).getVisibility());
	}

	private static void lists(View v, List<ListView> found) {
		// Checks the view itself before its children, so the lists come out depth-first in layout
		// order. That order is why the Videos page is index 0.
		if (v instanceof ListView) {
			found.add((ListView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			lists(((ViewGroup) v).getChildAt(i), found);
		}
	}

	/** NASCAR on Speed's Videos and Schedule pages. */
	private static List<ListView> nosPages(String sim) {
		// Set before the screen opens, since the carrier decides what the live stream opens.
		Screens.sim(sim);
		List<ListView> found = new ArrayList<>();
		lists(open(NosActivity.class).findViewById(R.id.pane), found);
		return found;
	}

	@Test
	public void nosListsVideosAndScheduleAndAVideoOpensThePlayer() {
		List<ListView> pages = nosPages("Sprint");
		assertEquals(2, pages.size());
		// the live stream, then each category's header and videos
		assertEquals(1 + 3 + 3, pages.get(0).getAdapter().getCount());
		// a header for each day and its programme
		assertEquals(3 + 3, pages.get(1).getAdapter().getCount());
		// The first VideoMediaFile item in the Videos list opens the player with its file and
		// title.
		Intent player = Screens.open(pages.get(0), VideoMediaFile.class::isInstance);
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(StandInServer.start() + "/media/video/v7005.mp4", player.getDataString());
		assertEquals("Race Rewind: Darlington 1", player.getStringExtra("android.intent.extra.title"));
	}

	@Test
	public void nosLiveStreamPlaysOnSprintOnlyOthersGetTheWebPage() {
		Intent sprint = Screens.open(nosPages("Sprint").get(0), Stream.class::isInstance);
		assertEquals(StandInServer.start() + "/media/video/live4.mp4", sprint.getDataString());
		// The same live stream on Virgin Mobile opens the web page instead of the player.
		Intent other = Screens.open(nosPages("Virgin Mobile").get(0), Stream.class::isInstance);
		assertEquals(WebActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("http://media.example/www/speed_a.html", other.getStringExtra("wu"));
	}

	@Test
	public void homeLiveButtonLightsWhileAProgrammeIsOnAir() throws Exception {
		// The regex sets every "IsLive…" dashboard key from true to false, keeping the key through
		// $1. Then only the NASCAR on Speed programme set live next can light the button.
		StandInServer.override("dashboard/data.json", TestApp.feed("dashboard/data.json").replaceAll("(\"IsLive\\w+\"):true", "$1:false"));
		Screens.nosProgrammeLive();
		SeriesHomeActivity home = Screens.home();
		// Waits until the home screen has loaded its live content before checking the button.
		TestServices.runUntil(home::hasLiveContent, 5000);
		assertEquals(R.drawable.live_button_selector_active,
				shadowOf(Screens.find(home, TextView.class, "LIVE").getBackground()).getCreatedFromResId());
	}
}
