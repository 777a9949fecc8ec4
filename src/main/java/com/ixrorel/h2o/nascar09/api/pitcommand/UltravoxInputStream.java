package com.ixrorel.h2o.nascar09.api.pitcommand;

import com.ixrorel.h2o.nascar09.api.pitcommand.utils.ByteHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads Ultravox frames from a raw stream. Each frame is a SYNC byte, 5 header bytes, a payload of
 * the header's declared size, then a zero terminator.
 */
public class UltravoxInputStream {
	private static final String TAG = UltravoxInputStream.class.getSimpleName();
    private static final byte DISTRIBUTOR_FRAME = (byte) 0x20;
    private static final byte BROADCASTER_FRAME = (byte) 0x10;
    private static final byte SYNC = (byte) 0x5A;
    private static final byte TERMINATOR = (byte) 0x00;
    private static final byte RESERVED = (byte) 0x00;
    private static final byte NULL = (byte) 0x00;
    public static final int TERMINATION = 999;
    public static final int TEMP_INTERRUPTED = 0x01;
    public static final int BROADCAST_TERMINATED = 0x02;
    public static final int FLUSH_CACHE = 0x03;
    public static final int CHANGE_BROADCAST = 0x04;
    public static final int CONTENT_META = 0x05;
    public static final int INFO_URL_META = 0x06;
    public static final int EXTENDED_META = 0x07;
    public static final int TIME_REMAINING = 0x08;
    public static final int MP3_DATA = 0x09;
    public static final int NSV_DATA = 0x0A;
    public static final int DOLBY_DATA = 0x0B;
    public static final int OGG_DATA = 0x0C;
    public static final int SPEEX_DATA = 0x0D;
    /**
     * Type pairs are compared against header bytes 1-2. Only termination and interruption are
     * checked here.
     */
    private byte[] TEMPORARY_INTERRUPTION = new byte[] { DISTRIBUTOR_FRAME, (byte) 0x01 };
    private byte[] BROADCAST_TERMINATION = new byte[] { DISTRIBUTOR_FRAME, (byte) 0x02 };
    private byte[] FLUSH_CACHED_META = new byte[] { BROADCASTER_FRAME, (byte) 0x06 };
    private byte[] BROADCAST_CHANGE = new byte[] { BROADCASTER_FRAME, (byte) 0x0A };
    private byte[] CONTENT_META_MESSAGE = new byte[] { (byte) 0x30, NULL };
    private byte[] INFO_URL_META_MESSAGE = new byte[] { (byte) 0x30, (byte) 0x01 };
    private byte[] EXTENDED_META_MESSAGE = new byte[] { (byte) 0x39, (byte) 0x01 };
    private byte[] TIME_REMAINING_META_MESSAGE = new byte[] { (byte) 0x50, (byte) 0x01 };
    private byte[] MP3_DATA_MESSAGE = new byte[] { (byte) 0x70, NULL };
    private byte[] NSV_DATA_MESSAGE = new byte[] { (byte) 0x77, (byte) 0x77 };
    private byte[] DOLBY_DATA_MESSAGE = new byte[] { NULL, NULL };
    private byte[] OGG_DATA_MESSAGE = new byte[] { NULL, (byte) 0x01 };
    private byte[] SPEEX_DATA_MESSAGE = new byte[] { NULL, (byte) 0x02 };
    private InputStream is = null;

    private int packetContentSize = -1;

    protected int count, pos;
    protected byte buf[] = new byte[1024];
    protected int marklimit;
    protected int markpos = -1;

    public UltravoxInputStream(InputStream is) {
	this.is = is;
    }

    public synchronized int available() throws IOException {
	return count + is.available();
    }

    private void fill() {
	try {
	    count = is.read(buf, pos, buf.length - pos);
	} catch (IOException e) {
	    count = -1;
	}
    }

    public void reset() {
    }

    public boolean markSupported() {
	return false;
    }

    private ByteArrayOutputStream bos = null;
    
    /**
    * If the content size, defined by the packet header, is obtained,
    * then read in that amount of data from the stream.  NOTE: Data needs to be 
    * verified that we have read all of it. If not, read more and append data.
    * 
    * Then, the next byte read should be the TERMINATOR, if not then throw an
    * exception.
    * 
    * If this is a header packet, the read in the content size amount of data
    * and the next byte should be the TERMINATOR, if not then throw an 
    * exception.
    * 
    *  The content size is obtained from the header value (2 bytes).
    */
    public byte[] readFrameBytes() throws IOException, StreamInterruptionException, StreamTerminationException {
	byte tempReadByte = NULL;
	byte[] byteHeaderArray = new byte[5];
	byte[] byteContentSizeArray = new byte[2];
	byte[] byteContentTypeArray = new byte[2];
	short shortContentSize = 0;
	byte[] byteContentMessage = null;
	boolean isDataValid = true;
	boolean continueToReadInData = true;
	int errorCount = 0;

        // Any exception counts as an error. errorCount goes 0, 1, 2, so the third failure ends the
        // loop and the stream is closed.
        while (continueToReadInData) {
		    try {
		    	int readValue = is.read();
		    	
		    	if (readValue == -1) {
		    		throw new IOException("End of stream reached.");
		    	}
		    	tempReadByte = (byte) readValue;
	
	    		//Find SYNC: the first miss fails the frame, later misses skip ahead
		    	if (tempReadByte != SYNC) {
	    			if (isDataValid) {
	    				isDataValid = false;
	    				throw new IOException("SYNC byte not FOUND.  Frame data is invalid.");
	    			}
	    			continue;
		    	}
		    	
		    	//Read in the remaining header value.
		    	new DataInputStream(is).readFully(byteHeaderArray);
		    	// Header layout after SYNC: byte 0 is not used, bytes 1-2 are the type and bytes
		    	// 3-4 are the content size.
		    	System.arraycopy(byteHeaderArray, 1, byteContentTypeArray, 0, 2);
		    	System.arraycopy(byteHeaderArray, 3, byteContentSizeArray, 0, 2);
		    	// A size of zero or less leaves the payload empty, so only the terminator byte is
		    	// read next.
		    	shortContentSize = ByteHelper.byteArrayToShort(byteContentSizeArray);
		    	
		    	// These throw before the payload is read. The payload and terminator stay in the
		    	// stream, so the next pass starts inside them and must find SYNC again.
		    	if (Arrays.equals(BROADCAST_TERMINATION, byteContentTypeArray)) {
		    		throw new StreamTerminationException("Stream has been terminated.");
		    	} else if (Arrays.equals(TEMPORARY_INTERRUPTION, byteContentTypeArray)) {
		    		throw new StreamInterruptionException("Temporary Interruption in service.");
		    	}
		    	
	            bos = new ByteArrayOutputStream();
	            byte[] nextBits = new byte[1];
	            // Reads one byte at a time up to the declared size. A read of 0 or -1 stops early,
	            // so the payload can be shorter than the header says.
	            while (bos.size() < shortContentSize) {
	            	int count = is.read(nextBits);
	            	if (count > 0) {
		            	bos.write(nextBits, 0, count);
	            	} else {
	            		break;
	            	}
	            }
	            
	            //Get the next byte
	            byteContentMessage = bos.toByteArray();
	            tempReadByte = (byte) is.read();
				
				// A non-zero byte after the payload fails the frame, and that failure is counted
				// like any other.
				if (TERMINATOR != tempReadByte) {
					throw new IOException("TERMINATION byte not FOUND.  Frame data is invalid.");
				}
	    		
		    	// Only the payload is returned. The header and terminator are dropped.
		    	return byteContentMessage;
			} catch (Exception e) {
				if (errorCount < 2) {
					errorCount++;
					continueToReadInData = true;
				} else {
					continueToReadInData = false;
				}
	        }
	    }

		// The underlying stream is closed here, so a later close() closes it a second time.
		is.close();
		throw new IOException("Ultravox has terminated connection.");
	    }
	
    
    public void
    close() throws IOException {
    	is.close();;
    }
    
    public static void main(String[] args) {
    }

}
