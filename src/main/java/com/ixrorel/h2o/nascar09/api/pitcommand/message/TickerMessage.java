package com.ixrorel.h2o.nascar09.api.pitcommand.message;

/**
 * A ticker message: the line of scrolling text sent with the live timing.
 */
public class TickerMessage {
	private final String _text;

	public TickerMessage(String text) {
		_text = text;
	}
}
