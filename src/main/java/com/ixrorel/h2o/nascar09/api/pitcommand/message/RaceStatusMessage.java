/*
 * Decodes a race-status payload into one record per car, taking 12 bytes per car. The constructor
 * copies each 12-byte slice into a scratch buffer and reads every field from it with
 * getFieldValue. That method is driven by four parallel tables indexed by field: a byte offset, a
 * bit mask, a shift and a final mask. getDriverId turns the first field into a text number. The
 * raw time-off-leader value is then read either as a time or as a lap count, depending on tolType.
 */
package com.ixrorel.h2o.nascar09.api.pitcommand.message;

public class RaceStatusMessage {
	
	/**
	 * Says where in a car's 12 bytes each field's 4-byte big-endian word starts. The highest
	 * offset is 8, which ends at byte 11, so each read stays inside the record.
	 */
	private static final int [] rsByteOffsets = new int[] {
		 0,         //  id
	     0,         //  carStatus
	     0,         //  x
	     0,         //  y
	     0,         //  tolType
	     4,         //  timeOffLeader
	     4,         //  event
	     4,         //  speed
	     7,         //  throttle
		 7,         //  brake
	     8,         //  rpm
	     8,         //  positionValid
	};
	
	private static final int [] rsShiftAmounts = new int[] {
		24,        //  id
		21,        //  carStatus
		11,        //  x
		1,         //  y
		0,         //  tolType
		13,        //  timeOffLeader
		9,         //  event
		1,         //  speed
		18,        //  throttle
		11,        //  brake
		7,         //  rpm
		6,         //  positionValid
	}
	;
	
	/**
	 * Picks out each field's bits within its word. For example, 0x00E00000 keeps bits 21 to 23,
	 * and the shift of 21 then gives a value from 0 to 7.
	 */
	private static final int [] rsBitMasks = new int[] {
		0xFF000000,
		0x00E00000,
		0x001FF800,
		0x000007FE,
		0x00000001,
		0xFFFFE000,
		0x00001E00,
		0x000001FE,
		0x01FC0000,
		0x0003F800,
		0x0007FF80,
		0x00000040,
	};
					
	/**
	 * Applied after the shift to cap the result width, each at least as wide as its field.
	 */
	private static final int [] rsFMasks = new int[] {
		0x000000FF,
		0x000000FF,
		0x0000FFFF,
		0x0000FFFF,
		0x000000FF,
		0x0007FFFF,
		0x000000FF,
		0x000000FF,
		0x000000FF,
		0x000000FF,
		0x0000FFFF,
		0x000000FF,
	};
	
	
	
	
	/**
	 * Flag codes. The constructor stores the flag it is given without checking it against these
	 * values.
	 */
	public static final int FLAG_PRE_RACE = 0;
	public static final int FLAG_GREEN = 1;
	public static final int FLAG_YELLOW = 2;
	public static final int FLAG_RED = 3;
	public static final int FLAG_WHITE = 4;
	public static final int FLAG_CHECKERED = 5;
	
	private final String _clock;
	private final int _clockSecs;
	private final int _lap;
	private final int _flag;
	private final int _numberCars;
	public CarRecord [] _carRecords;

		
	public RaceStatusMessage (
		int lap,
		int flag,
		int numberCars,
		byte []b,
		String clock,
		int clockSecs
		){
		
		_clock = clock;
		_clockSecs = clockSecs;
		_lap = lap;
		_flag = flag;
		_numberCars = numberCars;
		_carRecords = new CarRecord[numberCars];
		
		// each car record occupies 12 bytes of the payload
		byte[] msg = new byte [12];
		// Runs once per 12-byte slice, so a 36-byte payload gives i = 0, 1 and 2.
		for (int i=0; i*12 < b.length; i++){
			// The scratch buffer is reused for each record. This works because every field is
			// decoded from it before the next copy overwrites it.
			for(int j=0; j<12;j++){
				msg[j] = b[(i*12+j)];
			}
			
			CarRecord record = new CarRecord();
			
			// The array is sized from numberCars, not from the payload. A payload with more
			// records than that overruns it, and the index error becomes a RuntimeException that
			// names the record, the car count and the length.
			try {
				_carRecords[i]=record;
			}
			catch (ArrayIndexOutOfBoundsException e) {
				throw new RuntimeException("Error processing RaceStatusmessage on record #" + i + " numberCars=" + numberCars + ", =" + b.length);
			}
			
			
			record.id = getDriverId(msg);
			record.carStatus = getFieldValue(msg,rsByteOffsets[1] ,rsBitMasks[1] ,rsShiftAmounts[1],rsFMasks[1] );
			record.x = getFieldValue(msg,rsByteOffsets[2] ,rsBitMasks[2] ,rsShiftAmounts[2],rsFMasks[2] );
			record.y = getFieldValue(msg,rsByteOffsets[3] ,rsBitMasks[3] ,rsShiftAmounts[3],rsFMasks[3] );
			record.tolType = getFieldValue(msg,rsByteOffsets[4] ,rsBitMasks[4] ,rsShiftAmounts[4],rsFMasks[4] );
			record.timeOffLeader = getFieldValue(msg,rsByteOffsets[5] ,rsBitMasks[5] ,rsShiftAmounts[5],rsFMasks[5] );
			// tolType is one bit, so it is 0 or 1. With 0, the raw value is scaled by 0.001 (1500
			// becomes 1.5) and the lap count is set to -1. With 1, the raw value is taken as laps
			// (2 stays 2) and the time is set to -1, which steers getFormatedTimeOffLeader to its
			// lap text.
			if (record.tolType == 0) {// time 
				record.timeOffLeader = 0.001D * record.timeOffLeader; 
				record.lapsBehindLeader = -1;
			} 
			else if (record.tolType == 1) {//laps 
				record.lapsBehindLeader = (int)record.timeOffLeader;
				record.timeOffLeader    = -1D;
			}
			
			record.event = getFieldValue(msg,rsByteOffsets[6] ,rsBitMasks[6] ,rsShiftAmounts[6],rsFMasks[6] );
			record.speed = getFieldValue(msg,rsByteOffsets[7] ,rsBitMasks[7] ,rsShiftAmounts[7],rsFMasks[7] );
			record.throttle = getFieldValue(msg,rsByteOffsets[8] ,rsBitMasks[8] ,rsShiftAmounts[8],rsFMasks[3] );
			record.brake = getFieldValue(msg,rsByteOffsets[9] ,rsBitMasks[9] ,rsShiftAmounts[9],rsFMasks[9] );
			record.rpm = getFieldValue(msg,rsByteOffsets[10] ,rsBitMasks[10] ,rsShiftAmounts[10],rsFMasks[10] );
			// The raw rpm field is multiplied by 4, so a raw 1500 becomes 6000.
			record.rpm *= 4;
			record.positionValid = getFieldValue(msg,rsByteOffsets[11] ,rsBitMasks[11] ,rsShiftAmounts[11],rsFMasks[11] );	
		}  
		
		
	}
	
	/**
	 * Returns a pretty much self-describing String.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer("RaceStatusMessage:");
		
		sb.append("clock=");
		sb.append(_clock);
		
		sb.append(",lap=");
		sb.append(_lap);
			
		sb.append(",flag=");
		sb.append(_flag);
		
		sb.append(",numberCars=");
		sb.append(_numberCars);
		
		// Prints one car per line after the header. Slots the payload did not fill print as null.
		for (int i=0; i<_carRecords.length; i++) {
			CarRecord car = _carRecords[i];
			sb.append("\n");
			sb.append(car);
		}
		
		return sb.toString();
	}
	
	
	
	
	
	/**
	 * Builds the driver number from the top byte. An odd raw value such as 7 gives "03", a zero
	 * followed by (7-1)/2. An even value such as 6 gives "3".
	 */
	private String getDriverId( byte[] b) {
		String driverId;
		
		int id = getFieldValue(b, rsByteOffsets[0], rsBitMasks[0] ,rsShiftAmounts[0],rsFMasks[0]);
		if (id % 2 == 1) {			
			driverId = new String("0" + new Integer ((id-1)/2).toString() );
		} else {
			driverId = new String(new Integer (id/2).toString());
		}
		
		return driverId;
	}
	
	/**
	 * Joins bytes offset to offset+3 into a big-endian int, masks it, shifts it right with sign,
	 * then applies fMask. fMask trims the sign bits when a field reaches bit 31. For example, a
	 * top byte of 0x8A shifts to 0xFFFFFF8A, and & 0xFF gives 138.
	 */
	private int getFieldValue( byte [] b, int offset, int mask, int shiftAmount, int fMask ) {
		
		return (((( (b[offset]&0xFF) << 24) | ((b[offset+1]&0xFF) <<16) | ((b[offset+2]&0xFF) << 8) | (b[offset+3]&0xFF)) & mask)>> shiftAmount)&fMask;
		
	}
	
	/**
	 * Holds the decoded values for one car. The enclosing constructor writes these private fields
	 * directly. The class is not static, so each record refers to its message.
	 */
	public class CarRecord {
		private String id = null;
		private int carStatus = 0;
		private int x = 0;
		private int y = 0;
		private int tolType = 0;
		private int event = 0;
		private int speed = 0;
		private int throttle = 0;
		private int brake = 0;
		private int rpm = 0;
		private int lapsBehindLeader = 0;
		private int positionValid = 0;
		private double timeOffLeader = 0D;
		
		
		public int getBrake() {
			return brake;
		}
		public int getCarStatus() {
			return carStatus;
		}
		public int getEvent() {
			return event;
		}
		public String getId() {
			return id;
		}
		public int getLapsBehindLeader() {
			return lapsBehindLeader;
		}
		public int getPositionValid() {
			return positionValid;
		}
		public int getRpm() {
			return rpm;
		}
		public int getSpeed() {
			return speed;
		}
		public int getThrottle() {
			return throttle;
		}
		public double getTimeOffLeader() {
			return timeOffLeader;
		}
		
		/**
		 * Gives the gap as a three-decimal time when it is 0 or more, so 1.5 becomes "1.500".
		 * Otherwise it gives "1 lap" or, for example, "2 laps". The time format follows the
		 * default locale.
		 */
		public String getFormatedTimeOffLeader() {
			String formatted;
			if (timeOffLeader >=0D) {
				formatted = String.format( "%.3f",timeOffLeader);
			} else if (lapsBehindLeader == 1) {
				formatted = String.format("%s lap", "" + lapsBehindLeader);
			} else {
				formatted = String.format("%s laps", "" + lapsBehindLeader);
			}
			return formatted;	
		}
		
		public int getTolType() {
			return tolType;
		}
		public int getX() {
			return x;
		}
		public int getY() {
			return y;
		}
		
		/**
		 * Returns a pretty much self-describing String.
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer("Car:");
	        
			sb.append("id=");
		    sb.append(id);
		    
			sb.append(",carStatus=");
		    sb.append(carStatus);
			
			sb.append(",x=");
			sb.append(x);
			
			sb.append(",y=");
			sb.append(y);
			
			sb.append(",tolType=");
			sb.append(tolType);
			
			sb.append(",event=");
			sb.append(event);
			
			sb.append(",speed=");
			sb.append(speed);
			
			sb.append(",throttle=");
			sb.append(throttle);
			
			sb.append(",brake=");
			sb.append(brake);
			
			sb.append(",rpm=");
			sb.append(rpm);
			
			sb.append(",lapsBehindLeader=");
			sb.append(lapsBehindLeader);
			
			sb.append(",positionValid=");
			sb.append(positionValid);
			
			sb.append(",timeOffLeader=");
			sb.append(timeOffLeader);
			
			return sb.toString();
			
		}
		
	}
	/**
	 * @return the carRecords
	 */
	public CarRecord[] getCarRecords() {
		// Returns the internal array itself, so changes a caller makes show in this message.
		return _carRecords;
	}
	/**
	 * @return the clock
	 */
	public String getClock() {
		return _clock;
	}
	
	/**
	 * @return the clock in seconds
	 */
	public int getClockSecs() {
		return _clockSecs;
	}
	/**
	 * @return the flag
	 */
	public int getFlag() {
		return _flag;
	}
	/**
	 * @return the lap
	 */
	public int getLap() {
		return _lap;
	}
	/**
	 * @return the numberCars
	 */
	public int getNumberCars() {
		return _numberCars;
	}

}
