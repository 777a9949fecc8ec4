package com.ixrorel.h2o.nascar09.api.pitcommand;

import android.util.Log;

import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;

/**
 * Takes the payloads that UltravoxListener queues, decodes each into its message and hands it to
 * the notification on this thread.
 *
 * Payload layout (UltravoxInputStream has already dropped the frame header). Every header value
 * is an unsigned 16-bit big-endian word read with Util.extractShort; the car records follow:
 * <pre>
 * offset size
 * 0      2    type: 1 race status, 2 lap info, 3 cup chase, 4 ticker
 * type 1 race status: 2 lap, 4 flag, 6 numberCars, 8 clockSecs (clock is clockSecs as h:mm:ss),
 *                     10.. 12-byte car records (see RaceStatusMessage)
 * type 2 lap info:    2 lap, 4 numberCars, 6 leadChanges, 8 numberLeaders, 10 numberCautions,
 *                     12 flagChangeLap, 14.. 9-byte car records (see LapInfoMessage)
 * type 3 cup chase:   2 lapsInRace, 4 numberCars, 6.. 3-byte car records (see CupChaseMessage)
 * type 4 ticker:      2.. the text in UTF-8, up to the end of the payload
 * </pre>
 * Util.extractByte reads two bytes, like extractShort, so it is not used.
 */
public class Worker extends Thread {
	public static final String TAG = Worker.class.getSimpleName();

	private static final int RACE_STATUS = 1;
	private static final int LAP_INFO = 2;
	private static final int CUP_CHASE = 3;
	private static final int TICKER = 4;

	private final PitCommandNotification _notification;
	private final BlockingQueue<PitCommandMessage> _queue;

	private volatile boolean isRunning = true;

	public Worker(final PitCommandNotification notification, final BlockingQueue<PitCommandMessage> queue) {
		_notification = notification;
		_queue = queue;
	}

	@Override
	public void run() {
		while (isRunning) {
			PitCommandMessage message;
			try {
				message = _queue.take();
			} catch (InterruptedException e) {
				// halt interrupts the wait; the loop test decides whether to go on
				continue;
			}
			// A payload that does not decode (e.g. RaceStatusMessage's record count error) is
			// logged and dropped, and the next one is taken.
			try {
				decode(message.getData(), message.getLength());
			} catch (Exception e) {
				Log.e(TAG, "Error decoding pitcommand message", e);
			}
		}
	}

	/**
	 * Can be called from another thread, and before or after start. Messages still queued are
	 * dropped.
	 */
	public void halt() {
		isRunning = false;
		interrupt();
	}

	private void decode(byte[] b, int length) throws UnsupportedEncodingException {
		int type = Util.extractShort(b, 0);
		switch (type) {
		case RACE_STATUS:
			int clockSecs = Util.extractShort(b, 8);
			String clock = String.format(Locale.US, "%d:%02d:%02d", clockSecs / 3600, clockSecs / 60 % 60, clockSecs % 60);
			_notification.pitRaceStatusMessage(new RaceStatusMessage(Util.extractShort(b, 2), Util.extractShort(b, 4),
					Util.extractShort(b, 6), Arrays.copyOfRange(b, 10, length), clock, clockSecs));
			break;
		case LAP_INFO:
			_notification.pitLapInfoMessage(new LapInfoMessage(Util.extractShort(b, 2), Util.extractShort(b, 4),
					Util.extractShort(b, 6), Util.extractShort(b, 8), Util.extractShort(b, 10),
					Util.extractShort(b, 12), Arrays.copyOfRange(b, 14, length)));
			break;
		case CUP_CHASE:
			_notification.pitCupChaseMessage(new CupChaseMessage(Util.extractShort(b, 2), Util.extractShort(b, 4),
					Arrays.copyOfRange(b, 6, length)));
			break;
		case TICKER:
			_notification.pitTickerMessage(new TickerMessage(new String(b, 2, length - 2, "UTF-8")));
			break;
		default:
			Log.d(TAG, "Unknown pitcommand message type " + type + " (" + length + " bytes)");
		}
	}
}
