/*
 * Builds a pit feed connection from a host, stream id and port, and runs it on an UltravoxListener
 * thread that reports to the given PitCommandNotification. The static factories fix the endpoint
 * for each source, and createPitCommand maps the int constants to four of them. start and stop
 * share the _started flag under the object's lock, so start only starts the listener while the
 * flag is clear.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

import android.util.Log;

public class PitCommand {
	public static final String TAG = PitCommand.class.getSimpleName();
    public static final int RACE_DEMO = 0;
    public static final int QUALIFYING_DEMO = 1;
    public static final int RACE = 2;
    public static final int QUALIFYING = 3;

    private final UltravoxListener _ul;
    private final String _host;
    private final String _sid;
    private final int _port;
    
    private boolean _started = false;
    
    public PitCommand(final String host, final String sid, final int port, final PitCommandNotification pitCommandNotification) {
		_host = host;
		_sid = sid;
		_port = port;
		// UltravoxListener's constructor declares checked URL and IO exceptions; wrapping them
		// here lets every factory return without a throws clause.
		try {
			_ul = new UltravoxListener(_host, _sid, _port, pitCommandNotification);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
    
    /**
     * Unknown values fall back to the race demo, so a source of 7 gives the same endpoint as
     * RaceDemo.
     */
    public static PitCommand createPitCommand(int source, PitCommandNotification pitCommandNotification) {
        switch (source) {
        case RACE_DEMO:
            return RaceDemo(pitCommandNotification);
        case QUALIFYING_DEMO:
            return QualDemo(pitCommandNotification);
        case RACE:
            return Race(pitCommandNotification);
        case QUALIFYING:
            return Qual(pitCommandNotification);
        default:
            return RaceDemo(pitCommandNotification);
        }
    }
    
    public static PitCommand RaceDemo(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"pitfeed.example",
    			"200",
    			554,
    			pitCommandNotification);
    }
    
    public static PitCommand QualDemo(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"pitfeed.example",
    			"202",
    			554,
    			pitCommandNotification);
    }
    
    public static PitCommand Race(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"pitfeed.example",
    			"42",
    			80,
    			pitCommandNotification);
    }
    
    public static PitCommand Qual(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"pitfeed.example",
    			"44",
    			80,
    			pitCommandNotification);
    }
    
    public static PitCommand Localtest(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"127.0.0.1",
    			"44",
    			8080,
    			pitCommandNotification);
    }
    
    public static PitCommand K3test(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"devfeed.example",
    			"44",
    			80,
    			pitCommandNotification);
    }
    
    public static PitCommand NascarRaceTest(PitCommandNotification pitCommandNotification) {
    	return new PitCommand(
    			"racefeed.example",
    			"400",
    			443,
    			pitCommandNotification);
    }

	/**
	 * A second call while started logs an error instead of throwing.
	 */
	public synchronized void start() {
		if (_started) {
			Log.e(TAG, "PitCommand already started on sid=" + _sid);
		} else {
			_started = true;
			_ul.start();
		}
	}

	/**
	 * Does nothing when not started; otherwise halt ends the listener loop and its worker.
	 */
	public synchronized void stop() {
		if (_started) {
			_started = false;
			_ul.halt();
		}
	}

	/**
	 * Reports the flag set by start and stop, not whether the listener is currently connected.
	 */
	public boolean isStarted() {
		return _started;
	}
}
