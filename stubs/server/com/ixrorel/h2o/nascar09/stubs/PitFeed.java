package com.ixrorel.h2o.nascar09.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the local stand-in for the live-timing (pit command) stream server: encodes the
 * Ultravox frames and the payloads that api.pitcommand.Worker decodes. A payload is 16-bit
 * big-endian header words (the type, then the message's numbers), then the car records with
 * their fields packed MSB-first. stream() is the server's live race.
 */
public class PitFeed {
	private static final int RACE_STATUS = 1, LAP_INFO = 2, CUP_CHASE = 3, TICKER = 4;
	private static final int LAP_MS = 40000, GAP_MS = 400;
	private static final long START = System.currentTimeMillis();
	private static final Pattern CAR_NUMBER = Pattern.compile("\"CarNumber\"\\s*:\\s*\"(\\d{1,3})\"");

	/** Field widths in bits: id code, carStatus, x, y, tolType, timeOffLeader, event, speed, throttle, brake, rpm/4, positionValid. */
	private static final int[] RACE_STATUS_BITS = {8, 3, 10, 10, 1, 19, 4, 8, 7, 7, 12, 1};
	/** id code, lastLapTime, fastestLapTime, lapsLed, lapsTopTen. */
	private static final int[] LAP_INFO_BITS = {8, 19, 19, 10, 10};
	/** id code, points. */
	private static final int[] CUP_CHASE_BITS = {8, 13};

	/**
	 * One frame: 5A 00, type 70 00 (MP3 data, which the reader passes through), the length
	 * big-endian, the payload (at most 32767 bytes), 00.
	 */
	public static byte[] frame(byte[] payload) {
		byte[] f = new byte[payload.length + 7];
		f[0] = 0x5A;
		f[2] = 0x70;
		f[4] = (byte) (payload.length >> 8);
		f[5] = (byte) payload.length;
		System.arraycopy(payload, 0, f, 6, payload.length);
		return f;
	}

	/**
	 * Answers a stream request with 200, then one race-status frame a second for the cars of the
	 * race order feed, in its order, until the client goes away (the socket is never closed first).
	 */
	static void stream(HttpExchange ex, String raceOrder) throws IOException {
		List<Integer> ids = new ArrayList<Integer>();
		Matcher m = CAR_NUMBER.matcher(raceOrder == null ? "" : raceOrder);
		while (m.find()) {
			// "7" is sent as 14, "07" as 15
			ids.add(Integer.parseInt(m.group(1)) * 2 + (m.group(1).length() > 1 && m.group(1).startsWith("0") ? 1 : 0));
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, 0);
		OutputStream out = ex.getResponseBody();
		try {
			while (true) {
				out.write(frame(race(ids, System.currentTimeMillis() - START)));
				out.flush();
				Thread.sleep(1000);
			}
		} catch (IOException | InterruptedException e) {
			ex.close();
		}
	}

	/**
	 * The race at a moment: the cars go round an oval (track coordinates 112-912 by 262-762), each
	 * GAP_MS behind the one before; the lap, position, throttle, brake and speed follow the clock.
	 */
	private static byte[] race(List<Integer> ids, long millis) {
		int[][] cars = new int[ids.size()][];
		for (int i = 0; i < cars.length; i++) {
			double a = 2 * Math.PI * (millis - (long) GAP_MS * i) / LAP_MS;
			int throttle = (int) (63.5 + 63.5 * Math.cos(2 * a));
			cars[i] = new int[] {ids.get(i), 0, (int) (512 + 400 * Math.cos(a)), (int) (512 + 250 * Math.sin(a)), 0,
					GAP_MS * i, 0, 150 + throttle / 2, throttle, 127 - throttle, 2000, 1};
		}
		return raceStatus((int) (1 + millis / LAP_MS), 1, cars);
	}

	/** Each car holds the 12 fields of RACE_STATUS_BITS; the id code is 2n for "n", 2n+1 for "0n". clockSecs is sent as 0. */
	public static byte[] raceStatus(int lap, int flag, int[][] cars) {
		return payload(12, RACE_STATUS_BITS, cars, RACE_STATUS, lap, flag, cars.length, 0);
	}

	public static byte[] lapInfo(int lap, int leadChanges, int numberLeaders, int numberCautions, int flagChangeLap, int[][] cars) {
		return payload(9, LAP_INFO_BITS, cars, LAP_INFO, lap, cars.length, leadChanges, numberLeaders, numberCautions, flagChangeLap);
	}

	public static byte[] cupChase(int lapsInRace, int[][] cars) {
		return payload(3, CUP_CHASE_BITS, cars, CUP_CHASE, lapsInRace, cars.length);
	}

	public static byte[] ticker(String text) {
		byte[] t = text.getBytes(StandardCharsets.UTF_8);
		byte[] p = new byte[2 + t.length];
		p[1] = TICKER;
		System.arraycopy(t, 0, p, 2, t.length);
		return p;
	}

	private static byte[] payload(int recordSize, int[] bits, int[][] cars, int... words) {
		int start = words.length * 2;
		byte[] p = new byte[start + cars.length * recordSize];
		for (int i = 0; i < words.length; i++) {
			p[2 * i] = (byte) (words[i] >> 8);
			p[2 * i + 1] = (byte) words[i];
		}
		for (int c = 0; c < cars.length; c++) {
			int bit = (start + c * recordSize) * 8;
			for (int f = 0; f < bits.length; f++) {
				for (int k = bits[f] - 1; k >= 0; k--, bit++) {
					if ((cars[c][f] >> k & 1) != 0) {
						p[bit >> 3] |= 0x80 >> (bit & 7);
					}
				}
			}
		}
		return p;
	}
}
