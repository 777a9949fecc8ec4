/*
 * Static helpers that read unsigned big-endian bytes into an int. They walk from the last byte
 * backward while j raises each byte's shift, so 0x01 0x02 gives 258.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand.utils;

public class Util {
	
	public static int extractByte(byte[] b, int index) {
		int j = 0;
		int fval = 0;
		// If the last byte would lie past the array, the loop never runs and 0 is returned.
		for (int i = index+1; i>=index && i<b.length; i--) {
			fval |= (b[i]&0xFF)<<(j*8);
			j++;
		}
		
	    return fval;
	}

	public static int extractDouble(byte[] b, int index) {
		int j = 0;
		int fval = 0;
		for (int i = index+7; i>=index && i<b.length; i--) {
			fval |= (int)((long)(b[i]&0xFF)<<(j*8));
			j++;
		}
		
	    return fval;
	}
	
	public static int extractInteger(byte[] b, int index) {
		int j = 0;
		int fval = 0;
		for (int i = index+3; i>=index && i<b.length; i--) {
			fval |= (b[i]&0xFF)<<(j*8);
			j++;
		}
		
	    return fval;
	}
	
	public static int extractShort(byte[] b, int index) {
		int j = 0;
		int fval = 0;
		for (int i = index+1; i>=index && i<b.length; i--) {
			fval |= (b[i]&0xFF)<<(j*8);
			j++;
		}
		
	    return fval;
	}
	

}
