/*
 * Checked exception that UltravoxInputStream.readFrameBytes raises when a frame's type bytes mark
 * the broadcast as terminated.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

public class StreamTerminationException extends Exception {
	public StreamTerminationException() {
		super();
	}

	public StreamTerminationException(String message) {
		super(message);
	}

	public StreamTerminationException(String message, Throwable cause) {
		super(message, cause);
	}

	public StreamTerminationException(Throwable cause) {
		super(cause);
	}

	public static void main(String[] args) {}
}
