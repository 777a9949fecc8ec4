/*
 * Exercises race audio: RaceAudioActivity's stream lists, RaceAudioService playback and its stop
 * broadcast, the home screen resuming or stopping audio from saved state and the dashboard, a
 * staging stream and a stream list that fails to load. ShadowMediaPlayer is set to accept every
 * source, and its create listener keeps the newest player in mPlayer, which the tests read for
 * data source and state. The nascar preferences carry audioState, audioStream and audioStop
 * between the app and the tests.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.service.RaceAudioService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RaceAudioTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private MediaPlayer mPlayer;

	@Before
	public void setUp() {
		TestApp.reset();
		TestServices.reset(RaceAudioService.class);
		// The device can play any stream; the last player the app makes is kept.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Runs for each MediaPlayer created, so after several players mPlayer is the newest one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayer = player);
	}

	/** Opens the screen as the app does, turns the audio on and returns the stream list. */
	private ListView open(RaceAudioActivity[] screen, boolean inCar) {
		// The activity goes back through the one-element array because the method already returns
		// the list; the incar extra chooses the in-car list.
		screen[0] = AppRunner.launch(new Intent(mApp, RaceAudioActivity.class).putExtra("incar", inCar));
		View switcher = screen[0].findViewById(R.id.viewSwitcher);
		TestServices.runUntil(() -> switcher.getVisibility() == View.VISIBLE, 5000);
		// Once the view switcher shows, clicking the screen's first CompoundButton turns audio on.
		Screens.find(screen[0], CompoundButton.class).performClick();
		TestServices.run(1000);
		return Screens.find(switcher, ListView.class);
	}

	private void tap(ListView list, int position) {
		// Passes a freshly built row view for the position, then waits for the newest player to
		// reach STARTED.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestServices.runUntil(() -> mPlayer != null && shadowOf(mPlayer).getState() == ShadowMediaPlayer.State.STARTED, 3000);
	}

	private SharedPreferences prefs() {
		return mApp.getSharedPreferences("nascar", 0);
	}

	@Test
	public void choosingRadioPlaysItInTheForegroundUntilStop() throws Exception {
		RaceAudioActivity[] screen = new RaceAudioActivity[1];
		ListView list = open(screen, false);
		// The radio list has two streams. Position 1 plays radio.mp3 in the foreground and saves
		// "0|null" as the stream.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);

		RaceAudioService service = TestServices.get(RaceAudioService.class);
		assertEquals(DataSource.toDataSource(StandInServer.start() + "/media/audio/radio.mp3"), shadowOf(mPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mPlayer).getState());
		assertEquals(R.id.raceRadioNotification, shadowOf(service).getLastForegroundNotificationId());
		assertEquals("0|null", prefs().getString("audioStream", null));

		// FLAG_NO_CREATE returns null unless a matching broadcast PendingIntent already exists, so
		// assertNotNull shows the service registered the stop action. Sending it must stop the
		// service and save a stop time.
		PendingIntent stop = PendingIntent.getBroadcast(service, 0,
				new Intent("com.ixrorel.h2o.nascar09.raceaudio.stopService"), PendingIntent.FLAG_NO_CREATE);
		assertNotNull(stop);
		stop.send();
		TestServices.runUntil(() -> !TestServices.isRunning(RaceAudioService.class), 3000);
		assertFalse(TestServices.isRunning(RaceAudioService.class));
		assertTrue(prefs().getLong("audioStop", 0) > 0);
	}

	@Test
	public void inCarPicksADriverAndPlaysTheirStream() {
		RaceAudioActivity[] screen = new RaceAudioActivity[1];
		ListView list = open(screen, true);
		// The in-car list has six rows; row 5 needs a driver, so it starts the picker for a result
		// instead of playing.
		assertEquals(6, list.getAdapter().getCount());
		tap(list, 5);

		ShadowActivity.IntentForResult pick = shadowOf(screen[0]).getNextStartedActivityForResult();
		// Only the low 16 bits are compared, the part that holds the request code 208.
		assertEquals(208, pick.requestCode & 0xffff);
		Activity select = AppRunner.launch(pick.intent);
		AppRunner.run(500);
		ListView drivers = Screens.find(select.findViewById(R.id.pane), ListView.class);
		// Picks the second driver; once the result is handed back, the audio screen plays car5.mp3
		// and saves a stream starting with "3|".
		drivers.performItemClick(null, 1, 1);
		shadowOf(screen[0]).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		TestServices.runUntil(() -> mPlayer != null, 3000);

		assertEquals(DataSource.toDataSource(StandInServer.start() + "/media/audio/car5.mp3"), shadowOf(mPlayer).getDataSource());
		assertTrue(prefs().getString("audioStream", "").startsWith("3|"));
	}

	@Test
	public void homeStartsAudioWhenRadioIsLiveResumingScanAllAndStopsItWhenRadioEnds() throws Exception {
		// Saved state says audio was on with stream "1|null", which the home screen resumes as
		// scan.mp3.
		prefs().edit().putBoolean("audioState", true).putString("audioStream", "1|null").commit();
		Screens.home();
		TestServices.runUntil(() -> mPlayer != null, 3000);
		assertTrue(TestServices.isRunning(RaceAudioService.class));
		assertEquals(DataSource.toDataSource(StandInServer.start() + "/media/audio/scan.mp3"), shadowOf(mPlayer).getDataSource());

		// With both live flags turned off in the dashboard feed, the app must stop the service
		// within the wait.
		StandInServer.override("dashboard/data.json", TestApp.feed("dashboard/data.json").replace("\"IsLiveRaceRadio\":true", "\"IsLiveRaceRadio\":false")
				.replace("\"IsLiveScannerRadio\":true", "\"IsLiveScannerRadio\":false"));
		TestServices.runUntil(() -> !TestServices.isRunning(RaceAudioService.class), 20000);
		assertFalse(TestServices.isRunning(RaceAudioService.class));
	}

	@Test
	public void homeKeepsAudioOffWithinTwelveHoursOfStop() {
		// The stop was 11 hours ago (11 × 3600000 = 39600000 ms), inside twelve hours, so the home
		// screen must not start the service.
		prefs().edit().putBoolean("audioState", true).putLong("audioStop", System.currentTimeMillis() - 11 * 3600000L).commit();
		Screens.home();
		assertFalse(TestServices.isRunning(RaceAudioService.class));
	}

	@Test
	public void stagingTestStreamIsOpenedThroughTheServerSetting() {
		// With env set to false, stream type "0|null" opens gs.sdp on the server.
		prefs().edit().putBoolean("env", false).commit();
		mApp.startService(new Intent(mApp, RaceAudioService.class).putExtra("lastAudioStreamType", "0|null"));
		TestServices.runUntil(() -> mPlayer != null, 3000);
		assertEquals(DataSource.toDataSource(StandInServer.start() + "/gs.sdp"), shadowOf(mPlayer).getDataSource());
	}

	@Test
	public void restartWhoseStreamsFailToLoadPlaysNothing() {
		// With a null override the stream-list feed does not load, so restarting with the last
		// type must create no player.
		StandInServer.override("liveAudioStreams/series/sprintcup/android/data.json", null);
		mApp.startService(new Intent(mApp, RaceAudioService.class).putExtra("lastAudioStreamType", "1|null"));
		TestServices.run(2000);
		assertEquals(null, mPlayer);
	}
}
