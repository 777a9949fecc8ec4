/*
 * Decodes per-car lap statistics from a packed byte array, alongside race-wide counters passed in
 * by the caller. The constructor slices carInfo into nine-byte records and decodes each field with
 * getFieldValue, driven by the parallel tables liByteOffsets, liBitMasks, liShiftAmounts and
 * liFMasks. In those tables index 0 is the driver id, and indexes 1 to 4 are last lap time,
 * fastest lap time, laps led and laps in the top ten. getCarRecords exposes the decoded records,
 * and toString prints the counters followed by each record slot.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand.message;

public class LapInfoMessage
{
    /**
     * One car's decoded values; the fields are set only by the enclosing constructor.
     */
    public class CarRecord
    {
        private String id = null;
        private double lastLapTime = 0;
        private double fastestLapTime = 0;
        private int lapsLed = 0;
        private int lapsTopTen = 0;

        public double getFastestLapTime()
        {
            return fastestLapTime;
        }

        public String getId()
        {
            return id;
        }

        public int getLapsLed()
        {
            return lapsLed;
        }

        public int getLapsTopTen()
        {
            return lapsTopTen;
        }

        public double getLastLapTime()
        {
            return lastLapTime;
        }

        public String toString()
        {
            StringBuffer sb = new StringBuffer("Car:");
            sb.append("id=");
            sb.append(id);
            sb.append(",lastLapTime=");
            sb.append(lastLapTime);
            sb.append(",fastestLapTime=");
            sb.append(fastestLapTime);
            sb.append(",lapsLed=");
            sb.append(lapsLed);
            sb.append(",lapsTopTen=");
            sb.append(lapsTopTen);
            return sb.toString();
        }
    }

    /**
     * Field i is read as a big-endian 32-bit word starting at liByteOffsets[i] within the car's
     * nine bytes. It is masked with liBitMasks[i], shifted right by liShiftAmounts[i], then masked
     * with liFMasks[i]. Counting bit 0 as least significant, each lap time is 19 bits (bits 5-23
     * of bytes 0-3, bits 10-28 of bytes 3-6). Each lap count is 10 bits (bits 0-9 of bytes 3-6,
     * bits 6-15 of bytes 5-8), so byte 8 is the last one read.
     */
    public static final int[] liByteOffsets = new int[]{0, 0, 3, 3, 5};
    public static final int[] liShiftAmounts = new int[]{24, 5, 10, 0, 6};
    public static final int[] liBitMasks = new int[]{0xFF000000, 0x00FFFFE0, 0x1FFFFC00, 0x000003FF,
                                                      0x0000FFC0};
    /**
     * The 0xFF entry undoes sign extension: an id byte of 0x8F shifts to 0xFFFFFF8F and masks back
     * to 143. The other entries change nothing, because their bit masks leave the sign bit clear.
     */
    public static final int[] liFMasks = new int[]{0x000000FF, 0xFFFFFFFF, 0xFFFFFFFF, 0x0000FFFF, 0x0000FFFF};

    private final int _lap;
    private final int _numberCars;
    private final int _leadChanges;
    private final int _numberLeaders;
    private final int _numberCautions;
    private final int _flagChangeLap;
    private final CarRecord[] _carRecords;


    public LapInfoMessage(int lap, int numberCars, int leadChanges, int numberLeaders, int numberCautions,
                          int flagChangeLap, byte[] carInfo)
    {
        _lap = lap;
        _numberCars = numberCars;
        _leadChanges = leadChanges;
        _numberLeaders = numberLeaders;
        _numberCautions = numberCautions;
        _flagChangeLap = flagChangeLap;

        // Negative counts give an empty array. The loop stops early when carInfo runs out of whole
        // nine-byte records, leaving later slots null.
        _carRecords = new CarRecord[Math.max(numberCars, 0)];
        byte[] msg = new byte[9];
        for (int i = 0; i < _carRecords.length && (i * 9 + 9) <= carInfo.length; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                msg[j] = carInfo[i * 9 + j];
            }
            CarRecord record = new CarRecord();
            _carRecords[i] = record;
            record.id = getDriverId(msg);
            // Lap times are stored as the decoded integer converted to double, with no scaling.
            record.lastLapTime = getFieldValue(msg, liByteOffsets[1], liBitMasks[1], liShiftAmounts[1],
                                               liFMasks[1]);
            record.fastestLapTime = getFieldValue
                    (msg, liByteOffsets[2], liBitMasks[2], liShiftAmounts[2], liFMasks[2]);
            record.lapsLed = getFieldValue(msg, liByteOffsets[3], liBitMasks[3], liShiftAmounts[3], liFMasks[3]);
            // If bytes 5-8 are 00 00 01 40, lapsTopTen is 0x140 masked by 0xFFC0 and shifted right
            // by 6, which is 5.
            record.lapsTopTen = getFieldValue(msg, liByteOffsets[4], liBitMasks[4], liShiftAmounts[4],
                                              liFMasks[4]);
        }

    }

    /**
     * Returns the internal array itself, so slots may be null when carInfo was short, and changes
     * made through it show in toString.
     */
    public CarRecord[] getCarRecords()
    {
        return _carRecords;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("LapInfoMessage:");
        sb.append("lap=");
        sb.append(_lap);
        sb.append(",_numberCars=");
        sb.append(_numberCars);
        sb.append(",_leadChanges=");
        sb.append(_leadChanges);
        sb.append(",_numberLeaders=");
        sb.append(_numberLeaders);
        sb.append(",_numberCautions=");
        sb.append(_numberCautions);
        sb.append(",_flagChangeLap=");
        sb.append(_flagChangeLap);
        for (int i = 0; i < _carRecords.length; i++)
        {
            CarRecord car = _carRecords[i];
            sb.append("\n");
            sb.append(car);
        }
        return sb.toString();
    }

    /**
     * Applies the same odd/even rule as CupChaseMessage to the first byte: 15 gives "07", 14 gives
     * "7".
     */
    private String getDriverId(byte[] b)
    {
        String driverId;
        int id = getFieldValue(b, liByteOffsets[0], liBitMasks[0], liShiftAmounts[0], liFMasks[0]);
        if (id % 2 == 1)
        {
            driverId = new String("0" + (new Integer((id - 1) / 2)).toString());
        }
        else
        {
            driverId = new String((new Integer(id / 2)).toString());
        }
        return driverId;
    }

    /**
     * Needs offset + 3 to lie within b. Builds a big-endian int from four bytes, masking each to
     * 0-255 so a negative byte does not spread its sign, then isolates the field. Because >>= is
     * an arithmetic shift, fMask must clear any bits copied in from a set top bit.
     */
    private int getFieldValue(byte[] b, int offset, int mask, int shiftAmount, int fMask)
    {
        int temp = (b[offset] & 0x000000FF);
        temp = (temp << 8) | (b[offset + 1] & 0x000000FF);
        temp = (temp << 8) | (b[offset + 2] & 0x000000FF);
        temp = (temp << 8) | (b[offset + 3] & 0x000000FF);
        temp &= mask;
        temp >>= shiftAmount;
        temp &= fMask;
        return temp;
    }

}
