/*
 * Wraps another OutputStream and sends every byte written to it as framed packets. Each write
 * appends to buffer, then pushFrame uses pop to cut the buffer into payloads of at most maxPayload
 * bytes. Each payload goes out as a frame: SYNC, a reserved zero, the two messageTypeBytes, a
 * two-byte length, the payload and a zero terminator. Both constructors call setMessageType to
 * pick messageTypeBytes from the int selectors. pushFrame loops until buffer is empty, so no bytes
 * are held between calls, and with the STANDBY type each drain, flush included, ends with an empty
 * standby frame.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand;

import java.io.IOException;
import java.io.OutputStream;

public class UltravoxOutputStream extends OutputStream {
    private static final byte SYNC = (byte) 0x5A;
    private static final byte TERMINATOR = 0x0;
    private static final byte NULL = 0x0;
    private static final byte RESERVED = 0x0;
    private static final byte DISTRIBUTOR_FRAME = (byte) 0x20;
    private static final byte BROADCASTER_FRAME = (byte) 0x10;

    /**
     * When true, pop always hands back exactly maxPayload bytes, so the last frame of a write is
     * padded with zeros; when false, that frame carries only the bytes left.
     */
    private boolean isMaxPacket = false;
    private int messageType = -1;
    /**
     * Largest payload per frame. pushFrame needs it positive: pop returns null for a negative
     * value and takes nothing for zero.
     */
    private int maxPayload = -1;
    /**
     * Two-byte type codes written right after the reserved byte of each frame; setMessageType
     * copies one of these references into messageTypeBytes.
     */
    private byte[] AUTHENTICATION_MESSAGE = new byte[]{16, 1};
    private byte[] CONFIGURATION_MESSAGE = new byte[]{16, 2};
    private byte[] NEGOTIATE_BUFFER_MESSAGE = new byte[]{16, 3};
    private byte[] STANDBY_MESSAGE = new byte[]{16, 4};
    private byte[] NEGOTIATE_PAYLOAD_MESSAGE = new byte[]{16, 8};
    private byte[] TEMPORARY_INTERRUPTION = new byte[]{16, 9};
    private byte[] BROADCAST_TERMINATION = new byte[]{16, 5};
    private byte[] FLUSH_CACHED_META = new byte[]{16, 6};
    private byte[] BROADCAST_CHANGE = new byte[]{16, 10};

    private byte[] CONTENT_META_MESSAGE = new byte[]{0x30, 0};
    private byte[] INFO_URL_META_MESSAGE = new byte[]{0x30, 1};
    private byte[] EXTENDED_META_MESSAGE = new byte[]{0x39, 1};
    private byte[] TIME_REMAINING_META_MESSAGE = new byte[]{0x50, 1};
    private byte[] MP3_DATA_MESSAGE = new byte[]{0x70, 0};
    private byte[] NSV_DATA_MESSAGE = new byte[]{0x77, 0x77};
    private byte[] DOLBY_DATA_MESSAGE = new byte[]{0, 0};
    private byte[] OGG_DATA_MESSAGE = new byte[]{0, 1};
    private byte[] SPEEX_DATA_MESSAGE = new byte[]{0, 2};
    private byte[] BROADCAST_TERMINATE = new byte[]{0x20, 5};

    /**
     * Public selectors accepted by the constructors and setMessageType; only values with a case in
     * setMessageType's switch change messageTypeBytes.
     */
    public static final int BROADCAST_TERMINATED = 2;
    public static final int TEMP_INTERRUPTED = 1;
    public static final int FLUSH_CACHE = 3;
    public static final int CHANGE_BROADCAST = 4;
    public static final int AUTHENTICATION = 14;
    public static final int CONFIGURATION = 15;
    public static final int NEGOTIATE_BUFFER = 16;
    public static final int NEGOTIATE_PAYLOAD = 17;
    public static final int CONTENT_META = 5;
    public static final int INFO_URL_META = 6;
    public static final int EXTENDED_META = 7;
    public static final int TIME_REMAINING = 8;

    public static final int MP3_DATA = 9;
    public static final int NSV_DATA = 10;
    public static final int DOLBY_DATA = 11;
    public static final int OGG_DATA = 12;
    public static final int SPEEX_DATA = 13;
    public static final int STANDBY = 18;
    public static final int TERMINATION = 999;

    /**
     * Pending bytes. It is empty on entry to every write, because that write grows it to exactly
     * the written length and pushFrame drains it before returning.
     */
    private byte[] buffer = new byte[0];
    /**
     * Valid bytes in buffer. After each write it equals buffer.length, which pop relies on when it
     * sizes the copy of the remaining bytes.
     */
    protected int count;
    /**
     * Stays null until setMessageType is given a selector that has a case in its switch.
     */
    private byte[] messageTypeBytes = null;
    private OutputStream os;

    /**
     * Leaves isMaxPacket false, so the last frame of each write is short rather than padded.
     */
    public UltravoxOutputStream(OutputStream os, int maxPayload, int messageType) {
        this.os = os;
        this.maxPayload = maxPayload;
        this.messageType = messageType;
        setMessageType(messageType);
    }

    public UltravoxOutputStream(OutputStream os, int maxPayload, int messageType, boolean isMaxPacket) {
        this.os = os;
        this.messageType = messageType;
        this.maxPayload = maxPayload;
        this.isMaxPacket = isMaxPacket;
        setMessageType(messageType);
    }

    /**
     * Flushes and closes the wrapped stream without calling pushFrame, so no standby frame is sent
     * on close.
     */
    public synchronized void close() throws IOException {
        os.flush();
        os.close();
    }

    /**
     * buffer is already empty here, so this sends nothing unless the type is STANDBY, which writes
     * one empty standby frame. os is flushed only inside pushFrame, after a frame is written.
     */
    public void flush() throws IOException {
        pushFrame();
    }

    /**
     * Appends len bytes starting at off, then frames them all at once. Since buffer is empty on
     * entry, the new array is exactly len bytes long.
     */
    public synchronized void write(byte b[], int off, int len) throws IOException {
        int newcount = count + len;
        if (newcount > buffer.length) {
            byte newbuf[] = new byte[Math.max(buffer.length << 1, newcount)];
            System.arraycopy(buffer, 0, newbuf, 0, count);
            buffer = newbuf;
        }
        System.arraycopy(b, off, buffer, count, len);
        count = newcount;
        pushFrame();
    }

    /**
     * Whole-array form of the ranged write; grows buffer to exactly the size needed.
     */
    public synchronized void write(byte b[]) throws IOException {
        int newcount = count + b.length;
        if (newcount > buffer.length) {
            byte newbuf[] = new byte[newcount];
            System.arraycopy(buffer, 0, newbuf, 0, count);
            buffer = newbuf;
        }
        System.arraycopy(b, 0, buffer, count, b.length);
        count = newcount;
        pushFrame();
    }

    /**
     * Sends one byte as its own frame, which is padded with zeros up to maxPayload when
     * isMaxPacket is set.
     */
    public synchronized void write(int b) throws IOException {
        int newcount = count + 1;
        if (newcount > buffer.length) {
            byte[] newbuf = new byte[Math.max(buffer.length << 1, newcount)];
            System.arraycopy(buffer, 0, newbuf, 0, count);
            buffer = newbuf;
        }
        buffer[count] = (byte) b;
        count = newcount;
        pushFrame();
    }

    /**
     * Takes up to maxPayload bytes at a time with pop and writes each chunk as a frame until
     * buffer is empty. With maxPayload 4 and 10 buffered bytes, the frames carry 4, 4 and 2 bytes.
     * With isMaxPacket set they carry 4, 4 and 4, the last ending in two zero bytes.
     */
    private synchronized void pushFrame() throws IOException {
        byte[] dataLength;
        while (buffer.length > 0) {
            byte[] frame = this.pop(maxPayload);
            if (frame.length > 0) {
                // The length goes out high byte first, so a 300-byte payload gets 0x01 then 0x2C.
                dataLength = new byte[]{(byte) ((frame.length & 0xFF00) >> 8), (byte) (frame.length & 0x00FF)};
                os.write(SYNC);  //SYNC
                os.write(0);     //Reserved
                os.write(messageTypeBytes);
                os.write(dataLength);
                os.write(frame);
                os.write(0);     //Terminator
                os.flush();
            }
        }
        // send a standby message in case there is not any payload data to send
        if (messageType == STANDBY) {
            byte[] frame = new byte[]{};
            // The standby frame has length zero and no payload bytes before its terminator.
            dataLength = new byte[]{(byte) ((frame.length & 0xFF00) >> 8), (byte) (frame.length & 0x00FF)};
            os.write(SYNC);  //SYNC
            os.write(0);     //Reserved
            os.write(messageTypeBytes);
            os.write(dataLength);
            os.write(0);     //Terminator
            os.flush();
        }
    }

    /**
     * Removes bytes from the front of buffer and returns them. The first branch runs when more
     * than amount bytes remain or padding is on: it returns exactly amount bytes, zero-filled past
     * those taken, and keeps the rest. Otherwise every remaining byte is returned and buffer
     * becomes empty. A negative amount leaves buffer untouched and returns null.
     */
    private synchronized byte[] pop(int amount) {
        byte[] retbuf = null;
        if (amount > -1) {
            if (amount < buffer.length || isMaxPacket) {
                int taken = Math.min(amount, buffer.length);
                int newcount = Math.max(count - taken, 0);
                retbuf = new byte[amount];
                System.arraycopy(buffer, 0, retbuf, 0, taken);
                byte newbuf[] = new byte[newcount];
                System.arraycopy(buffer, taken, newbuf, 0, newcount);
                buffer = newbuf;
                count = newcount;
            } else {
                int newcount = count - buffer.length;
                retbuf = new byte[buffer.length];
                System.arraycopy(buffer, 0, retbuf, 0, buffer.length);
                buffer = new byte[0];
                count = newcount;
            }
        }
        return retbuf;
    }


    public static void main(String args[]) {

    }

    public void setMaxPacket(boolean isMaxPacket) {
        this.isMaxPacket = isMaxPacket;
    }

    public void setMaxPayload(int maxPayload) {
        this.maxPayload = maxPayload;
    }

    /**
     * Stores the selector and maps it to its two-byte code. Values without a case, such as
     * TERMINATION, leave messageTypeBytes as it was.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
        switch (messageType) {
            case TEMP_INTERRUPTED:
                messageTypeBytes = TEMPORARY_INTERRUPTION;
                break;
            case BROADCAST_TERMINATED:
                messageTypeBytes = BROADCAST_TERMINATION;
                break;
            case FLUSH_CACHE:
                messageTypeBytes = FLUSH_CACHED_META;
                break;
            case MP3_DATA:
                messageTypeBytes = MP3_DATA_MESSAGE;
                break;
            case NEGOTIATE_PAYLOAD:
                messageTypeBytes = NEGOTIATE_PAYLOAD_MESSAGE;
                break;
            case NEGOTIATE_BUFFER:
                messageTypeBytes = NEGOTIATE_BUFFER_MESSAGE;
                break;
            case CONFIGURATION:
                messageTypeBytes = CONFIGURATION_MESSAGE;
                break;
            case AUTHENTICATION:
                messageTypeBytes = AUTHENTICATION_MESSAGE;
                break;
            // Besides choosing the code, STANDBY makes pushFrame end every drain with an empty
            // frame.
            case STANDBY:
                messageTypeBytes = STANDBY_MESSAGE;
                break;
            case CHANGE_BROADCAST:
                messageTypeBytes = BROADCAST_CHANGE;
                break;
            case CONTENT_META:
                messageTypeBytes = CONTENT_META_MESSAGE;
                break;
            case INFO_URL_META:
                messageTypeBytes = INFO_URL_META_MESSAGE;
                break;
            case EXTENDED_META:
                messageTypeBytes = EXTENDED_META_MESSAGE;
                break;
            case TIME_REMAINING:
                messageTypeBytes = TIME_REMAINING_META_MESSAGE;
                break;
            case NSV_DATA:
                messageTypeBytes = NSV_DATA_MESSAGE;
                break;
            case DOLBY_DATA:
                messageTypeBytes = DOLBY_DATA_MESSAGE;
                break;
            case OGG_DATA:
                messageTypeBytes = OGG_DATA_MESSAGE;
                break;
            case SPEEX_DATA:
                messageTypeBytes = SPEEX_DATA_MESSAGE;
                break;
            default:
                break;
        }
    }
}
