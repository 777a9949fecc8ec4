/*
 * Decodes a packed list of car standings into CarRecord objects, each holding a driver id string
 * and a points total. The constructor reads three bytes per car from carInfo. The id comes from
 * the first byte through getDriverId, and the points come from Util.extractShort at offset 1.
 * toString lists the race length, the car count and each record slot.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand.message;

import com.ixrorel.h2o.nascar09.api.pitcommand.utils.Util;

public class CupChaseMessage
{
    /**
     * One car's decoded id and points; set only by the enclosing constructor.
     */
    public class CarRecord
    {
        private String id = null;
        private int points = 0;

        public String toString()
        {
            StringBuffer sb = new StringBuffer("Car:");
            sb.append("id=");
            sb.append(id);
            sb.append(",points=");
            sb.append(points);
            return sb.toString();
        }
    }

    public int numberCars;
    private final CarRecord[] _carRecords;
    private int lapsInRace;


    public CupChaseMessage(int lapsInRace, int numberCars, byte[] carInfo)
    {
        this.lapsInRace = lapsInRace;
        this.numberCars = numberCars;

        // Negative counts give an empty array. The loop also stops when carInfo has fewer than
        // three bytes left, leaving later slots null, which toString prints as null.
        _carRecords = new CarRecord[Math.max(numberCars, 0)];
        byte[] msg = new byte[3];
        for (int i = 0; i < _carRecords.length && (i * 3 + 3) <= carInfo.length; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                msg[j] = carInfo[i * 3 + j];
            }
            CarRecord record = new CarRecord();
            _carRecords[i] = record;
            record.id = getDriverId(msg);
            int tPoints = 0;       // Have to wrap the call to
            try
            {
                // Keeps bits 3 to 15 and drops the low three, so points range from 0 to 8191; a
                // returned 0x00A8 (168) gives 21.
                tPoints = (Util.extractShort
                        (msg, 1) & 0xfff8) >> 3;
            }
            catch (Throwable t)
            {
                t.printStackTrace(); // extractShort() in a try/catch block
            }
            // If extraction threw, tPoints is still 0, so the car gets zero points.
            record.points = tPoints;
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("CupChaseMessage:");
        sb.append("lapsInRace=");
        sb.append(lapsInRace);
        sb.append(",_numberCars=");
        sb.append(numberCars);
        for (int i = 0; i < _carRecords.length; i++)
        {
            CarRecord car = _carRecords[i];
            sb.append("\n");
            sb.append(car);
        }
        return sb.toString();
    }

    /**
     * The byte is read unsigned, and odd values get a leading zero: 15 gives "07", 14 gives "7"
     * and 255 gives "0127".
     */
    private String getDriverId(byte[] b)
    {
        String driverId;
        int id = b[0] & 0xFF;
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
}
