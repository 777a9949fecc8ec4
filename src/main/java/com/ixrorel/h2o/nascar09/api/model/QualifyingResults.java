/*
 * Models a set of qualifying results: a list of drivers and the race their times belong to. Each
 * driver adds a best-time string and a time-behind string to Driver. The race adds a short name
 * and a year to Race. Both are inner classes of this one. The race type extends Race's parcel
 * layout by appending its two strings after Race's own. The driver type adds no parcel code of its
 * own. Each level's toString nests its parent's text, so printing the whole object walks every
 * driver and then the race.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * QualifyingResults
 * <list>
 * <Driver>...</Driver>
 * <Race>...</Race>
 * </list>
 *
 */
public class QualifyingResults {

    /**
     * Starts as an empty list, so getDrivers gives an empty list rather than null when the
     * "Driver" key is absent. This holds until setDrivers replaces it, and setDrivers accepts
     * null.
     */
    @SerializedName("Driver")
    private List<QualifyingResultsDriver> mDrivers = new ArrayList<>();

    /**
     * Drivers
     * @return
     */
    public List<QualifyingResultsDriver> getDrivers() {
        return mDrivers;
    }

    public void setDrivers(List<QualifyingResultsDriver> drivers) {
        mDrivers = drivers;
    }

    private QualifyingResultsRace mRace;

    /**
     * Race
     * @return
     */
    public QualifyingResultsRace getRace() {
        return mRace;
    }

    public void setRace(QualifyingResultsRace race) {
        mRace = race;
    }

    /**
     * <Driver>
     * <Car>9</Car>
     * <BestTime>30.542300</BestTime>
     * <Sponsor>Dodge's Brakes</Sponsor>
     * <TimeBehind>0.000000</TimeBehind>
     * <FirstName>Jason</FirstName>
     * <LastName>Leffler</LastName>
     * <DriverID>90162</DriverID>
     * <Make>Dodge</Make>
     * <SponsorLogo>232812_sm.gif</SponsorLogo>
     * <Team>Bill Davis Racing </Team>
     * <ManufacturerLogo>33_dodge.gif</ManufacturerLogo>
     * </Driver>
     */
    public class QualifyingResultsDriver extends Driver {

        /**
         * Kept as the feed's text, e.g. "30.542300", so the digits are not reformatted. Callers
         * that need a number must parse it themselves.
         */
        @SerializedName("BestTime")
        private String mBestTime;

        /**
         * Best Time
         * @return
         */
        public String getBestTime() {
            return mBestTime;
        }

        public void setBestTime(String bestTime) {
            mBestTime = bestTime;
        }

        @SerializedName("TimeBehind")
        private String mTimeBehind;

        /**
         * Time Behind
         * @return
         */
        public String getTimeBehind() {
            return mTimeBehind;
        }

        public void setTimeBehind(String timeBehind) {
            mTimeBehind = timeBehind;
        }

        /**
         * Builds the driver through Driver's parcel constructor alone, so BestTime and TimeBehind
         * stay null when a driver is made this way.
         */
        public QualifyingResultsDriver(Parcel source) {
            super(source);
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            // Puts Driver's own text first, then the two values added here, each separated by four
            // spaces.
            retValue
                    .append("QualifyingResultsDriver ( ")
                    .append(super.toString())
                    .append("    ")
                    .append("mBestTime = ")
                    .append(mBestTime)
                    .append("    ")
                    .append("mTimeBehind = ")
                    .append(mTimeBehind)
                    .append("    ")
                    .append(" )");

            return retValue.toString();
        }
    }

    /**
     * <Race>
     * <Number>1</Number>
     * <ShortName>CHA</ShortName>
     * <Name>Sharpie 500</Name>
     * <City>Bristol</City>
     * <Track>Bristol Motor Speedway</Track>
     * <Date>2006-03-12T18:30:00</Date>
     * <Year>2006</Year>
     * <Exhibition>false</Exhibition>
     * </Race>
     */
    public class QualifyingResultsRace extends Race {

        /**
         * Separate from Race's track short name, which Gson fills from the "TrackShortName" key.
         * This one comes from "ShortName", as in the sample value "CHA".
         */
        @SerializedName("ShortName")
        private String mShortName;

        /**
         * Shorter Name
         * @return
         */
        public String getShortName() {
            return mShortName;
        }

        public void setShortName(String shortName) {
            mShortName = shortName;
        }

        /**
         * Kept as text, e.g. "2006". It is parcelled after the short name.
         */
        @SerializedName("Year")
        private String mYear;

        /**
         * Year
         * @return
         */
        public String getYear() {
            return mYear;
        }

        public void setYear(String year) {
            mYear = year;
        }

        public QualifyingResultsRace(Parcel source) {
            // Race's fields first, then these two in the order writeToParcel writes them.
            super(source);
            setShortName(source.readString());
            setYear(source.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay first, so the parcel starts with Race's fifteen strings, which
            // super(source) reads back before the two strings here. That makes seventeen strings
            // in all.
            super.writeToParcel(dest, flags);
            dest.writeString(getShortName());
            dest.writeString(getYear());
        }

        @Override
        public String toString() {
            // Race's toString already lists its fields alphabetically. This adds the short name
            // and the year after that text.
            StringBuilder retValue = new StringBuilder();

            retValue
                    .append("QualifyingResultsRace ( ")
                    .append(super.toString())
                    .append("    ")
                    .append("mShortName = ")
                    .append(mShortName)
                    .append("    ")
                    .append("mYear = ")
                    .append(mYear)
                    .append("    ")
                    .append(" )");

            return retValue.toString();
        }
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // Here super.toString() is Object's, so the text opens with the class name and hash code.
        // mDrivers then prints each driver through QualifyingResultsDriver.toString().
        retValue
                .append("QualifyingResults ( ")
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
