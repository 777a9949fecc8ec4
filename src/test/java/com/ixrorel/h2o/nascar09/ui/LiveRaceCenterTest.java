package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.adapters.LiveRaceCenterAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveRaceCenterTest {

	@Before
	public void setUp() {
		TestApp.reset();
		TestServices.reset(DashboardService.class);
	}

	/** The home screen with a favourite driver stored, after its first dashboard has arrived. */
	public static SeriesHomeActivity home() {
		Driver d = new Driver();
		d.setInternalId("1001");
		NascarApi.getInstance().setFavoriteDriver(RuntimeEnvironment.getApplication(), d);
		SeriesHomeActivity home = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SeriesHomeActivity.class));
		TestServices.runUntil(() -> ReflectionHelpers.getField(home, "mDashboard") != null, 5000);
		return home;
	}

	/** The SIM operator a device reports, as a carrier's SIM would. */
	static void sim(String operator) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperatorName(operator);
	}

	/** The first list under the view. */
	static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/** The action-bar LIVE button. */
	static TextView liveButton(Activity a) {
		List<View> found = new ArrayList<>();
		find(a.getWindow().getDecorView(), found);
		return (TextView) found.get(0);
	}

	private static void find(View v, List<View> found) {
		if (v instanceof TextView && "LIVE".contentEquals(((TextView) v).getText())) {
			found.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			LiveRaceCenterAdapter.Item item = (LiveRaceCenterAdapter.Item) list.getAdapter().getItem(i);
			sb.append(item.getLabel()).append('=').append(item.getLiveLabel()).append(';');
		}
		return sb.toString();
	}

	/** Taps the row with the label and returns the screen it opens (not yet created). */
	private static Intent click(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(((LiveRaceCenterAdapter.Item) list.getAdapter().getItem(i)).getLabel())) {
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static ListView page(SeriesHomeActivity home) {
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		menu.performItemClick(null, 1, 1);
		TestServices.runUntil(() -> home.findViewById(R.id.txt_error).isShown() || list(home.getSupportFragmentManager()
				.findFragmentByTag("home").getView()).getAdapter() != null, 5000);
		return list(home.getSupportFragmentManager().findFragmentByTag("home").getView());
	}

	/** A feed file as the stand-in server serves it. */
	public static String feed(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get("stubs/feeds", path)), StandardCharsets.UTF_8);
	}

	/** The NASCAR on Speed feed with its first programme on the air now. */
	static void nosProgrammeLive() throws Exception {
		String now = DateTime.now().minusHours(1).toString("yyyy-MM-dd'T'HH:mm:ssZ");
		String end = DateTime.now().plusHours(1).toString("yyyy-MM-dd'T'HH:mm:ssZ");
		StandInServer.override("nascarOnSpeed/data.json", feed("nascarOnSpeed/data.json").replaceFirst(
				"\\{\"Title\":\"NASCAR Victory Lane\",\"StartDate\":\"[^\"]+\",\"EndDate\":\"[^\"]+\"",
				"{\"Title\":\"NASCAR Victory Lane\",\"StartDate\":\"" + now + "\",\"EndDate\":\"" + end + "\""));
	}

	@Test
	public void menuRowOpensPageWithLiveStatesAndRowsOpenTheirScreens() {
		sim("Sprint");
		ListView list = page(home());
		assertEquals("Race Radio=LISTEN NOW;In-Car Audio=LISTEN NOW;Pit Pass=WATCH NOW;Race Buddy=WATCH NOW;"
				+ "NASCAR on Speed=null;Leaderboard=WATCH NOW;", rows(list));
		assertEquals(RaceAudioActivity.class.getName(), click(list, "Race Radio").getComponent().getClassName());
		assertTrue(click(list, "In-Car Audio").getBooleanExtra("incar", false));
		assertEquals(PitpassActivity.class.getName(), click(list, "Pit Pass").getComponent().getClassName());
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		assertEquals(NosActivity.class.getName(), click(list, "NASCAR on Speed").getComponent().getClassName());
		assertEquals(PitpassActivity.class.getName(), click(list, "Leaderboard").getComponent().getClassName());
	}

	@Test
	public void deviceFailingCarrierCheckGetsWebPagesWhereTheCodeSays() throws Exception {
		nosProgrammeLive();
		ListView list = page(home());
		assertEquals("http://static-content.example/www/raceaudio_a.html", click(list, "Race Radio").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/raceaudio_a.html", click(list, "In-Car Audio").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/pitpass_a.html", click(list, "Pit Pass").getStringExtra("wu"));
		assertEquals("http://static-content.example/www/speed_a.html", click(list, "NASCAR on Speed").getStringExtra("wu"));
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		Intent leaderboard = click(list, "Leaderboard");
		assertEquals(LeaderboardActivity.class.getName(), leaderboard.getComponent().getClassName());
		assertEquals(7, leaderboard.getIntExtra("type", -1));
	}

	@Test
	public void liveButtonDropsDownTheLiveRowsOnlyAndARowOpensItsScreen() {
		sim("Sprint");
		SeriesHomeActivity home = home();
		TextView live = liveButton(home);
		assertEquals(R.drawable.live_button_selector_active, shadowOf(live.getBackground()).getCreatedFromResId());
		live.performClick();
		TestServices.runUntil(() -> list(home.findViewById(R.id.live_content)).getAdapter() != null, 5000);
		Fragment dropdown = home.getSupportFragmentManager().findFragmentByTag("live");
		ListView list = list(dropdown.getView());
		assertEquals("Race Radio=LISTEN NOW;In-Car Audio=LISTEN NOW;Pit Pass=WATCH NOW;Race Buddy=WATCH NOW;"
				+ "Leaderboard=WATCH NOW;", rows(list));
		assertEquals(RaceBuddyActivity.class.getName(), click(list, "Race Buddy").getComponent().getClassName());
		AppRunner.run(500);
		assertTrue(dropdown.isHidden());
	}

	@Test
	public void scheduleFeedFailingShowsTheErrorView() {
		StandInServer.override("raceSchedule/series/sprintcup/data.json", null);
		SeriesHomeActivity home = home();
		page(home);
		assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.txt_error).getVisibility());
	}
}
