package com.ixrorel.h2o.nascar09.api.pitcommand;

import static org.junit.Assert.assertEquals;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PitCommandTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	/**
	 * The listener gives up after six failed passes of about 9 s each, so both paths run side by
	 * side: the first stream is answered 404 (no event in progress) and the server then goes away,
	 * which still ends in no race, as any 404 since the last good connection does; the second
	 * stream never reaches a server and ends in an error.
	 */
	@Test
	public void a404EndsInNoRaceAndAnUnreachableServerInAnError() throws Exception {
		StandInServer.override("/stream/42", null);
		Recorder noRace = new Recorder();
		PitCommand.createPitCommand(PitCommand.RACE, noRace).start();
		assertEquals("connecting", noRace.mCalls.poll(5, TimeUnit.SECONDS));
		Thread.sleep(2000);
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty(ServerOverride.PROPERTY, "http://127.0.0.1:" + port);
		try {
			Recorder error = new Recorder();
			PitCommand.createPitCommand(PitCommand.RACE, error).start();
			assertEquals("noRace", noRace.outcome());
			assertEquals("error", error.outcome());
		} finally {
			StandInServer.start();
		}
	}

	private static class Recorder implements PitCommandNotification {
		final BlockingQueue<String> mCalls = new LinkedBlockingQueue<String>();

		/** How the listener ended: noRace or error (null if it had not within 80 s). */
		String outcome() throws InterruptedException {
			for (String call = ""; call != null; call = mCalls.poll(80, TimeUnit.SECONDS)) {
				if (call.equals("noRace") || call.equals("error") || call.equals("connected")) {
					return call;
				}
			}
			return null;
		}

		public void pitCommandConnected() {
			mCalls.add("connected");
		}

		public void pitCommandConnecting() {
			mCalls.add("connecting");
		}

		public void pitCommandEnd() {
			mCalls.add("end");
		}

		public void pitCommandError() {
			mCalls.add("error");
		}

		public void pitCommandNoRace() {
			mCalls.add("noRace");
		}

		public void pitCupChaseMessage(CupChaseMessage m) {
		}

		public void pitLapInfoMessage(LapInfoMessage m) {
		}

		public void pitRaceStatusMessage(RaceStatusMessage m) {
		}

		public void pitTickerMessage(TickerMessage m) {
		}
	}
}
