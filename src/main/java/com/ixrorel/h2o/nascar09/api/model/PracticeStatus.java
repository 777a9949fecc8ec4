package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Practice status model class
 * 
 */
public class PracticeStatus implements Parcelable {

    /**
     * This list is the only state written by writeToParcel and refilled by the parcel constructor.
     * Any field not in it is lost when the object is parcelled.
     */
    @SerializedName("Driver")
    private List<PracticeStatusDriver> mDrivers = new ArrayList<PracticeStatus.PracticeStatusDriver>();

    /**
     * PracticeStatus public constructor
     * 
     * @param pSource
     */
    public PracticeStatus(Parcel pSource) {
        // Appends into the list built by the field initializer, which runs before this body.
        // Reading must follow the order used in writeToParcel: the count, then each driver.
        for (int i = pSource.readInt(); i > 0; i--) {
            this.mDrivers.add(new PracticeStatusDriver(pSource));
        }
    }

    /**
     * @return the drivers
     */
    public List<PracticeStatusDriver> getDrivers() {
        return mDrivers;
    }

    /**
     * @param drivers the drivers to set
     */
    public void setDrivers(List<PracticeStatusDriver> drivers) {
        this.mDrivers = drivers;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("PracticeStatus ( ").append(super.toString()).append("    ").append("mDrivers = ")
                .append(this.mDrivers).append("    ").append(" )");

        return retValue.toString();
    }

    /**
     * A non-static inner class, so it needs an enclosing PracticeStatus. It carries the same
     * timing fields as a practice-results driver plus TimeBehind.
     */
    public class PracticeStatusDriver extends Driver {

        @SerializedName("AverageSpeed")
        private String mAverageSpeed;
        @SerializedName("BestSpeed")
        private String mBestSpeed;
        @SerializedName("BestTime")
        private String mBestTime;
        @SerializedName("LapTime")
        private String mLapTime;
        /**
         * Kept as text; parse before comparing, since "12" sorts before "2" as a string.
         */
        @SerializedName("Position")
        private String mPosition;
        @SerializedName("SeasonPoints")
        private String mSeasonPoints;
        @SerializedName("Sponsor")
        private String mSponsor;
        @SerializedName("TimeBehind")
        private String mTimeBehind;

        /**
         * PracticeStatusDriver constructor
         * 
         * @param pSource
         */
        public PracticeStatusDriver(Parcel pSource) {
            // Driver's fields first, then the timing fields in the order writeToParcel writes them.
            super(pSource);
            setAverageSpeed(pSource.readString());
            setBestSpeed(pSource.readString());
            setBestTime(pSource.readString());
            setLapTime(pSource.readString());
            setPosition(pSource.readString());
            setSeasonPoints(pSource.readString());
            setSponsor(pSource.readString());
            setTimeBehind(pSource.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(getAverageSpeed());
            dest.writeString(getBestSpeed());
            dest.writeString(getBestTime());
            dest.writeString(getLapTime());
            dest.writeString(getPosition());
            dest.writeString(getSeasonPoints());
            dest.writeString(getSponsor());
            dest.writeString(getTimeBehind());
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
         * @return the timeBehind
         */
        public String getTimeBehind() {
            return mTimeBehind;
        }

        /**
         * @param timeBehind the timeBehind to set
         */
        public void setTimeBehind(String timeBehind) {
            this.mTimeBehind = timeBehind;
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

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            retValue.append("PracticeStatusDriver ( ").append(super.toString()).append("    ")
                    .append("mAverageSpeed = ").append(this.mAverageSpeed).append("    ").append("mBestSpeed = ")
                    .append(this.mBestSpeed).append("    ").append("mBestTime = ").append(this.mBestTime)
                    .append("    ").append("mLapTime = ").append(this.mLapTime).append("    ").append("mPosition = ")
                    .append(this.mPosition).append("    ").append("mSeasonPoints = ").append(this.mSeasonPoints)
                    .append("    ").append("mSponsor = ").append(this.mSponsor).append("    ")
                    .append("mTimeBehind = ").append(this.mTimeBehind).append("    ").append(" )");

            return retValue.toString();
        }

    }

    /****************************************************************
     * 
     * Parcelable interface
     * 
     ****************************************************************/

    public static final Parcelable.Creator<PracticeStatus> CREATOR = new Parcelable.Creator<PracticeStatus>() {
        // Android rebuilds the object through this field, so it must stay public, static, final
        // and named CREATOR.
        public PracticeStatus createFromParcel(Parcel source) {
            return new PracticeStatus(source);
        }

        public PracticeStatus[] newArray(int size) {
            return new PracticeStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the parcel constructor. A new field has to be written here and read there in
        // the same position, or later values are read into the wrong fields. Each driver is written
        // by its own class, so that the constructor can rebuild it as a PracticeStatusDriver.
        dest.writeInt(mDrivers.size());
        for (PracticeStatusDriver driver : mDrivers) {
            driver.writeToParcel(dest, flags);
        }
    }
}
