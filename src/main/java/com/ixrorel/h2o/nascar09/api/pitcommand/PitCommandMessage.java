/*
 * Holds one received frame and its length, as queued by UltravoxListener.receiveData.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

public class PitCommandMessage {
	private final byte[] _data;
	private final int _length;
	
	PitCommandMessage(final byte[] data, final int length) {
		_data = data;
		_length = length;
	}
	
	byte[] getData() { return _data; }
	int getLength() { return _length; }
}
