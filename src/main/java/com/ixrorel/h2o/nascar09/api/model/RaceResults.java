/*
 * Models the results of one race: a list of drivers and a race record. Each driver adds points, a
 * start position and a time behind to Driver. The race adds an official flag, a year, lap counts,
 * a flag string, a short name and a race-over value to Race. Gson fills each added field from its
 * own key. Both inner types' Parcel constructors pass straight to the parent and neither overrides
 * writeToParcel, so parcelling carries only the parent's fields. Their toString output lists only
 * the values they add.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <list>
 * <Driver>
 * <Number>24</Number>
 * <StartPosition>24</StartPosition>
 * <FirstName>Jeff</FirstName>
 * <LastName>Gordon</LastName>
 * <DriverID>13098</DriverID>
 * <Carmake>CHEVY</Carmake>
 * <Team>Hendrick Motorsports</Team>
 * <ManufacturerLogo>1_chev.gif</ManufacturerLogo>
 * <Sponsor>DuPont</Sponsor>
 * <TimeBehind>+0.00</TimeBehind>
 * <SponsorLogo>232805_sm.jpg</SponsorLogo>
 * <RacePoints>185</RacePoints>
 * </Driver>
 * ....
 * <Race>
 * <Number>33</Number>
 * <Series>2</Series>
 * <ShortName>AMA-06</ShortName>
 * <Name>Dickies 500</Name>
 * <City>Fort Worth</City>
 * <Track>Texas Motor Speedway</Track>
 * <TrackShortName>TEX</TrackShortName>
 * <Date>2012-04-07T18:45:00</Date>
 * <Year>2012</Year>
 * <LapsScheduled>334</LapsScheduled>
 * <LapsCompleted>334</LapsCompleted>
 * <LapsLeft>0</LapsLeft>
 * <Exhibition>false</Exhibition>
 * <Completed>true</Completed>
 * <Flag>Checkered</Flag>
 * <RaceOver>false</RaceOver>
 * <RaceEnded>false</RaceEnded>
 * <PlayOffRace>false</PlayOffRace>
 * </Race>
 * </list>
 */
public class RaceResults {

    /**
     * Starts empty, so an absent "Driver" key leaves an empty list, until setDrivers replaces it.
     */
    @SerializedName("Driver")
    private List<RaceResultsDriver> mDrivers = new ArrayList<>();

    /**
     * Driver collection
     *
     * @return
     */
    public List<RaceResultsDriver> getDrivers() {
        return mDrivers;
    }

    public void setDrivers(List<RaceResultsDriver> drivers) {
        mDrivers = drivers;
    }

    private RaceResultsRace mRace;

    /**
     * Race
     *
     * @return
     */
    public RaceResultsRace getRace() {
        return mRace;
    }

    public void setRace(RaceResultsRace race) {
        mRace = race;
    }

    /**
     * Driver
     */
    public class RaceResultsDriver extends Driver {

        /**
         * Points arrive as text, e.g. "185", and are never parsed here.
         */
        @SerializedName("RacePoints")
        private String mRacePoints;

        /**
         * Race Points
         *
         * @return
         */
        public String getRacePoints() {
            return mRacePoints;
        }

        public void setRacePoints(String racePoints) {
            mRacePoints = racePoints;
        }

        @SerializedName("StartPosition")
        private String mStartPosition;

        /**
         * Start Position
         *
         * @return
         */
        public String getStartPosition() {
            return mStartPosition;
        }

        public void setStartPosition(String startPosition) {
            mStartPosition = startPosition;
        }

        /**
         * Text such as "+0.00", sign included, kept as written.
         */
        @SerializedName("TimeBehind")
        private String mTimeBehind;

        /**
         * Time Behind
         *
         * @return
         */
        public String getTimeBehind() {
            return mTimeBehind;
        }

        public void setTimeBehind(String timeBehind) {
            mTimeBehind = timeBehind;
        }

        /**
         * Delegates wholly to Driver's parcel constructor, so the three fields above stay null on
         * this path.
         */
        public RaceResultsDriver(Parcel source) {
            super(source);
        }

        @Override
        public String toString() {
            // Prints only the three added fields. super.toString() is not called, so nothing from
            // Driver appears.
            return "RaceResultsDriver [mRacePoints=" + mRacePoints + ", mStartPosition=" + mStartPosition
                    + ", mTimeBehind=" + mTimeBehind + "]";
        }
    }

    /**
     * Race
     */
    public class RaceResultsRace extends Race {

        /**
         * Primitive, so it reads false whenever it is not set. Its key is matched exactly as
         * "isOfficial".
         */
        @SerializedName("isOfficial")
        private boolean mOfficial;

        /**
         * Is it an offical result
         *
         * @return
         */
        public boolean isOfficial() {
            return mOfficial;
        }

        public void setOfficial(boolean official) {
            mOfficial = official;
        }

        @SerializedName("Year")
        private String mYear;

        /**
         * year
         *
         * @return
         */
        public String getYear() {
            return mYear;
        }

        public void setYear(String year) {
            mYear = year;
        }

        /**
         * Lap counts stay as text, e.g. "334". This class does no arithmetic on them.
         */
        @SerializedName("LapsScheduled")
        private String mLapsScheduled;

        /**
         * Laps Scheduled
         *
         * @return
         */
        public String getLapsScheduled() {
            return mLapsScheduled;
        }

        public void setLapsScheduled(String lapsScheduled) {
            mLapsScheduled = lapsScheduled;
        }

        @SerializedName("LapsCompleted")
        private String mLapsCompleted;

        /**
         * Laps Completed
         *
         * @return
         */
        public String getLapsCompleted() {
            return mLapsCompleted;
        }

        public void setLapsCompleted(String lapsCompleted) {
            mLapsCompleted = lapsCompleted;
        }

        @SerializedName("LapsLeft")
        private String mLapsLeft;

        /**
         * Laps Left to run
         *
         * @return
         */
        public String getLapsLeft() {
            return mLapsLeft;
        }

        public void setLapsLeft(String lapsLeft) {
            mLapsLeft = lapsLeft;
        }

        @SerializedName("Flag")
        private String mFlag;

        /**
         * Flag
         *
         * @return
         */
        public String getFlag() {
            return mFlag;
        }

        public void setFlag(String flag) {
            mFlag = flag;
        }

        @SerializedName("ShortName")
        private String mShortName;

        /**
         * short name for track
         *
         * @return
         */
        public String getShortName() {
            return mShortName;
        }

        public void setShortName(String shortName) {
            mShortName = shortName;
        }

        /**
         * A boxed Boolean that can be null. getRaceOver() returns it as is, so a caller must check
         * for null before unboxing it into a boolean.
         */
        @SerializedName("RaceOver")
        private Boolean mRaceOver;

        /**
         * Is Race Over
         *
         * @return
         */
        public Boolean getRaceOver() {
            return mRaceOver;
        }

        public void setRaceOver(Boolean raceOver) {
            mRaceOver = raceOver;
        }

        /**
         * Passes straight to Race's constructor, which reads Race's fifteen strings. The eight
         * fields here stay at their defaults: false for mOfficial and null for the rest.
         */
        public RaceResultsRace(Parcel source) {
            super(source);
        }

        @Override
        public String toString() {
            // Leaves out Race's fields, so only the eight added values are printed.
            return "RaceResultsRace [mOfficial=" + mOfficial + ", mYear=" + mYear + ", mLapsScheduled=" + mLapsScheduled
                    + ", mLapsCompleted=" + mLapsCompleted + ", mLapsLeft=" + mLapsLeft + ", mFlag=" + mFlag
                    + ", mShortName=" + mShortName + ", mRaceOver=" + mRaceOver + "]";
        }
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // Here super.toString() is Object's class name and hash code. Each driver and the race
        // then print through their own toString, so only their added fields appear.
        retValue
                .append("RaceResults ( ")
                .append(super.toString())
                .append("    ")
                .append("mDrivers = ")
                .append(mDrivers)
                .append("    ")
                .append("mRace = ")
                .append(mRace)
                .append("    ")
                .append(" )");

        return retValue.toString();
    }


}
