/*
 * Holds one driver's detail payload as read with Gson: a DriverInformation stats record, a
 * ChaseHistory with three lists of per-year entries, and lists of Tweet and News items. Each
 * @SerializedName ties a field to a JSON key, so renaming a Java field is harmless but changing an
 * annotation changes what gets read. Every stat is kept as a String exactly as received, and
 * nothing here parses, validates or derives values. The nested types are inner classes, so an
 * instance made with new needs an enclosing DriverDetail. The toString methods build readable
 * dumps, and the outer ones nest the dumps of what they hold.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DriverDetail {
	
	/**
	 * Filled from the driverInformation object. It has no initializer, so it stays null when the
	 * key is missing, and callers of getDriverInformation must check for that.
	 */
	@SerializedName("driverInformation")
	private DriverInformation mDriverInformation;
	/**
	 * Read from the snake_case key chase_history, unlike the camelCase keys beside it. It is also
	 * null when the key is absent.
	 */
	@SerializedName("chase_history")
	private ChaseHistory mChaseHistory;
	/**
	 * Starts as an empty list, and Gson builds DriverDetail through its no-argument constructor. A
	 * response without tweets therefore leaves an empty list rather than null. A null from
	 * setTweets or an explicit JSON null can still clear it.
	 */
	@SerializedName("tweets")
	private List<Tweet> mTweets = new ArrayList<Tweet>();
	/**
	 * Same empty-list default as mTweets, taken from the news key.
	 */
	@SerializedName("news")
	private List<News> mNews = new ArrayList<News>();
	
	/**
	 * Gson reads into an instance made by this constructor, so the list initializers above have
	 * already run before any JSON value is set.
	 */
	public DriverDetail() {}
	/**
	 * Extends Driver with the detail stats of the driverInformation object. Gson fills the fields
	 * declared here together with any serializable fields inherited from Driver, all from the same
	 * JSON object. Every value is a String, so counts, averages and winnings arrive as text, and a
	 * getter returns null when its key was missing.
	 */
	public class DriverInformation extends Driver {
		@SerializedName("WidgetImageUrl")
		private String mWidgetImageUrl;
		@SerializedName("CrewChief")
		private String mCrewChief;
		@SerializedName("Sponsor")
		private String mSponsor;
		@SerializedName("CarMake")
		private String mCarMake;
		@SerializedName("Hometown")
		private String mHometown;
		/**
		 * Career totals come from the keys prefixed Career. An average such as CareerAverageFinish
		 * stays the text sent by the server, so sorting or arithmetic needs parsing by the caller.
		 */
		@SerializedName("CareerWins")
		private String mCareerWins;
		@SerializedName("CareerTop5")
		private String mCareerTop5;
		@SerializedName("CareerTop10")
		private String mCareerTop10;
		@SerializedName("CareerPoles")
		private String mCareerPoles;
		@SerializedName("CareerChampionships")
		private String mCareerChampionships;
		@SerializedName("CareerStarts")
		private String mCareerStarts;
		@SerializedName("CareerTotalPoints")
		private String mCareerTotalPoints;
		@SerializedName("CareerAverageStart")
		private String mCareerAverageStart;
		@SerializedName("CareerAverageFinish")
		private String mCareerAverageFinish;
		@SerializedName("CareerWinnings")
		private String mCareerWinnings;
		/**
		 * Season counts use the unprefixed keys. The Unofficial fields below mirror them, and this
		 * class keeps both sets side by side without choosing between them.
		 */
		@SerializedName("Wins")
		private String mWins;
		@SerializedName("TopFive")
		private String mTopFive;
		@SerializedName("TopTen")
		private String mTopTen;
		@SerializedName("Starts")
		private String mStarts;
		@SerializedName("BehindLeader")
		private String mBehindLeader;
		@SerializedName("UnofficialChangeRank")
		private String mUnofficialChangeRank;
		@SerializedName("UnofficialBehindLeader")
		private String mUnofficialBehindLeader;
		@SerializedName("UnofficialWins")
		private String mUnofficialWins;
		@SerializedName("UnofficialTopFive")
		private String mUnofficialTopFive;
		@SerializedName("UnofficialTopTen")
		private String mUnofficialTopTen;
		@SerializedName("UnofficialStarts")
		private String mUnofficialStarts;
		/**
		 * Standing values are stored as received. No sign, rounding or format is applied to
		 * ChangeRank or to any other field here.
		 */
		@SerializedName("Points")
		private String mPoints;
		@SerializedName("Winnings")
		private String mWinnings;
		@SerializedName("ChangeRank")
		private String mChangeRank;
		@SerializedName("UnofficialRank")
		private String mUnofficialRank;
		@SerializedName("UnofficialPoints")
		private String mUnofficialPoints;
		@SerializedName("Rank")
		private String mRank;
		/**
		 * These are filled from the Previous keys. They are kept apart from the Race, Venue and
		 * RaceNumber fields below, which come from their own keys.
		 */
		@SerializedName("PreviousRace")
		private String mPreviousRace;
		@SerializedName("PreviousVenue")
		private String mPreviousVenue;
		@SerializedName("PreviousRaceNumber")
		private String mPreviousRaceNumber;
		@SerializedName("PreviousRaceStart")
		private String mPreviousRaceStart;
		@SerializedName("PreviousRaceFinish")
		private String mPreviousRaceFinish;
		@SerializedName("PreviousRacePoints")
		private String mPreviousRacePoints;
		@SerializedName("PreviousRaceBonus")
		private String mPreviousRaceBonus;
		@SerializedName("Race")
		private String mRace;
		@SerializedName("Venue")
		private String mVenue;
		@SerializedName("RaceNumber")
		private String mRaceNumber;
		/**
		 * Track averages, again raw strings.
		 */
		@SerializedName("AverageStartAtTrack")
		private String mAverageStartAtTrack;
		@SerializedName("AverageFinishAtTrack")
		private String mAverageFinishAtTrack;
		
		/**
		 * The team and lap fields below are read like the rest. Only mTeam appears in toString, so
		 * a logged dump will not show TotalLaps, MilesLeaderRank, LapsOnLead, LeadLapsRank or
		 * Percentage.
		 */
		@SerializedName("Team")
	    private String mTeam;
	    
	    @SerializedName("TotalLaps")
	    private String mTotalLaps;

	    @SerializedName("MilesLeaderRank")
	    private String mMilesLeaderRank;

	    @SerializedName("LapsOnLead")
	    private String mLapsOnLead;

	    @SerializedName("LeadLapsRank")
	    private String mLeadLapsRank;

	    @SerializedName("Percentage")
	    private String mPercentage;

		/**
		 * The only constructor takes a Parcel and hands it to Driver's constructor; this body
		 * reads nothing more from the parcel itself. Being an inner class, it also needs an
		 * enclosing DriverDetail when created with new.
		 */
		public DriverInformation(Parcel in) {
			super(in);
		}

		/**
		 * From here on, every getter and setter passes the raw string through unchanged. Nothing
		 * is trimmed, parsed or checked, and null is accepted.
		 */
		public String getLapsOnLead() {
			return mLapsOnLead;
		}

		public void setLapsOnLead(String lapsOnLead) {
			this.mLapsOnLead = lapsOnLead;
		}

		public String getTotalLaps() {
			return mTotalLaps;
		}

		public void setTotalLaps(String totalLaps) {
			this.mTotalLaps = totalLaps;
		}

		public String getPercentage() {
			return mPercentage;
		}

		public void setPercentage(String percentage) {
			this.mPercentage = percentage;
		}

		public String getLeadLapsRank() {
			return mLeadLapsRank;
		}

		public void setLeadLapsRank(String leadLapsRank) {
			this.mLeadLapsRank = leadLapsRank;
		}

		public String getMilesLeaderRank() {
			return mMilesLeaderRank;
		}

		public void setMilesLeaderRank(String milesLeaderRank) {
			this.mMilesLeaderRank = milesLeaderRank;
		}

		public String getCarMake() {
			return mCarMake;
		}

		public void setCarMake(String mCarMake) {
			this.mCarMake = mCarMake;
		}
				
		public String getCrewChief() {
			return mCrewChief;
		}

		public void setCrewChief(String mCrewChief) {
			this.mCrewChief = mCrewChief;
		}

		public String getTeam() {
			return mTeam;
		}

		public void setTeam(String mTeam) {
			this.mTeam = mTeam;
		}

		public String getHometown() {
			return mHometown;
		}

		public void setHometown(String mHometown) {
			this.mHometown = mHometown;
		}
		
		public String getSponsor() {
			return mSponsor;
		}

		public void setSponsor(String mSponsor) {
			this.mSponsor = mSponsor;
		}

		public String getWidgetImageUrl() {
			return mWidgetImageUrl;
		}

		public void setWidgetImageUrl(String mWidgetImageUrl) {
			this.mWidgetImageUrl = mWidgetImageUrl;
		}
		
		public String getCareerPoles() {
			return mCareerPoles;
		}
		
		public void setCareerPoles(String mCareerPoles) {
			this.mCareerPoles = mCareerPoles;
		}
		
		public String getCareerStarts() {
			return mCareerStarts;
		}
		
		public void setCareerStarts(String mCareerStarts) {
			this.mCareerStarts = mCareerStarts;
		}
		
		public String getCareerChampionships() {
			return mCareerChampionships;
		}
		
		public void setCareerChampionships(String mCareerChampionships) {
			this.mCareerChampionships = mCareerChampionships;
		}
		
		public String getCareerWins() {
			return mCareerWins;
		}
		
		public void setCareerWins(String mCareerWins) {
			this.mCareerWins = mCareerWins;
		}
		
		public String getCareerTop5() {
			return mCareerTop5;
		}
		
		public void setCareerTop5(String mCareerTop5) {
			this.mCareerTop5 = mCareerTop5;
		}
		
		public String getCareerTop10() {
			return mCareerTop10;
		}
		
		public void setCareerTop10(String mCareerTop10) {
			this.mCareerTop10 = mCareerTop10;
		}
		
		public String getCareerAverageStart() {
			return mCareerAverageStart;
		}
		
		public void setCareerAverageStart(String mCareerAverageStart) {
			this.mCareerAverageStart = mCareerAverageStart;
		}
		
		public String getCareerAverageFinish() {
			return mCareerAverageFinish;
		}
		
		public void setCareerAverageFinish(String mCareerAverageFinish) {
			this.mCareerAverageFinish = mCareerAverageFinish;
		}
		
		public String getCareerWinnings() {
			return mCareerWinnings;
		}
		
		public void setCareerWinnings(String mCareerWinnings) {
			this.mCareerWinnings = mCareerWinnings;
		}
		
		public String getCareerTotalPoints() {
			return mCareerTotalPoints;
		}
		
		public void setCareerTotalPoints(String mCareerTotalPoints) {
			this.mCareerTotalPoints = mCareerTotalPoints;
		}
		
		public String getBehindLeader() {
			return mBehindLeader;
		}
		
		public void setBehindLeader(String mBehindLeader) {
			this.mBehindLeader = mBehindLeader;
		}
		
		public String getWins() {
			return mWins;
		}
		
		public void setWins(String mWins) {
			this.mWins = mWins;
		}

		public String getTopFive() {
			return mTopFive;
		}

		public void setTopFive(String mTopFive) {
			this.mTopFive = mTopFive;
		}

		public String getTopTen() {
			return mTopTen;
		}

		public void setTopTen(String mTopTen) {
			this.mTopTen = mTopTen;
		}

		public String getStarts() {
			return mStarts;
		}

		public void setStarts(String mStarts) {
			this.mStarts = mStarts;
		}

		/**
		 * Each Unofficial accessor reads and writes only its own field. Setting one never updates
		 * the official value of the same name, and the reverse holds too.
		 */
		public String getUnofficialBehindLeader() {
			return mUnofficialBehindLeader;
		}

		public void setUnofficialBehindLeader(String mUnofficialBehindLeader) {
			this.mUnofficialBehindLeader = mUnofficialBehindLeader;
		}

		public String getUnofficialWins() {
			return mUnofficialWins;
		}

		public void setUnofficialWins(String mUnofficialWins) {
			this.mUnofficialWins = mUnofficialWins;
		}

		public String getUnofficialTopFive() {
			return mUnofficialTopFive;
		}

		public void setUnofficialTopFive(String mUnofficialTopFive) {
			this.mUnofficialTopFive = mUnofficialTopFive;
		}

		public String getUnofficialTopTen() {
			return mUnofficialTopTen;
		}

		public void setUnofficialTopTen(String mUnofficialTopTen) {
			this.mUnofficialTopTen = mUnofficialTopTen;
		}

		public String getUnofficialStarts() {
			return mUnofficialStarts;
		}

		public void setUnofficialStarts(String mUnofficialStarts) {
			this.mUnofficialStarts = mUnofficialStarts;
		}

		public String getPoints() {
			return mPoints;
		}

		public void setPoints(String mPoints) {
			this.mPoints = mPoints;
		}

		public String getWinnings() {
			return mWinnings;
		}

		public void setWinnings(String mWinnings) {
			this.mWinnings = mWinnings;
		}

		public String getChangeRank() {
			return mChangeRank;
		}

		public void setChangeRank(String mChangeRank) {
			this.mChangeRank = mChangeRank;
		}

		public String getUnofficialRank() {
			return mUnofficialRank;
		}

		public void setUnofficialRank(String mUnofficialRank) {
			this.mUnofficialRank = mUnofficialRank;
		}

		public String getUnofficialPoints() {
			return mUnofficialPoints;
		}

		public void setUnofficialPoints(String mUnofficialPoints) {
			this.mUnofficialPoints = mUnofficialPoints;
		}

		public String getUnofficialChangeRank() {
			return mUnofficialChangeRank;
		}

		public void setUnofficialChangeRank(String mUnofficialChangeRank) {
			this.mUnofficialChangeRank = mUnofficialChangeRank;
		}

		public String getRank() {
			return mRank;
		}

		public void setRank(String mRank) {
			this.mRank = mRank;
		}

		public String getPreviousRace() {
			return mPreviousRace;
		}

		public void setPreviousRace(String mPreviousRace) {
			this.mPreviousRace = mPreviousRace;
		}

		public String getPreviousVenue() {
			return mPreviousVenue;
		}

		public void setPreviousVenue(String mPreviousVenue) {
			this.mPreviousVenue = mPreviousVenue;
		}

		public String getPreviousRaceNumber() {
			return mPreviousRaceNumber;
		}

		public void setPreviousRaceNumber(String mPreviousRaceNumber) {
			this.mPreviousRaceNumber = mPreviousRaceNumber;
		}

		public String getPreviousRaceStart() {
			return mPreviousRaceStart;
		}

		public void setPreviousRaceStart(String mPreviousRaceStart) {
			this.mPreviousRaceStart = mPreviousRaceStart;
		}

		public String getPreviousRaceFinish() {
			return mPreviousRaceFinish;
		}

		public void setPreviousRaceFinish(String mPreviousRaceFinish) {
			this.mPreviousRaceFinish = mPreviousRaceFinish;
		}

		public String getPreviousRacePoints() {
			return mPreviousRacePoints;
		}

		public void setPreviousRacePoints(String mPreviousRacePoints) {
			this.mPreviousRacePoints = mPreviousRacePoints;
		}

		public String getPreviousRaceBonus() {
			return mPreviousRaceBonus;
		}

		public void setPreviousRaceBonus(String mPreviousRaceBonus) {
			this.mPreviousRaceBonus = mPreviousRaceBonus;
		}

		public String getRace() {
			return mRace;
		}

		public void setRace(String mRace) {
			this.mRace = mRace;
		}

		public String getVenue() {
			return mVenue;
		}

		public void setVenue(String mVenue) {
			this.mVenue = mVenue;
		}

		public String getRaceNumber() {
			return mRaceNumber;
		}

		public void setRaceNumber(String mRaceNumber) {
			this.mRaceNumber = mRaceNumber;
		}

		public String getAverageStartAtTrack() {
			return mAverageStartAtTrack;
		}

		public void setAverageStartAtTrack(String mAverageStartAtTrack) {
			this.mAverageStartAtTrack = mAverageStartAtTrack;
		}

		public String getAverageFinishAtTrack() {
			return mAverageFinishAtTrack;
		}

		public void setAverageFinishAtTrack(String mAverageFinishAtTrack) {
			this.mAverageFinishAtTrack = mAverageFinishAtTrack;
		}
		
		/**
		 * Lists the fields in ASCII order of field name, which is why mCarMake comes before
		 * mCareerAverageFinish. Entries are separated by four spaces, and a null field prints as
		 * the word null through StringBuilder.append.
		 */
		@Override
		public String toString() {
			
			StringBuilder retValue = new StringBuilder();
	        
	        // super.toString() here is Driver's, so the dump opens with whatever that class
	        // prints.
	        retValue.append("DriverInformation ( ").append(super.toString()).append("    ")
	        		.append("mAverageFinishAtTrack = ").append(this.mAverageFinishAtTrack).append("    ")
	        		.append("mAverageStartAtTrack = ").append(this.mAverageStartAtTrack).append("    ")
	        		.append("mBehindLeader = ").append(this.mBehindLeader).append("    ")
	        		.append("mCarMake = ").append(this.mCarMake).append("    ")
	        		.append("mCareerAverageFinish = ").append(this.mCareerAverageFinish).append("    ")
	        		.append("mCareerAverageStart = ").append(this.mCareerAverageStart).append("    ")
	        		.append("mCareerChampionships = ").append(this.mCareerChampionships).append("    ")
	        		.append("mCareerPoles = ").append(this.mCareerPoles).append("    ")
	        		.append("mCareerStarts = ").append(this.mCareerStarts).append("    ")
	        		.append("mCareerTop10 = ").append(this.mCareerTop10).append("    ")
	        		.append("mCareerTop5 = ").append(this.mCareerTop5).append("    ")
	        		.append("mCareerTotalPoints = ").append(this.mCareerTotalPoints).append("    ")
	        		.append("mCareerWinnings = ").append(this.mCareerWinnings).append("    ")
	        		.append("mCareerWins = ").append(this.mCareerWins).append("    ")
	        		.append("mChangeRank = ").append(this.mChangeRank).append("    ")
	        		.append("mCrewChief = ").append(this.mCrewChief).append("    ")
	        		.append("mHometown = ").append(this.mHometown).append("    ")
	        		.append("mPoints = ").append(this.mPoints).append("    ")
	        		.append("mPreviousRace = ").append(this.mPreviousRace).append("    ")
	        		.append("mPreviousRaceBonus = ").append(this.mPreviousRaceBonus).append("    ")
	        		.append("mPreviousRaceFinish = ").append(this.mPreviousRaceFinish).append("    ")
	        		.append("mPreviousRaceNumber = ").append(this.mPreviousRaceNumber).append("    ")
	        		.append("mPreviousRacePoints = ").append(this.mPreviousRacePoints).append("    ")
	        		.append("mPreviousRaceStart = ").append(this.mPreviousRaceStart).append("    ")
	        		.append("mPreviousVenue = ").append(this.mPreviousVenue).append("    ")
	        		.append("mRace = ").append(this.mRace).append("    ")
	        		.append("mRaceNumber = ").append(this.mRaceNumber).append("    ")
	        		.append("mRank = ").append(this.mRank).append("    ")
	        		.append("mSponsor = ").append(this.mSponsor).append("    ")
	        		.append("mStarts = ").append(this.mStarts).append("    ")
	        		.append("mTeam = ").append(this.mTeam).append("    ")
	        		.append("mTopFive = ").append(this.mTopFive).append("    ")
	        		.append("mTopTen = ").append(this.mTopTen).append("    ")
	        		.append("mUnofficialBehindLeader = ").append(this.mUnofficialBehindLeader).append("    ")
	        		.append("mUnofficialChangeRank = ").append(this.mUnofficialChangeRank).append("    ")
	        		.append("mUnofficialPoints = ").append(this.mUnofficialPoints).append("    ")
	        		.append("mUnofficialRank = ").append(this.mUnofficialRank).append("    ")
	        		.append("mUnofficialStarts = ").append(this.mUnofficialStarts).append("    ")
	        		.append("mUnofficialTopFive = ").append(this.mUnofficialTopFive).append("    ")
	        		.append("mUnofficialTopTen = ").append(this.mUnofficialTopTen).append("    ")
	        		.append("mUnofficialWins = ").append(this.mUnofficialWins).append("    ")
	        		.append("mVenue = ").append(this.mVenue).append("    ")
	        		.append("mWidgetImageUrl = ").append(this.mWidgetImageUrl).append("    ")
	        		.append("mWinnings = ").append(this.mWinnings).append("    ")
	        		.append("mWins = ").append(this.mWins).append("    ")
	        		.append(" )");
	        
	        return retValue.toString();
		}
	}
	
	/**
	 * Holds the three chase lists. Position and RaceWin both extend Win, so every element carries
	 * a Year next to its own value.
	 */
	public class ChaseHistory {
		/**
		 * Each list starts empty when the object is built through this class's constructor. The
		 * getters hand back the list itself, not a copy, so changes made by a caller show up here.
		 */
		@SerializedName("chasePositions")
		private List<Position> mPositions = new ArrayList<ChaseHistory.Position>();
		@SerializedName("chaseWins")
		private List<Win> mWins = new ArrayList<Win>();
		@SerializedName("chaseRaceWins")
		private List<RaceWin> mRaceWins = new ArrayList<RaceWin>();
		
		public ChaseHistory() {}
		
		public List<Position> getPositions() {
			return mPositions;
		}
		
		/**
		 * Setters swap the stored reference and accept null. After that the getter returns null,
		 * and toString prints null for that list.
		 */
		public void setPositions(List<Position> positions) {
			this.mPositions = positions;
		}
		
		public List<Win> getWins() {
			return mWins;
		}
		
		public void setWins(List<Win> wins) {
			this.mWins = wins;
		}
		
		public List<RaceWin> getRaceWins() {
			return mRaceWins;
		}
		
		public void setRaceWins(List<RaceWin> raceWins) {
			this.mRaceWins = raceWins;
		}
		
		@Override
		public String toString() {
			
			StringBuilder retValue = new StringBuilder();
	        
	        // The lists print through List.toString, which calls toString on each element.
	        // super.toString() is Object's, so the class name and hash code come first.
	        retValue.append("ChaseHistory ( ").append(super.toString()).append("    ")
	        		.append("mPositions = ").append(this.mPositions).append("    ")
	        		.append("mRaceWins = ").append(this.mRaceWins).append("    ")
	        		.append("mWins = ").append(this.mWins).append("    ")
	        		.append(" )");
	        
	        return retValue.toString();
		}

		/**
		 * One Year entry, used for chaseWins. It is also the base that adds Year to RaceWin and
		 * Position.
		 */
		public class Win {
			@SerializedName("Year")
			private String mYear;
			
			public Win() {}

			public String getYear() {
				return mYear;
			}

			public void setYear(String mYear) {
				this.mYear = mYear;
			}			
			
			@Override
			public String toString() {
				
				StringBuilder retValue = new StringBuilder();
		        
		        // super.toString() is Object's here, so the dump opens with the class name and
		        // hash code before mYear.
		        retValue.append("Win ( ").append(super.toString()).append("    ")
		        		.append("mYear = ").append(this.mYear).append("    ")
		        		.append(" )");
		        
		        return retValue.toString();
			}
		}
		
		/**
		 * A chaseRaceWins entry: the inherited Year plus a Wins string. Gson reads both from the
		 * same JSON object.
		 */
		public class RaceWin extends Win {
			@SerializedName("Wins")
			private String mWins;

			public RaceWin() {}

			public String getWins() {
				return mWins;
			}

			public void setWins(String mWins) {
				this.mWins = mWins;
			}			
			
			@Override
			public String toString() {
				
				StringBuilder retValue = new StringBuilder();
		        
		        // Calling super.toString() nests the full Win dump, so the output reads RaceWin (
		        // Win ( ... mYear = ... ) mWins = ... ).
		        retValue.append("RaceWin ( ").append(super.toString()).append("    ")
		        		.append("mWins = ").append(this.mWins).append("    ")
		        		.append(" )");
		        
		        return retValue.toString();
			}
		}
		
		/**
		 * A chasePositions entry: the inherited Year plus a Position string.
		 */
		public class Position extends Win {
			@SerializedName("Position")
			private String mPosition;
			
			public Position() {}

			public String getPosition() {
				return mPosition;
			}

			public void setPosition(String mPosition) {
				this.mPosition = mPosition;
			}			
		}
	}

	public DriverInformation getDriverInformation() {
		return mDriverInformation;
	}

	/**
	 * Stores whatever instance is passed, including null or a DriverInformation made under another
	 * DriverDetail; nothing ties it to this object.
	 */
	public void setDriverInformation(DriverInformation mDriverInfo) {
		this.mDriverInformation = mDriverInfo;
	}
	
	/**
	 * Returns the live list, so adding to it changes this object. getNews behaves the same way.
	 */
	public List<Tweet> getTweets() {
		return mTweets;
	}

	public void setTweets(List<Tweet> mTweets) {
		this.mTweets = mTweets;
	}
	
	public ChaseHistory getChaseHistory() {
		return mChaseHistory;
	}

	public void setChaseHistory(ChaseHistory mChaseHistory) {
		this.mChaseHistory = mChaseHistory;
	}
	
	public List<News> getNews() {
		return mNews;
	}

	public void setNews(List<News> mNews) {
		this.mNews = mNews;
	}
	
	@Override
	public String toString() {
		
		StringBuilder retValue = new StringBuilder();
        
        // Dumps the four parts in field-name order. It nests the ChaseHistory and
        // DriverInformation dumps and prints the Tweet and News lists through List.toString; a
        // null part prints as null.
        retValue.append("DriverDetail ( ").append(super.toString()).append("    ")
        		.append("mChaseHistory = ").append(this.mChaseHistory).append("    ")
        		.append("mDriverInformation = ").append(this.mDriverInformation).append("    ")
        		.append("mNews = ").append(this.mNews).append("    ")
        		.append("mTweets = ").append(this.mTweets).append("    ")
        		.append(" )");
        
        return retValue.toString();
	}
}
