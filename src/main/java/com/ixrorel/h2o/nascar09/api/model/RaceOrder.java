/*
 * Holds the race order as a list of drivers that Gson reads from the "Driver" key, and offers a
 * lookup by car number. Each driver adds a time, a time-behind and two flag values to Driver. The
 * getters turn a null flag into false. The driver's parcel code goes through Driver alone.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RaceOrder {
	@SerializedName("Driver")
	private List<RaceOrderDriver>	mList	= new ArrayList<RaceOrderDriver>();

	public List<RaceOrderDriver> getList() {
		return mList;
	}

	/**
	 * Builds a new map on each call, keyed by car number in list order, and a null list gives an
	 * empty map. For example, car numbers "9", "24", "9" give two entries. "9" maps to the third
	 * driver but stays first in iteration, because LinkedHashMap keeps a key's first position when
	 * it is put again.
	 */
	public LinkedHashMap<String, RaceOrderDriver> getMap() {
		LinkedHashMap<String, RaceOrderDriver> map = new LinkedHashMap<String, RaceOrderDriver>();
		if (mList != null) {
			for (RaceOrderDriver driver : mList) {
				map.put(driver.getCarNumber(), driver);
			}
			return map;
		} else {
			return map;
		}
	}

	public void setList(List<RaceOrderDriver> list) {
		mList = list;
	}

	public class RaceOrderDriver extends Driver {
		@SerializedName("Time")
		private String	mTime;

		@SerializedName("TimeBehind")
		private String	mTimeBehind;

		/**
		 * Boxed, so it can hold null when Gson reads one. isChaseDriver() returns false in that
		 * case, so callers never unbox null. The summer showdown flag below works the same way.
		 */
		@SerializedName("IsChaseDriver")
		private Boolean	mIsChaseDriver			= false;

		@SerializedName("IsSummerShowdownDriver")
		private Boolean	mIsSummerShowdownDriver	= false;

		public RaceOrderDriver(Parcel source) {
			super(source);
		}

		public String getTime() {
			return mTime;
		}

		public void setTime(String time) {
			this.mTime = time;
		}

		public String getTimeBehind() {
			return mTimeBehind;
		}

		public void setTimeBehind(String timeBehind) {
			this.mTimeBehind = timeBehind;
		}

		public boolean isChaseDriver() {
			return mIsChaseDriver == null ? false : mIsChaseDriver;
		}

		/**
		 * Takes a primitive, so this setter can never store null.
		 */
		public void setIsChaseDriver(boolean isChaseDriver) {
			mIsChaseDriver = isChaseDriver;
		}

		public boolean isSummerShowdownDriver() {
			return mIsSummerShowdownDriver == null ? false : mIsSummerShowdownDriver;
		}

		public void setIsSummerShowdownDriver(boolean isSummerShowdownDriver) {
			mIsSummerShowdownDriver = isSummerShowdownDriver;
		}

		/**
		 * Writes exactly what Driver writes. The time, the time-behind and both flags are left
		 * out, which matches the constructor, since it reads only through Driver.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}
	}

	@Override
	public String toString() {
		StringBuilder retValue = new StringBuilder();

		// Here super.toString() is Object's class name and hash code. The list prints each driver
		// through Driver's toString, as RaceOrderDriver does not override it.
		retValue.append("RaceOrder ( ").append(super.toString()).append("    ").append("mList = ").append(this.mList).append("    ").append(" )");

		return retValue.toString();
	}
}
