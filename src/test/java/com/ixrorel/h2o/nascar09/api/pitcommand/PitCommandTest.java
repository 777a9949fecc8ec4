package com.ixrorel.h2o.nascar09.api.pitcommand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.stubs.PitFeed;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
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

	/** A frame whose bytes arrive one read at a time comes whole, and a stream the server has closed ends the read. */
	@Test
	public void aFrameComesWholeAcrossShortReadsAndAClosedStreamEndsTheRead() throws Exception {
		byte[] payload = {0, 4, 'G', 'o'};
		UltravoxInputStream stream = new UltravoxInputStream(new FilterInputStream(new ByteArrayInputStream(PitFeed.frame(payload))) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		});
		assertArrayEquals(payload, read(stream));
		try {
			read(stream);
			fail();
		} catch (ExecutionException closed) {
			assertEquals("Ultravox has terminated connection.", closed.getCause().getMessage());
		}
	}

	/** One frame, read on a thread of its own as the listener reads; a read still going after 5 s fails the test. */
	private static byte[] read(UltravoxInputStream stream) throws Exception {
		FutureTask<byte[]> frame = new FutureTask<byte[]>(stream::readFrameBytes);
		Thread reader = new Thread(frame);
		reader.setDaemon(true);
		reader.start();
		return frame.get(5, TimeUnit.SECONDS);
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
