/*
 * Holds the qualifying standings as a list of drivers that Gson reads from the "Driver" key, and
 * lets the whole list cross an Android Parcel. writeToParcel writes the list size, then has each
 * driver write Driver's fields followed by its seven added strings. The Parcel constructor reads
 * the count and rebuilds each driver in that same order. CREATOR is the static entry point Android
 * uses to rebuild the object. The driver type is an inner class, and it is only ever created from
 * the outer constructor.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QualifyingStatus implements Parcelable {

	/**
	 * Initialised here because field initializers run before the Parcel constructor's body, which
	 * appends to this list. writeToParcel needs the list and each of its elements to be non-null.
	 */
	@SerializedName("Driver")
	private List<QualifyingStatusDriver> mDrivers = new ArrayList<QualifyingStatusDriver>();

	public List<QualifyingStatusDriver> getDrivers() {
		return mDrivers;
	}

	public void setDrivers(List<QualifyingStatusDriver> drivers) {
		this.mDrivers = drivers;
	}

	/**
	 * A non-static inner class, so each driver is tied to an enclosing QualifyingStatus. No
	 * CREATOR is declared for it; the outer constructor rebuilds drivers directly.
	 */
	public class QualifyingStatusDriver extends Driver {

		public String getSeasonPoints() {
			return mSeasonPoints;
		}

		public void setSeasonPoints(String seasonPoints) {
			this.mSeasonPoints = seasonPoints;
		}

		public String getStartPosition() {
			return mStartPosition;
		}

		public void setStartPosition(String startPosition) {
			this.mStartPosition = startPosition;
		}

		public String getPosition() {
			return mPosition;
		}

		public void setPosition(String position) {
			this.mPosition = position;
		}

		public String getLapTime() {
			return mLapTime;
		}

		public void setLapTime(String lapTime) {
			this.mLapTime = lapTime;
		}

		public String getBestTime() {
			return mBestTime;
		}

		public void setBestTime(String bestTime) {
			this.mBestTime = bestTime;
		}

		public String getSponsor() {
			return mSponsor;
		}

		public void setSponsor(String sponsor) {
			this.mSponsor = sponsor;
		}

		public String getTimeBehind() {
			return mTimeBehind;
		}

		public void setTimeBehind(String timeBehind) {
			this.mTimeBehind = timeBehind;
		}

		/**
		 * All seven values stay as raw feed strings, positions and times included. They are
		 * parcelled in this same declaration order.
		 */
		@SerializedName("SeasonPoints")
		private String		mSeasonPoints;
		@SerializedName("StartPosition")
		private String		mStartPosition;
		@SerializedName("Position")
		private String		mPosition;
		@SerializedName("LapTime")
		private String		mLapTime;
		@SerializedName("BestTime")
		private String		mBestTime;
		@SerializedName("Sponsor")
		private String		mSponsor;
		@SerializedName("TimeBehind")
		private String		mTimeBehind;

		public QualifyingStatusDriver(Parcel source) {
			// Driver's fields first, then these in the order writeToParcel writes them.
			super(source);
			setSeasonPoints(source.readString());
			setStartPosition(source.readString());
			setPosition(source.readString());
			setLapTime(source.readString());
			setBestTime(source.readString());
			setSponsor(source.readString());
			setTimeBehind(source.readString());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must come first, mirroring super(source) in the constructor. A new field needs a
			// write here and a read there at the same position.
			super.writeToParcel(dest, flags);
			dest.writeString(getSeasonPoints());
			dest.writeString(getStartPosition());
			dest.writeString(getPosition());
			dest.writeString(getLapTime());
			dest.writeString(getBestTime());
			dest.writeString(getSponsor());
			dest.writeString(getTimeBehind());
		}

		@Override
		public String toString() {
			StringBuilder retValue = new StringBuilder();

			// After Driver's text, the added fields are listed alphabetically, which is not the
			// parcel order.
			retValue.append("QualifyingStatusDriver ( ").append(super.toString()).append("    ").append("mBestTime = ").append(this.mBestTime)
					.append("    ").append("mLapTime = ").append(this.mLapTime).append("    ").append("mPosition = ").append(this.mPosition).append("    ")
					.append("mSeasonPoints = ").append(this.mSeasonPoints).append("    ").append("mSponsor = ").append(this.mSponsor).append("    ")
					.append("mStartPosition = ").append(this.mStartPosition).append("    ").append("mTimeBehind = ").append(this.mTimeBehind)
					.append("    ").append(" )");

			return retValue.toString();
		}
	}

	public QualifyingStatus(Parcel source) {
		// Appends into the empty list; must read exactly what writeToParcel writes, which is this
		// one list: its size, then each driver.
		for (int i = source.readInt(); i > 0; i--) {
			// Each new driver consumes Driver's fields plus seven strings, leaving the parcel at
			// the next driver. A count of 3 runs the loop for i = 3, 2, 1. A count of zero or less
			// reads no drivers.
			mDrivers.add(new QualifyingStatusDriver(source));
		}
	}

	@Override
	public int describeContents() {
		// Nothing written holds a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder retValue = new StringBuilder();

		// Here super.toString() is Object's class name and hash code. The list then prints each
		// driver through its own toString.
		retValue.append("QualifyingStatus ( ").append(super.toString()).append("    ").append("mDrivers = ").append(this.mDrivers).append("    ")
				.append(" )");

		return retValue.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The only value written. Each driver writes itself, so that the constructor can rebuild
		// it as a QualifyingStatusDriver.
		dest.writeInt(mDrivers.size());
		for (QualifyingStatusDriver driver : mDrivers) {
			driver.writeToParcel(dest, flags);
		}
	}

	/**
	 * Android looks this public static field up by name to rebuild a QualifyingStatus. newArray
	 * only allocates an array of the given size, filled with nulls.
	 */
	public static final Parcelable.Creator<QualifyingStatus>	CREATOR				= new Parcelable.Creator<QualifyingStatus>() {
																						@Override
																						public QualifyingStatus createFromParcel(Parcel source) {
																							return new QualifyingStatus(source);
																						}

																						@Override
																						public QualifyingStatus[] newArray(int size) {
																							return new QualifyingStatus[size];
																						}
																					};
}
