/*
 * Holds practice-session results decoded from JSON: a list of drivers taken from the "Driver" key
 * and one race record. The nested driver and race types extend Driver and Race with extra session
 * fields. Every one of these fields is kept as the text received, so speeds, times and positions
 * are not parsed into numbers here. Both nested types are inner, non-static classes, so each
 * instance belongs to an enclosing PracticeResults. Their only constructors take a Parcel and hand
 * it straight to the parent class.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Practice results
 * 
 */
public class PracticeResults {

    /**
     * Starts empty so a response without "Driver" leaves an empty list; a JSON null for that key
     * does replace it with null.
     */
    @SerializedName("Driver")
    private List<PracticeResultsDriver> mDrivers = new ArrayList<PracticeResults.PracticeResultsDriver>();
    private PracticeResultsRace mRace;

    /**
     * @return the drivers
     */
    public List<PracticeResultsDriver> getDrivers() {
        // Returns the live list; additions made through it change this object.
        return mDrivers;
    }

    /**
     * @param drivers the drivers to set
     */
    public void setDrivers(List<PracticeResultsDriver> drivers) {
        this.mDrivers = drivers;
    }

    /**
     * @return the race
     */
    public PracticeResultsRace getRace() {
        return mRace;
    }

    /**
     * @param race the race to set
     */
    public void setRace(PracticeResultsRace race) {
        this.mRace = race;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // The driver list and the race add their own toString output, so one call prints the whole
        // nested structure, and a missing race prints as "null".
        retValue.append("PracticeResults ( ").append(super.toString()).append("    ").append("mDrivers = ")
                .append(this.mDrivers).append("    ").append("mRace = ").append(this.mRace).append("    ")
                .append(" )");

        return retValue.toString();
    }

    /**
     * Adds the practice timing columns to Driver; each value is mapped by its exact,
     * case-sensitive JSON key, such as "BestTime".
     */
    public class PracticeResultsDriver extends Driver {

        @SerializedName("AverageSpeed")
        private String mAverageSpeed;
        @SerializedName("BestSpeed")
        private String mBestSpeed;
        @SerializedName("BestTime")
        private String mBestTime;
        @SerializedName("LapTime")
        private String mLapTime;
        @SerializedName("Position")
        private String mPosition;
        @SerializedName("SeasonPoints")
        private String mSeasonPoints;
        @SerializedName("Sponsor")
        private String mSponsor;

        /**
         * Reads only what Driver reads from the parcel; the seven fields of this class are not
         * read here, so they start null when built this way.
         */
        public PracticeResultsDriver(Parcel source) {
            super(source);
        }

        /**
         * @return the sponsor
         */
        public String getSponsor() {
            return mSponsor;
        }

        /**
         * @param sponsor the sponsor to set
         */
        public void setSponsor(String sponsor) {
            this.mSponsor = sponsor;
        }

        /**
         * @return the averageSpeed
         */
        public String getAverageSpeed() {
            return mAverageSpeed;
        }

        /**
         * @param averageSpeed the averageSpeed to set
         */
        public void setAverageSpeed(String averageSpeed) {
            this.mAverageSpeed = averageSpeed;
        }

        /**
         * @return the bestSpeed
         */
        public String getBestSpeed() {
            return mBestSpeed;
        }

        /**
         * @param bestSpeed the bestSpeed to set
         */
        public void setBestSpeed(String bestSpeed) {
            this.mBestSpeed = bestSpeed;
        }

        /**
         * @return the bestTime
         */
        public String getBestTime() {
            return mBestTime;
        }

        /**
         * @param bestTime the bestTime to set
         */
        public void setBestTime(String bestTime) {
            this.mBestTime = bestTime;
        }

        /**
         * @return the lapTime
         */
        public String getLapTime() {
            return mLapTime;
        }

        /**
         * @param lapTime the lapTime to set
         */
        public void setLapTime(String lapTime) {
            this.mLapTime = lapTime;
        }

        /**
         * @return the position
         */
        public String getPosition() {
            return mPosition;
        }

        /**
         * @param position the position to set
         */
        public void setPosition(String position) {
            this.mPosition = position;
        }

        /**
         * @return the seasonPoints
         */
        public String getSeasonPoints() {
            return mSeasonPoints;
        }

        /**
         * @param seasonPoints the seasonPoints to set
         */
        public void setSeasonPoints(String seasonPoints) {
            this.mSeasonPoints = seasonPoints;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            // Begins with Driver's own toString output through super, then lists the seven fields
            // of this class in declaration order.
            retValue.append("PracticeResultsDriver ( ").append(super.toString()).append("    ")
                    .append("mAverageSpeed = ").append(this.mAverageSpeed).append("    ").append("mBestSpeed = ")
                    .append(this.mBestSpeed).append("    ").append("mBestTime = ").append(this.mBestTime)
                    .append("    ").append("mLapTime = ").append(this.mLapTime).append("    ").append("mPosition = ")
                    .append(this.mPosition).append("    ").append("mSeasonPoints = ").append(this.mSeasonPoints)
                    .append("    ").append("mSponsor = ").append(this.mSponsor).append("    ").append(" )");

            return retValue.toString();
        }
    }

    /**
     * Adds the "ShortName" and "Year" keys to Race; the year is kept as a string like every other
     * field here.
     */
    public class PracticeResultsRace extends Race {

        @SerializedName("ShortName")
        private String mShortName;
        @SerializedName("Year")
        private String mYear;

        /**
         * Reads only Race's part of the parcel; mShortName and mYear are not read and stay null.
         */
        public PracticeResultsRace(Parcel source) {
            super(source);
        }

        /**
         * @return the shortName
         */
        public String getShortName() {
            return mShortName;
        }

        /**
         * @param shortName the shortName to set
         */
        public void setShortName(String shortName) {
            this.mShortName = shortName;
        }

        /**
         * @return the year
         */
        public String getYear() {
            return mYear;
        }

        /**
         * @param year the year to set
         */
        public void setYear(String year) {
            this.mYear = year;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            retValue.append("QualifyingResultsRace ( ").append(super.toString()).append("    ")
                    .append("mShortName = ").append(this.mShortName).append("    ").append("mYear = ")
                    .append(this.mYear).append("    ").append(" )");

            return retValue.toString();
        }
    }
}
