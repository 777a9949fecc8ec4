/*
 * Follows the live race screen, PitpassActivity, against served race-order and track feeds. The
 * main test checks the track-map sprites and the header, the followed-car panel, the leaderboard,
 * the top 10 filter, changing the followed driver and the stream ending with the screen. The
 * second test checks that no stream starts when the dashboard says Pit Pass is not live. Car
 * sprites are read from the activity's mCars map and their mVisible field by reflection. Snapshots
 * from Screens.workers show which threads the screen started.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.ui.widget.AnimatedEqualizerBarView;

import org.andengine.entity.Entity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PitpassActivityTest {

	private Application mApp;

	@Before
	public void setUp() {
		TestApp.reset();
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void followsTheLiveRaceOnTheTrackMap() {
		// Twelve cars (numbers 11 to 22), so that top 10 hides some; the favourite runs 12th. The
		// stand-in stream sends the same cars in this order, 0.4 s apart.
		StringBuilder order = new StringBuilder("{\"Driver\":[");
		// n runs from 1 to 12, giving Driver n car number 10 + n and InternalID 2000 + n, so
		// Driver 12 has car 22 and id 2012, the favourite set below.
		for (int n = 1; n <= 12; n++) {
			order.append(n == 1 ? "" : ",").append(String.format("{\"Name\":\"Driver %d\",\"CarNumber\":\"%d\",\"InternalID\":\"%d\","
					+ "\"PitPassBadgeUrl\":\"${server}/img/pb%d.png\"}", n, 10 + n, 2000 + n, n));
		}
		StandInServer.override("raceOrder/series/sprintcup/current/data.json", order.append("]}").toString());
		StandInServer.override("trackInformation/series/sprintcup/data.json", "{\"Race\":[{\"Number\":\"14\",\"TrackShortName\":\"Michigan\","
				+ "\"TrackImageFile\":\"${server}/img/track.png\",\"TrackImageScale\":0.25,\"TrackImageXOffset\":1000,\"TrackImageYOffset\":2000}]}");
		Driver favourite = new Driver();
		favourite.setInternalId("2012");
		favourite.setCarNumber("22");
		NascarApi.getInstance().setFavoriteDriver(mApp, favourite);
		// Threads alive before the screen opens, so the ones it starts can be told apart later.
		Set<Thread> before = Screens.workers();

		// The controller is kept so the same activity can be paused, stopped and destroyed at the
		// end.
		ActivityController<PitpassActivity> screen = Robolectric.buildActivity(PitpassActivity.class, new Intent(mApp, PitpassActivity.class)).setup();
		PitpassActivity a = screen.get();
		Map<String, Entity> cars = ReflectionHelpers.getField(a, "mCars");
		// Waits until the followed driver's name shows and all 12 sprites are visible.
		assertTrue(AppRunner.runUntil(() -> text(a, R.id.driverName).equals("Driver 12") && visible(cars).size() == 12, 60000));

		// the header, the sprites placed through the track's scale and offsets, the followed car
		assertEquals("Michigan", text(a, R.id.raceName));
		assertTrue(text(a, R.id.raceStatus).matches("\\d+/200"));
		for (Entity car : cars.values()) {
			// Every sprite must lie near the feed's X offset 1000 and Y offset 2000.
			assertTrue(car.getX() >= 988 && car.getX() <= 1188 && car.getY() >= 2036 && car.getY() <= 2162);
		}
		assertEquals("12", text(a, R.id.position));
		// The favourite is in 12th place, with 11 cars ahead at 0.4 s each: 11 × 0.4 = 4.400.
		assertEquals("4.400", text(a, R.id.behind));
		assertTrue(text(a, R.id.speed).matches("\\d+ MPH"));
		// the stand-in race brakes by what it lacks of full throttle (127)
		assertEquals(127, bar(a, R.id.throttleView) + bar(a, R.id.brakeView));
		// Car 11 leads; the wait below shows that sprites keep moving as new messages arrive.
		Entity leader = cars.get("11");
		float x = leader.getX(), y = leader.getY();
		assertTrue(AppRunner.runUntil(() -> leader.getX() != x || leader.getY() != y, 30000));

		// LEADERBOARD: the favourite, then every car in the stream's order
		List<DriverStatsRow> rows = Screens.items((ListView) a.findViewById(R.id.list), DriverStatsRow.class);
		// Row 0 is the followed driver; rows 1 to 12 give the full order, car 11 first with no
		// gap.
		assertEquals("Driver 12 4.400", rows.get(0).getName() + " " + rows.get(0).getStat1());
		assertEquals("1 11 Driver 1 0.000", rows.get(1).getRank() + " " + rows.get(1).getCarNumber() + " " + rows.get(1).getName() + " " + rows.get(1).getStat1());
		assertEquals("[11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22]", rows.subList(1, 13).stream().map(DriverStatsRow::getCarNumber).collect(Collectors.toList()).toString());

		// top 10: the 11th car is hidden from the next message on, the followed 12th stays
		TextView count = Screens.find(a, TextView.class, "Top 10");
		// Clicking the Top 10 label turns the filter on, and its text changes to All.
		count.performClick();
		assertEquals("All", count.getText().toString());
		// With the filter on, 11 sprites show: the top 10 plus the followed car 22 in 12th, so car
		// 21 in 11th is the one hidden.
		assertTrue(AppRunner.runUntil(() -> visible(cars).size() == 11, 30000));
		assertFalse(visible(cars).contains("21"));

		// change driver: the list goes to SelectDriverActivity, whose pick comes back as result 208
		a.findViewById(R.id.btnChange).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(208, pick.requestCode);
		// Robolectric only records the started intent, so the picker is built from it here and its
		// result is handed back with receiveResult.
		Activity select = Robolectric.buildActivity(SelectDriverActivity.class, pick.intent).setup().get();
		Screens.click(Screens.find(select, ListView.class),
				item -> item instanceof Driver && ((Driver) item).getName().equals("Driver 1"));
		assertTrue(select.isFinishing());
		shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Once Driver 1 (car 11, in first) is followed, car 22 is outside the top 10 and no longer
		// followed, so its sprite hides.
		assertTrue(AppRunner.runUntil(() -> text(a, R.id.driverName).equals("Driver 1") && !visible(cars).contains("22"), 30000));
		assertEquals("1 0.000", text(a, R.id.position) + " " + text(a, R.id.behind));

		// leaving the screen stops the stream
		Set<Thread> mine = Screens.workers();
		mine.removeAll(before);
		assertEquals(1, mine.size());
		screen.pause().stop().destroy();
		assertTrue(AppRunner.runUntil(() -> mine.stream().noneMatch(Thread::isAlive), 5000));
	}

	@Test
	public void saysTheRaceIsNotRunningWhenPitPassIsNotLive() {
		// The dashboard says Pit Pass is not live, so the screen shows a toast instead of opening
		// the stream.
		StandInServer.override("dashboard/data.json", "{\"state\":{\"IsLivePitpass\":false,\"SprintcupRaceNumber\":\"14\",\"LapsScheduled\":\"200\"}}");
		Set<Thread> before = Screens.workers();
		AppRunner.launch(new Intent(mApp, PitpassActivity.class));
		assertTrue(AppRunner.runUntil(() -> "Race is not currently running".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Every thread alive now was already alive before the launch, so the screen started none.
		assertTrue("no stream started", before.containsAll(Screens.workers()));
	}

	/** The car numbers whose sprites show. */
	private static Set<String> visible(Map<String, Entity> cars) {
		// Snapshots the map so the filter runs over a fixed set of keys while the screen's stream
		// thread may still change it; each sprite's mVisible flag is read by reflection.
		Map<String, Entity> copy = new HashMap<String, Entity>(cars);
		return copy.keySet().stream().filter(id -> (Boolean) ReflectionHelpers.getField(copy.get(id), "mVisible")).collect(Collectors.toSet());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Where an equalizer bar ends its animation (drawing may have run it already). */
	private static int bar(Activity a, int id) {
		AnimatedEqualizerBarView bar = (AnimatedEqualizerBarView) a.findViewById(id);
		Animation animation = bar.getAnimation();
		if (animation != null) {
			// The first call, at time 0, starts an animation that has not started yet, and the
			// second jumps to its end time, so mCurrentPostion holds the end value however far
			// drawing had run it.
			animation.getTransformation(0, new Transformation());
			animation.getTransformation(animation.getStartTime() + animation.getDuration(), new Transformation());
		}
		return bar.mCurrentPostion;
	}
}
