/*
 * Feeds raw pit-command payloads through a running Worker and checks what it decodes. The test
 * puts byte payloads on the worker's input queue. The Worker decodes them on its own thread and
 * calls the Recorder, which appends each message to mDelivered. The test thread then polls
 * mDelivered in the order the payloads were queued. It expects one payload that does not decode to
 * produce nothing, and the others to arrive as race status, lap info, cup chase and ticker
 * messages.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.stubs.PitFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

	/**
	 * Shared between two threads: the worker thread adds to it through the Recorder and the test
	 * thread polls it, so it has to be a thread-safe blocking queue rather than a plain list.
	 */
	private final BlockingQueue<Object> mDelivered = new LinkedBlockingQueue<Object>();

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void decodesEachMessageTypeAndDropsAPayloadThatDoesNotDecode() throws Exception {
		// Holds 50 entries, so all five payloads fit and put() never blocks before the worker
		// starts draining.
		BlockingQueue<PitCommandMessage> queue = new ArrayBlockingQueue<PitCommandMessage>(50);
		Worker worker = new Worker(new Recorder(), queue);
		worker.start();
		// car "7" on time, 1.5 s back; car "07" a lap down (ids: 2n, 2n+1)
		int[][] cars = {{14, 2, 700, 300, 0, 1500, 3, 190, 100, 20, 1750, 1}, {15, 0, 1, 1023, 1, 1, 0, 0, 0, 127, 0, 0}};
		// one record more than its car count says: logged and dropped
		byte[] tooMany = PitFeed.raceStatus(1, 1, cars);
		// Makes the header's car count disagree with the records that follow, which the Worker
		// must reject. The first status then polled has lap 120, so nothing from this lap-1
		// payload was delivered.
		tooMany[7] = 1;
		for (byte[] payload : new byte[][] {tooMany, PitFeed.raceStatus(120, 2, cars),
				PitFeed.lapInfo(121, 4, 3, 2, 118, new int[][] {{15, 38123, 37456, 12, 100}}),
				PitFeed.cupChase(200, new int[][] {{14, 2100}, {199, 5}}), PitFeed.ticker("Green flag — lap 121")}) {
			// The length is passed separately from the array, so it has to match the bytes
			// actually filled; here every array is exactly full.
			queue.put(new PitCommandMessage(payload, payload.length));
		}

		// poll waits up to 5 s and returns null if nothing arrived, so a lost or undecoded message
		// fails at the next dereference instead of hanging the test.
		RaceStatusMessage status = (RaceStatusMessage) mDelivered.poll(5, TimeUnit.SECONDS);
		assertEquals("120 2 2", status.getLap() + " " + status.getFlag() + " " + status.getNumberCars());
		RaceStatusMessage.CarRecord car = status.getCarRecords()[0];
		// Each getter's output is joined into one string so a single mismatch shows the whole
		// record. For example, the record's 1500 comes back formatted as "1.500".
		assertEquals("7 2 700 300 1.500 3 190 100 20 7000 1", car.getId() + " " + car.getCarStatus() + " " + car.getX() + " " + car.getY() + " "
				+ car.getFormatedTimeOffLeader() + " " + car.getEvent() + " " + car.getSpeed() + " " + car.getThrottle() + " " + car.getBrake()
				+ " " + car.getRpm() + " " + car.getPositionValid());
		car = status.getCarRecords()[1];
		// The second car uses the odd raw id 15, so it decodes to "07". Where the first car shows
		// a time off the leader, this one shows "lap".
		assertEquals("07 1 1023 1 lap 127", car.getId() + " " + car.getX() + " " + car.getY() + " " + car.getFormatedTimeOffLeader() + " " + car.getBrake());

		LapInfoMessage lapInfo = (LapInfoMessage) mDelivered.poll(5, TimeUnit.SECONDS);
		assertTrue(lapInfo.toString().startsWith("LapInfoMessage:lap=121,_numberCars=1,_leadChanges=4,_numberLeaders=3,_numberCautions=2,_flagChangeLap=118"));
		LapInfoMessage.CarRecord lap = lapInfo.getCarRecords()[0];
		// Raw id 15 again gives "07". The lap times come back as floats, so 38123 prints as
		// 38123.0.
		assertEquals("07 38123.0 37456.0 12 100", lap.getId() + " " + lap.getLastLapTime() + " " + lap.getFastestLapTime() + " " + lap.getLapsLed() + " " + lap.getLapsTopTen());

		CupChaseMessage chase = (CupChaseMessage) mDelivered.poll(5, TimeUnit.SECONDS);
		// Raw id 14 gives "7" and the odd raw id 199 gives "099", following the 2n / 2n+1 rule
		// with a leading zero for the odd id.
		assertEquals("CupChaseMessage:lapsInRace=200,_numberCars=2\nCar:id=7,points=2100\nCar:id=099,points=5", chase.toString());

		// Only the type is checked for the ticker. Its text is not compared.
		assertTrue(mDelivered.poll(5, TimeUnit.SECONDS) instanceof TickerMessage);
		worker.halt();
	}

	/**
	 * The notification sink handed to the Worker. The connection-state callbacks do nothing, and
	 * each of the four message callbacks adds its message to mDelivered, so delivery order is
	 * preserved.
	 */
	private class Recorder implements PitCommandNotification {
		public void pitCommandConnected() {
		}

		public void pitCommandConnecting() {
		}

		public void pitCommandEnd() {
		}

		public void pitCommandError() {
		}

		public void pitCommandNoRace() {
		}

		public void pitCupChaseMessage(CupChaseMessage m) {
			mDelivered.add(m);
		}

		public void pitLapInfoMessage(LapInfoMessage m) {
			mDelivered.add(m);
		}

		public void pitRaceStatusMessage(RaceStatusMessage m) {
			mDelivered.add(m);
		}

		public void pitTickerMessage(TickerMessage m) {
			mDelivered.add(m);
		}
	}
}
