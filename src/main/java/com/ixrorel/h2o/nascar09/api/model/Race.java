/*
 * Models one race: Gson fills it from named keys, and it can cross an Android Parcel. Most values
 * are kept as strings. The date is a Joda DateTime, and the completed and exhibition flags stay as
 * text until their getters turn them into booleans. The Parcel constructor and writeToParcel move
 * fifteen strings in one fixed order, with the date travelling as its ISO text. Subclasses append
 * their own values after these fifteen. CREATOR rebuilds a plain Race from a parcel.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * <list>
 * <Race>
 *  <Number>1</Number>
 *  <Name>Daytona 500</Name>
 *  <Date>2009-02-15T12:00:00</Date>
 *  <TVTime>1 pm</TVTime>
 *  <TVBroadcaster>FOX Sports</TVBroadcaster>
 *  <RadioBroadcaster>MDR and speedtv.com</RadioBroadcaster>
 *  <Completed>true</Completed>
 *  <Exhibition>false</Exhibition>
 *  <City>Daytona Beach</City>
 *  <Track>Daytona International Speedway</Track>
 *  <TrackShortName>DAY</TrackShortName>
 *  <RaceWinner>Nationwide: Matt Kenseth</RaceWinner>
 *  <CurrentSeasonRaceWinner>Matt Kenseth</CurrentSeasonRaceWinner>
 *  <TrackBackgroundImageFile>daytona</TrackBackgroundImageFile>
 *  <TvBroadcasterURL>www.fox.com</TvBroadcasterURL>
 * </Race>
 * </list>
 *
 *
 */
public class Race implements Parcelable {

    /**
     * Kept as text, e.g. "1", so no number parsing happens in this class.
     */
    @SerializedName("Number")
    private String mNumber;

    /**
     * Race Number
     * @return
     */
    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    @SerializedName("Name")
    private String mName;

    /**
     * Name
     * @return
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Gson has no built-in conversion to Joda's DateTime, so filling this from text such as
     * "2009-02-15T12:00:00" relies on an adapter set on the Gson instance.
     */
    @SerializedName("Date")
    private DateTime mDate;

    /**
     * Date
     * @return
     */
    public DateTime getDate() {
        return mDate;
    }

    public void setDate(DateTime date) {
        mDate = date;
    }

    /**
     * Free text such as "1 pm", not a parsed time. Only the date field carries a real time value.
     */
    @SerializedName("TVTime")
    private String mTvTime;

    /**
     * TV Start Time
     * @return
     */
    public String getTvTime() {
        return mTvTime;
    }

    public void setTvTime(String time) {
        mTvTime = time;
    }

    @SerializedName("TVBroadcaster")
    private String mTvBroadcaster;

    /**
     * TV Broadcaster Name
     * @return
     */
    public String getTvBroadcaster() {
        return mTvBroadcaster;
    }

    public void setTvBroadcaster(String tvBroadcaster) {
        mTvBroadcaster = tvBroadcaster;
    }

    @SerializedName("RadioBroadcaster")
    private String mRadioBroadcaster;

    /**
     * Radio Broadcaster Name
     * @return
     */
    public String getRadioBroadcaster() {
        return mRadioBroadcaster;
    }

    public void setRadioBroadcaster(String radioBroadcaster) {
        mRadioBroadcaster = radioBroadcaster;
    }

    /**
     * Gson matches key names exactly, so only a key spelled "tvBroadcasterURL" fills this field.
     */
    @SerializedName("tvBroadcasterURL")
    private String mTvBroadcasterUrl;

    public String getTvBroadcasterUrl() {
        return mTvBroadcasterUrl;
    }

    public void setTvBroadcasterUrl(String url) {
        mTvBroadcasterUrl = url;
    }

    /**
     * Kept as the feed's text rather than a boolean, so any spelling can be stored. isCompleted()
     * interprets it, and writeToParcel sends the text itself.
     */
    @SerializedName("Completed")
    private String mCompleted;

    /**
     * Completed
     * @return
     */
    public boolean isCompleted() {
        // A null value, e.g. when the key was absent, gives false, as does any other text, such as
        // "false" or "N".
        return (("y".equalsIgnoreCase(mCompleted)) || ("true".equalsIgnoreCase(mCompleted))) ? true : false;
    }

    /**
     * Stores the text as given. setCompleted("Y") or "TRUE" makes isCompleted() true, while "yes",
     * "1" or null make it false.
     */
    public void setCompleted(String completed) {
        mCompleted = completed;
    }

    /**
     * Same text-plus-getter scheme as the completed flag, filled from the "Exhibition" key.
     */
    @SerializedName("Exhibition")
    private String mExhibition;

    /**
     * Is it an Exhibition Race
     * @return
     */
    public boolean isExhibition() {
        // Same rule as isCompleted(): "y" or "true" in any case is true, anything else, null
        // included, is false.
        return (("y".equalsIgnoreCase(mExhibition)) || ("true".equalsIgnoreCase(mExhibition))) ? true : false;
    }

    public void setExhibition(String exhibition) {
        mExhibition = exhibition;
    }

    @SerializedName("City")
    private String mCity;

    /**
     * City Name
     * @return
     */
    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    @SerializedName("Track")
    private String mTrack;

    /**
     * Track Name
     * @return
     */
    public String getTrack() {
        return mTrack;
    }

    public void setTrack(String track) {
        mTrack = track;
    }

    @SerializedName("TrackShortName")
    private String mTrackShortName;

    /**
     * Short Name for Track
     * @return
     */
    public String getTrackShortName() {
        return mTrackShortName;
    }

    public void setTrackShortName(String shortName) {
        mTrackShortName = shortName;
    }

    @SerializedName("RaceWinner")
    private String mRaceWinner;

    /**
     * Name of Race Winner
     * @return
     */
    public String getRaceWinner() {
        return mRaceWinner;
    }

    public void setRaceWinner(String raceWinner) {
        mRaceWinner = raceWinner;
    }

    @SerializedName("CurrentSeasonRaceWinner")
    private String mCurrentSeasonRaceWinner;

    /**
     * Name of Current Season Race Winner
     * @return
     */
    public String getCurrentSeasonRaceWinner() {
        return mCurrentSeasonRaceWinner;
    }

    public void setCurrentSeasonRaceWinner(String raceWinner) {
        mCurrentSeasonRaceWinner = raceWinner;
    }

    /**
     * Holds a file name as text, e.g. "daytona". Nothing in this class opens or checks the file.
     */
    @SerializedName("TrackBackgroundImageFile")
    private String mTrackBackgroundImageFile;

    /**
     * Name of file containing the background image for the track
     * @return
     */
    public String getTrackBackgroundImageFile() {
        return mTrackBackgroundImageFile;
    }

    public void setTrackBackgroundImageFile(String trackBackgroundImageFile) {
        mTrackBackgroundImageFile = trackBackgroundImageFile;
    }

    /**
     * Race
     *
     * @param source
     */
    public Race(Parcel source) {
        // Reads fifteen strings in exactly the order writeToParcel writes them; reordering either
        // side shifts every later field.
        setNumber(source.readString());
        setName(source.readString());
        // Reads the text that writeToParcel stores from getDate().toString(). DateTime.parse reads
        // that ISO-8601 form back with the same instant, and its zone becomes the fixed offset
        // that was written.
        setDate(DateTime.parse(source.readString()));
        setTvTime(source.readString());
        setTvBroadcaster(source.readString());
        setRadioBroadcaster(source.readString());
        // Reads the raw flag text written from mCompleted, so a null or a spelling like "Y" comes
        // back unchanged and the getter gives the same answer.
        setCompleted(source.readString());
        setExhibition(source.readString());
        setCity(source.readString());
        setTrack(source.readString());
        setTrackShortName(source.readString());
        setRaceWinner(source.readString());
        setCurrentSeasonRaceWinner(source.readString());
        setTrackBackgroundImageFile(source.readString());
        // Read last because it is written last, even though the field is declared earlier. A
        // subclass's own reads start right after this string.
        setTvBroadcasterUrl(source.readString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below must match the constructor's reads one for one. Inserting a value in one
        // place only would shift every later field.
        dest.writeString(getNumber());
        dest.writeString(getName());
        // Calls toString() on the date, so mDate must be set before the race is parcelled. Joda
        // writes ISO-8601 text with an offset, e.g. 2009-02-15T12:00:00.000-05:00.
        dest.writeString(getDate().toString());
        dest.writeString(getTvTime());
        dest.writeString(getTvBroadcaster());
        dest.writeString(getRadioBroadcaster());
        // Writes the stored text, not isCompleted(), so the exact value, null included, survives
        // the trip. The same applies to mExhibition on the next line.
        dest.writeString(mCompleted);
        dest.writeString(mExhibition);
        dest.writeString(getCity());
        dest.writeString(getTrack());
        dest.writeString(getTrackShortName());
        dest.writeString(getRaceWinner());
        dest.writeString(getCurrentSeasonRaceWinner());
        dest.writeString(getTrackBackgroundImageFile());
        // Fifteenth and last string. QualifyingResultsRace appends its two strings after this one.
        dest.writeString(getTvBroadcasterUrl());
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // Fields are listed alphabetically, not in parcel order. super.toString() here is Object's
        // class name and hash code.
        retValue
                .append("Race ( ")
                .append(super.toString())
                .append("    ").append("mCity = ").append(this.mCity)
                .append("    ").append("mCompleted = ").append(this.mCompleted)
                .append("    ").append("mCurrentSeasonRaceWinner = ").append(this.mCurrentSeasonRaceWinner)
                .append("    ").append("mDate = ").append(this.mDate)
                .append("    ").append("mExhibition = ").append(this.mExhibition)
                .append("    ").append("mName = ").append(this.mName)
                .append("    ").append("mNumber = ").append(this.mNumber)
                .append("    ").append("mRaceWinner = ").append(this.mRaceWinner)
                .append("    ").append("mRadioBroadcaster = ").append(this.mRadioBroadcaster)
                .append("    ").append("mTrack = ").append(this.mTrack)
                .append("    ").append("mTrackBackgroundImageFile = ").append(this.mTrackBackgroundImageFile)
                .append("    ").append("mTrackShortName = ").append(this.mTrackShortName)
                .append("    ").append("mTvBroadcaster = ").append(this.mTvBroadcaster)
                .append("    ").append("mTvBroadcasterUrl = ").append(this.mTvBroadcasterUrl)
                .append("    ").append("mTvTime = ").append(this.mTvTime)
                .append("    ")
                .append(" )");

        return retValue.toString();
    }

    /**
     * Android looks this public static field up by name. createFromParcel always returns a plain
     * Race built by the Parcel constructor.
     */
    public static final Parcelable.Creator<Race> CREATOR = new Parcelable.Creator<Race>() {
        @Override
        public Race createFromParcel(Parcel source) {
            return new Race(source);
        }

        @Override
        public Race[] newArray(int size) {
            // Only allocates the array, so every slot starts as null.
            return new Race[size];
        }
    };
}
