/*
 * Models a standings payload as a list of drivers plus one race. Gson fills it from the JSON keys
 * named in @SerializedName, and Android moves it between components through Parcel. The two nested
 * classes extend Driver and Race and add the standings-only fields. Each Parcel constructor first
 * lets its superclass read its own part of the parcel, then reads the nested class's fields.
 * StandingsDriver's constructor and writeToParcel must stay in step: same fields, same order and
 * same encoding, placed after whatever the superclass writes.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds data only and has no logic of its own. The nested classes are inner (non-static), so code
 * other than Gson that builds them directly needs an enclosing instance, for example standings.new
 * StandingsDriver(parcel).
 */
public class Standings
{

	/**
	 * The initializer gives an empty list, so getDrivers returns a non-null list when Gson builds
	 * Standings through its implicit no-arg constructor and the JSON has no "Driver" key. An
	 * explicit JSON null, or setDrivers(null), still leaves null here.
	 */
	@SerializedName("Driver")
	private List<StandingsDriver> mDrivers = new ArrayList<Standings.StandingsDriver>();
	private StandingsRace         mRace;

	public List<StandingsDriver> getDrivers()
	{
		return mDrivers;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show through
	 * getDrivers.
	 */
	public void setDrivers(List<StandingsDriver> drivers)
	{
		mDrivers = drivers;
	}

	public StandingsRace getRace()
	{
		return mRace;
	}

	/**
	 * No null check is made, so getRace returns null until a race is parsed or set.
	 */
	public void setRace(StandingsRace race)
	{
		mRace = race;
	}

	// **************************************************************************
	// **                        STANDINGS DRIVER CLASS
	// **************************************************************************
	public class StandingsDriver extends Driver
	{

		/**
		 * Every statistic is kept as the String the feed sends. Ranks, miles and percentages are
		 * never parsed here, so any sorting or arithmetic must convert them first.
		 */
		@SerializedName("LapsOnLeadRank")
		private String mLapsOnLeadRank;
		@SerializedName("MilesLeaderRank")
		private String mMilesLeaderRank;
		@SerializedName("Miles")
		private String mMiles;
		@SerializedName("Percentage")
		private String mPercentage;
		@SerializedName("TotalLaps")
		private String mTotalLaps;
		@SerializedName("LapsOnLead")
		private String mLapsOnLead;
		@SerializedName("AverageFinish")
		private String mAverageFinish;
		@SerializedName("CarMake")
		private String mCarMake;
		@SerializedName("BehindLeader")
		private String mBehindLeader;
		@SerializedName("Wins")
		private String mWins;
		@SerializedName("TopFive")
		private String mTopFive;
		@SerializedName("TopTen")
		private String mTopTen;

		@SerializedName("CrewChief")
		private String  mCrewChief;
		@SerializedName("Team")
		private String  mTeam;
		@SerializedName("Hometown")
		private String  mHometown;
		@SerializedName("Starts")
		private String  mStarts;
		@SerializedName("SeasonPoles")
		private String  mSeasonPoles;
		@SerializedName("CareerPoles")
		private String  mCareerPoles;
		@SerializedName("Points")
		private String  mPoints;
		@SerializedName("Winnings")
		private String  mWinnings;
		@SerializedName("ChangeRank")
		private String  mChangeRank;
		@SerializedName("Sponsor")
		private String  mSponsor;
		@SerializedName("Rank")
		private String  mRank;
		/**
		 * These are boxed Booleans, so a JSON object without the key leaves the field null rather
		 * than false. The getters below fold null into false.
		 */
		@SerializedName("IsChaseDriver")
		private Boolean mIsChaseDriver;
		@SerializedName("IsSummerShowdownDriver")
		private Boolean mIsSummerShowdownDriver;

		/**
		 * Rebuilds a driver from a Parcel written by writeToParcel. super(source) must run first
		 * because Driver's data sits at the front of the parcel. The 23 strings then follow in
		 * exactly the written order; reordering either side would shift every later value into the
		 * wrong field.
		 */
		public StandingsDriver(Parcel source)
		{
			super(source);
			setLapsOnLeadRank(source.readString());
			setMilesLeaderRank(source.readString());
			setMiles(source.readString());
			setPercentage(source.readString());
			setTotalLaps(source.readString());
			setLapsOnLead(source.readString());
			setAverageFinish(source.readString());
			setCarMake(source.readString());
			setBehindLeader(source.readString());
			setWins(source.readString());
			setTopFive(source.readString());
			setTopTen(source.readString());
			setCrewChief(source.readString());
			setTeam(source.readString());
			setHometown(source.readString());
			setStarts(source.readString());
			setSeasonPoles(source.readString());
			setCareerPoles(source.readString());
			setPoints(source.readString());
			setWinnings(source.readString());
			setChangeRank(source.readString());
			setSponsor(source.readString());
			setRank(source.readString());
			// Each flag is stored as one byte. Only the value 1 reads as true, so any other byte
			// becomes false.
			setIsChaseDriver(source.readByte() == 1);
			setIsSummerShowdownDriver(source.readByte() == 1);
		}

		public String getLapsOnLeadRank()
		{
			return mLapsOnLeadRank;
		}

		public void setLapsOnLeadRank(String lapsOnLeadRank)
		{
			mLapsOnLeadRank = lapsOnLeadRank;
		}

		public String getMilesLeaderRank()
		{
			return mMilesLeaderRank;
		}

		public void setMilesLeaderRank(String milesLeaderRank)
		{
			mMilesLeaderRank = milesLeaderRank;
		}

		public String getMiles()
		{
			return mMiles;
		}

		public void setMiles(String miles)
		{
			mMiles = miles;
		}

		public String getPercentage()
		{
			return mPercentage;
		}

		public void setPercentage(String percentage)
		{
			mPercentage = percentage;
		}

		public String getTotalLaps()
		{
			return mTotalLaps;
		}

		public void setTotalLaps(String totalLaps)
		{
			mTotalLaps = totalLaps;
		}

		public String getLapsOnLead()
		{
			return mLapsOnLead;
		}

		public void setLapsOnLead(String lapsOnLead)
		{
			mLapsOnLead = lapsOnLead;
		}

		public String getAverageFinish()
		{
			return mAverageFinish;
		}

		public void setAverageFinish(String averageFinish)
		{
			mAverageFinish = averageFinish;
		}

		public String getCarMake()
		{
			return mCarMake;
		}

		public void setCarMake(String carMake)
		{
			mCarMake = carMake;
		}

		public String getBehindLeader()
		{
			return mBehindLeader;
		}

		public void setBehindLeader(String behindLeader)
		{
			mBehindLeader = behindLeader;
		}

		public String getWins()
		{
			return mWins;
		}

		public void setWins(String wins)
		{
			mWins = wins;
		}

		public String getTopFive()
		{
			return mTopFive;
		}

		public void setTopFive(String topFive)
		{
			mTopFive = topFive;
		}

		public String getTopTen()
		{
			return mTopTen;
		}

		public void setTopTen(String topTen)
		{
			mTopTen = topTen;
		}

		public String getCrewChief()
		{
			return mCrewChief;
		}

		public void setCrewChief(String crewChief)
		{
			mCrewChief = crewChief;
		}

		public String getTeam()
		{
			return mTeam;
		}

		public void setTeam(String team)
		{
			mTeam = team;
		}

		public String getHometown()
		{
			return mHometown;
		}

		public void setHometown(String hometown)
		{
			mHometown = hometown;
		}

		public String getStarts()
		{
			return mStarts;
		}

		public void setStarts(String starts)
		{
			mStarts = starts;
		}

		public String getSeasonPoles()
		{
			return mSeasonPoles;
		}

		public void setSeasonPoles(String seasonPoles)
		{
			mSeasonPoles = seasonPoles;
		}

		public String getCareerPoles()
		{
			return mCareerPoles;
		}

		public void setCareerPoles(String careerPoles)
		{
			mCareerPoles = careerPoles;
		}

		public String getPoints()
		{
			return mPoints;
		}

		public void setPoints(String points)
		{
			mPoints = points;
		}

		public String getWinnings()
		{
			return mWinnings;
		}

		public void setWinnings(String winnings)
		{
			mWinnings = winnings;
		}

		public String getChangeRank()
		{
			return mChangeRank;
		}

		public void setChangeRank(String changeRank)
		{
			mChangeRank = changeRank;
		}

		public String getSponsor()
		{
			return mSponsor;
		}

		public void setSponsor(String sponsor)
		{
			mSponsor = sponsor;
		}

		public String getRank()
		{
			return mRank;
		}

		public void setRank(String rank)
		{
			mRank = rank;
		}

		/**
		 * Unboxes without risk of a null error: a null field (key absent from the JSON) returns
		 * false instead of throwing NullPointerException.
		 */
		public boolean getIsChaseDriver()
		{
			return mIsChaseDriver != null && mIsChaseDriver;
		}

		/**
		 * Takes a primitive, so this setter can make the flag true or false but never null again.
		 */
		public void setIsChaseDriver(boolean isChaseDriver)
		{
			mIsChaseDriver = isChaseDriver;
		}

		public boolean getIsSummerShowdownDriver()
		{
			return mIsSummerShowdownDriver != null && mIsSummerShowdownDriver;
		}

		public void setIsSummerShowdownDriver(boolean isSummerShowdownDriver)
		{
			mIsSummerShowdownDriver = isSummerShowdownDriver;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Writing the superclass first puts Driver's data ahead of this class's fields,
			// matching the order in which the Parcel constructor reads them back.
			super.writeToParcel(dest, flags);
			// Parcel.writeString accepts null and readString returns it, so a statistic missing
			// from the feed comes back from the parcel as null.
			dest.writeString(getLapsOnLeadRank());
			dest.writeString(getMilesLeaderRank());
			dest.writeString(getMiles());
			dest.writeString(getPercentage());
			dest.writeString(getTotalLaps());
			dest.writeString(getLapsOnLead());
			dest.writeString(getAverageFinish());
			dest.writeString(getCarMake());
			dest.writeString(getBehindLeader());
			dest.writeString(getWins());
			dest.writeString(getTopFive());
			dest.writeString(getTopTen());
			dest.writeString(getCrewChief());
			dest.writeString(getTeam());
			dest.writeString(getHometown());
			dest.writeString(getStarts());
			dest.writeString(getSeasonPoles());
			dest.writeString(getCareerPoles());
			dest.writeString(getPoints());
			dest.writeString(getWinnings());
			dest.writeString(getChangeRank());
			dest.writeString(getSponsor());
			dest.writeString(getRank());
			// Writes through the null-safe getters, so a null flag goes out as byte 0. For
			// example, a driver parsed without "IsChaseDriver" holds null, writes 0 and is read
			// back as false, not null.
			dest.writeByte((byte)(getIsChaseDriver() ? 1 : 0));
			dest.writeByte((byte)(getIsSummerShowdownDriver() ? 1 : 0));
		}

		@Override
		public String toString()
		{
			// Reads the fields directly rather than through the getters, so a null flag prints as
			// "null" where getIsChaseDriver would report false. Driver's own toString comes first,
			// followed by each field as "name = value".
			StringBuilder retValue = new StringBuilder();
			retValue.append("StandingsDriver ( ").append(super.toString()).append("    ").append("mLapsOnLeadRank = ").append(this.mLapsOnLeadRank).append("    ").append("mMilesLeaderRank = ").append(this.mMilesLeaderRank).append("    ").append("mMiles = ").append(this.mMiles).append("    ").append("mPercentage = ").append(this.mPercentage).append("    ").append("mTotalLaps = ").append(this.mTotalLaps).append("    ").append("mLapsOnLead = ").append(this.mLapsOnLead).append("    ").append("mAverageFinish = ").append(this.mAverageFinish).append("    ").append("mCarMake = ").append(this.mCarMake).append("    ").append("mBehindLeader = ").append(this.mBehindLeader).append("    ").append("mWins = ").append(this.mWins).append("    ").append("mTopFive = ").append(this.mTopFive).append("    ").append("mTopTen = ").append(this.mTopTen).append("    ").append("mCrewChief = ").append(this.mCrewChief).append("    ").append("mTeam = ").append(this.mTeam).append("    ").append("mHometown = ").append(this.mHometown).append("    ").append("mStarts = ").append(this.mStarts).append("    ").append("mSeasonPoles = ").append(this.mSeasonPoles).append("    ").append("mCareerPoles = ").append(this.mCareerPoles).append("    ").append("mPoints = ").append(this.mPoints).append("    ").append("mWinnings = ").append(this.mWinnings).append("    ").append("mChangeRank = ").append(this.mChangeRank).append("    ").append("mSponsor = ").append(this.mSponsor).append("    ").append("mRank = ").append(this.mRank).append("    ").append("mIsChaseDriver = ").append(this.mIsChaseDriver).append("    ").append("mIsSummerShowdownDriver = ").append(this.mIsSummerShowdownDriver).append("    ").append(" )");

			return retValue.toString();
		}
	}

	// **************************************************************************
	// **                        STANDINGS RACE CLASS
	// **************************************************************************
	public class StandingsRace extends Race
	{
		/**
		 * Gson fills this field from the lower-case "isOfficial" key. When the key is missing, the
		 * primitive stays false.
		 */
		@SerializedName("isOfficial")
		private boolean mOfficial;

		/**
		 * Only hands the parcel to Race's constructor and never reads mOfficial, so on this path
		 * mOfficial keeps its default of false.
		 */
		public StandingsRace(Parcel source)
		{
			super(source);
		}

		public boolean isOfficial()
		{
			return mOfficial;
		}

		public void setOfficial(boolean official)
		{
			mOfficial = official;
		}

		@Override
		public String toString()
		{
			StringBuilder retValue = new StringBuilder();
			// Follows the same layout as StandingsDriver.toString: a class label, Race's toString,
			// then mOfficial.
			retValue.append("StandingsRace ( ").append(super.toString()).append("    ").append("mOfficial = ").append(this.mOfficial).append("    ").append(" )");
			return retValue.toString();
		}
	}
}
