/*
 * Thread that connects over HTTP to the stream URL, reads frames with UltravoxInputStream and puts
 * each one as a PitCommandMessage into a bounded queue drained by a Worker thread. A read error
 * closes the connection, and the loop reconnects after a 5 second pause. After more than
 * NB_CONNECTION_RETRY rounds without a successful connection it reports no race if a 404 was seen,
 * otherwise an error, and then halts. halt may be called from another thread, and us and uis are
 * swapped under the object's lock.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class UltravoxListener extends Thread {
	public static final String TAG = UltravoxListener.class.getSimpleName();
	
	/**
	 * Approximate number of connection retries before failing
	 */
	private static final int NB_CONNECTION_RETRY = 5;

	private final String _userAgent = "android-ultravox/3.0";

	private volatile boolean isRunning = true; // false when stopped by user
	private volatile boolean isConnected = false; // false when connect/disconnect
	
	private UltravoxURLConnection us = null;
	private UltravoxInputStream uis = null;
	private final String _host;
	private final String _sid;
	private final int _port;
	private final URL _url;

	private final Worker _worker;
	private final BlockingQueue<PitCommandMessage> _queue;
	
	private final PitCommandNotification _notification;

	int _count;
	
	/**
	 * To count 404 errors and only report no race when all errors are 404. 
	 * Otherwise report connection error.
	 */
	private int _404Error = 0;
	
	int loop = 0;
	
	public UltravoxListener(final String host, final String sid, final int port, final PitCommandNotification nascarNotification) throws MalformedURLException, IOException {
		_notification = nascarNotification;
		_host = host;
		_sid = sid;
		_port = port;
		_url = new URL("http", _host, _port, "/stream/" + _sid + "?PrebufferTime=0");
		_count = 0;
		
		// Capacity 50: once full, receiveData blocks this thread until the worker takes a message.
		_queue = new ArrayBlockingQueue<PitCommandMessage>(50);
		_worker = new Worker(_notification, _queue);
	}

	@Override
	public void run() {
		int connectionRetryCount = 0;
		_404Error = 0;

		// The worker runs for the whole life of the listener, including connection retries.
		_worker.start();
		
		// is this in a running state?
		while (isRunning) {
			if (!isConnected) {
				this._notification.pitCommandConnecting();
				isConnected = connect();
				
				if(isConnected) {
					_notification.pitCommandConnected();
					connectionRetryCount = 0;
					_404Error = 0;
				}
				
				dataAvailable(isConnected);
			}

			while (isRunning && isConnected) { // is data available to read?
				try {
					byte[] frame = uis.readFrameBytes();

					// A frame that arrives after halt is dropped rather than queued.
					if (isRunning) {
						receiveData(frame.length, frame);
					} else {
						break;
					}
				} catch (Exception e) {
				    Log.e(TAG, "pitcommand disconnected (" + e.toString() + ")");
					// disconnect also fires pitCommandEnd, so each read failure is followed by end
					// and then connecting.
					disconnect();
					isConnected = false;
					dataAvailable(isConnected);
				}
			}
			
			// connection issue or can't connect to server, delay and retry
			if(++connectionRetryCount > NB_CONNECTION_RETRY) {
				if (_404Error > 0) {
					_notification.pitCommandNoRace();
				} else {
					_notification.pitCommandError();
				}
				// Clearing isRunning ends the outer loop, but only after the sleep below.
				halt();
			}

			try {
				java.lang.Thread.sleep(5000);
			} catch (Exception e1) {
			}
		}
	}
	
	/**
	 * Returns true only for a 200 response. The listed error codes return false at once, and 404
	 * also raises _404Error. Other codes and exceptions fall through to a 4 second sleep and
	 * return the local false.
	 */
	private boolean 
	connect() {
		boolean isConnected = false;
		
		try {
			receiveInfo(0, "Connecting to " + _host + ":" + _port + "/stream/" + _sid + " [UserAgent:" + _userAgent + "].");
			// Checking isRunning under the lock keeps a concurrent halt from being followed by a
			// fresh connection; the old connection is closed before it is replaced.
			synchronized (this) {
				if (!isRunning) {
					return false;
				}
				if (us != null) {
					try {
						us.disconnect();
					} catch (Exception e) {
						Log.e(TAG, "closing UltravoxURLConnection:" + e);
					}
				}
				us = new UltravoxURLConnection(_url);
			}
			us.setSoTimeout(4000);
			us.setRequestMethod("GET");
			us.addRequestProperty("Host", _host);
			us.addRequestProperty("User-Agent", _userAgent);
			us.addRequestProperty("Ultravox-Protocol", "3.0");
			us.addRequestProperty("Ultravox-transport-type", "TCP");
			us.addRequestProperty("Accept", "*/*");
			if (this.us.getResponseCode() == 200) {
				receiveInfo(100, "Connected to server.");
				dataAvailable(true);
				this.isConnected = true;
				synchronized (this) {
					// uis is assigned under the lock that disconnect holds, so a concurrent close
					// never sees half-swapped fields.
					uis = us.getInputStream();
				}
				return true;
				} else if (this.us.getResponseCode() == 503) {
					receiveWarning(503, "Failed to connect to server.");
					return false;
				} else if (this.us.getResponseCode() == 302) {
					receiveWarning(302, "Failed to connect to server.");
					return false;
				} else if (this.us.getResponseCode() == 400) {
					receiveWarning(400, "Failed to connect to server.");
					return false;
				} else if (this.us.getResponseCode() == 403) {
					receiveWarning(403, "Failed to connect to server.");
					return false;
				} else if (this.us.getResponseCode() == 404) {
					_404Error++;
					receiveWarning(404, "Event not in progress at this time.");
					return false;
				}
		} catch(IOException ioe) {
			receiveWarning(500, "Server connection failed (" + ioe.toString() + ")");
			dataAvailable(false);

			// us is null here if creating the connection threw, which the catch below absorbs.
			try {
				// close the connection left by the failed attempt
				us.disconnect();
			} catch(Exception e) {
				Log.e(TAG, "error deconnecting server after error:" + e);
			}
			
			System.gc();
			
		} catch(Exception e) {
			receiveWarning(500, "Error connecting to host (" + e.toString() + ")");
			dataAvailable(false);
		}
		
		try {
			sleep(4000);
		} catch(Exception e) {};
				
		return isConnected;
	}

	public void halt() {
		isRunning = false;
		this.disconnect();
		isConnected = false;
		_worker.halt();
	}

	/**
	 * Each close is attempted separately, so a failure on the stream still lets the connection
	 * close. The fields are then nulled so the next connect starts fresh.
	 */
	private synchronized boolean disconnect() {
		try {
			_notification.pitCommandEnd();
		} catch(Exception e) {
			Log.e(TAG, "Error disconnecting", e);
		}

		// to close all connections
		try {
			if(uis != null)
				uis.close();
		} catch (Exception e) {
			Log.e(TAG, "closing UltravoxInputStream:" + e);
		}
		try {
			if(us != null)
				us.disconnect();
		} catch (Exception e) {
			Log.e(TAG, "closing UltravoxURLConnection:" + e);
		}

		uis = null;
		us = null;

		return true;
	}

	private void receiveInfo(int info, String msg) {
	}

	private void receiveWarning(int info, String msg) {
	}
	
	private void dataAvailable(boolean isAvailable)
	{
	}
	
	/**
	 * put waits while the queue is full; an interruption or other failure is logged and the frame
	 * is lost.
	 */
	private void receiveData(int length, byte[] data) {
		try {
			_queue.put(new PitCommandMessage(data, length));
		} catch (Throwable t) {
			Log.e(TAG, "Error putting message in queue", t);
		}
	}
}
