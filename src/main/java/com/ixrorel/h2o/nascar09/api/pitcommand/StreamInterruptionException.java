/*
 * Checked exception that UltravoxInputStream.readFrameBytes raises when a frame's type bytes mark
 * a temporary interruption of service.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

public class StreamInterruptionException extends Exception {
	public StreamInterruptionException() {
		super();
	}

	public StreamInterruptionException(String message) {
		super(message);
	}

	public StreamInterruptionException(String message, Throwable cause) {
		super(message, cause);
	}

	public StreamInterruptionException(Throwable cause) {
		super(cause);
	}

	public static void main(String[] args) {}
}
