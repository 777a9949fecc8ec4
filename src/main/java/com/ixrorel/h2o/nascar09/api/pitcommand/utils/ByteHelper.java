package com.ixrorel.h2o.nascar09.api.pitcommand.utils;

/**
 * Byte conversions for the Ultravox frame header.
 */
public class ByteHelper {

	/**
	 * Reads b[0] and b[1] big-endian, b[0] as the high byte: {0x01, 0x2C} gives 300.
	 */
	public static short byteArrayToShort(byte[] b) {
		return (short) (((b[0] & 0xFF) << 8) | (b[1] & 0xFF));
	}
}
