/*
 * Describes one race on the schedule. Gson fills it from the JSON keys in the @SerializedName
 * annotations, and Android passes it between components as a Parcelable. writeToParcel and the
 * Track(Parcel) constructor form a pair: they write and read the same twenty-one values in the
 * same order, with the date carried as a string. CREATOR hands incoming parcels to that
 * constructor. The image values come in three groups: the track image, the header image and the
 * wide header image. Each group has a file name with an int width and height, and the track image
 * also has a scale and x/y offsets.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class Track implements Parcelable {
    @SerializedName("Number")
    private String mNumber;

    @SerializedName("Name")
    private String mName;

    /**
     * Gson has no built-in mapping for Joda's DateTime, so filling this field from JSON depends on
     * how the Gson instance is set up.
     */
    @SerializedName("Date")
    private DateTime mDate;

    @SerializedName("City")
    private String mCity;

    @SerializedName("Track")
    private String mTrack;

    @SerializedName("TrackShortName")
    private String mTrackShortName;

    @SerializedName("TrackType")
    private String mTrackType;

    @SerializedName("TrackBanking")
    private String mTrackBanking;

    @SerializedName("TrackImageFile")
    private String mTrackImageFile;

    /**
     * Gson builds Track through the no-arg constructor and only assigns the keys it finds. If this
     * key or one of the int keys below is absent, the field stays 0.
     */
    @SerializedName("TrackImageScale")
    private float mTrackImageScale;

    @SerializedName("TrackImageWidth")
    private int mTrackImageWidth;

    @SerializedName("TrackImageHeight")
    private int mTrackImageHeight;

    @SerializedName("TrackImageXOffset")
    private int mTrackImageXOffset;

    @SerializedName("TrackImageYOffset")
    private int mTrackImageYOffset;

    @SerializedName("TrackHeaderImageFile")
    private String mTrackHeaderImageFile;

    @SerializedName("TrackHeaderImageWidth")
    private int mTrackHeaderImageWidth;

    @SerializedName("TrackHeaderImageHeight")
    private int mTrackHeaderImageHeight;

    @SerializedName("TrackWideHeaderImageFile")
    private String mTrackWideHeaderImageFile;

    @SerializedName("TrackWideHeaderImageWidth")
    private int mTrackWideHeaderImageWidth;

    @SerializedName("TrackWideHeaderImageHeight")
    private int mTrackWideHeaderImageHeight;

    @SerializedName("RaceWinner")
    private String mRaceWinner;

    /**
     * Gson uses this constructor, so fields missing from the JSON keep their Java defaults: null
     * for strings and the date, 0 for numbers.
     */
    public Track() {
        // DEFAULT
    }

    public DateTime getDate() {
        return mDate;
    }

    public void setDate(DateTime date) {
        mDate = date;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getTrack() {
        return mTrack;
    }

    public String getTrackShortName() {
        return mTrackShortName;
    }

    public void setTrackShortName(String trackShortName) {
        mTrackShortName = trackShortName;
    }

    public void setTrack(String track) {
        mTrack = track;
    }

    public String getTrackType() {
        return mTrackType;
    }

    public void setTrackType(String trackType) {
        mTrackType = trackType;
    }

    public String getTrackBanking() {
        return mTrackBanking;
    }

    public void setTrackBanking(String trackBanking) {
        mTrackBanking = trackBanking;
    }

    public String getTrackImageFile() {
        return mTrackImageFile;
    }

    public void setTrackImageFile(String trackImageFile) {
        mTrackImageFile = trackImageFile;
    }

    public float getTrackImageScale() {
        return mTrackImageScale;
    }

    public void setTrackImageScale(float trackImageScale) {
        mTrackImageScale = trackImageScale;
    }

    public int getTrackImageWidth() {
        return mTrackImageWidth;
    }

    public void setTrackImageWidth(int trackImageWidth) {
        mTrackImageWidth = trackImageWidth;
    }

    public int getTrackImageHeight() {
        return mTrackImageHeight;
    }

    public void setTrackImageHeight(int trackImageHeight) {
        mTrackImageHeight = trackImageHeight;
    }

    public int getTrackImageXOffset() {
        return mTrackImageXOffset;
    }

    public void setTrackImageXOffset(int trackImageXOffset) {
        mTrackImageXOffset = trackImageXOffset;
    }

    public int getTrackImageYOffset() {
        return mTrackImageYOffset;
    }

    public void setTrackImageYOffset(int trackImageYOffset) {
        mTrackImageYOffset = trackImageYOffset;
    }

    public String getTrackHeaderImageFile() {
        return mTrackHeaderImageFile;
    }

    public void setTrackHeaderImageFile(String trackHeaderImageFile) {
        mTrackHeaderImageFile = trackHeaderImageFile;
    }

    public int getTrackHeaderImageWidth() {
        return mTrackHeaderImageWidth;
    }

    public void setTrackHeaderImageWidth(int trackHeaderImageWidth) {
        mTrackHeaderImageWidth = trackHeaderImageWidth;
    }

    public int getTrackHeaderImageHeight() {
        return mTrackHeaderImageHeight;
    }

    public void setTrackHeaderImageHeight(int trackHeaderImageHeight) {
        mTrackHeaderImageHeight = trackHeaderImageHeight;
    }

    public String getTrackWideHeaderImageFile() {
        return mTrackWideHeaderImageFile;
    }

    public void setTrackWideHeaderImageFile(String trackWideHeaderImageFile) {
        mTrackWideHeaderImageFile = trackWideHeaderImageFile;
    }

    public int getTrackWideHeaderImageWidth() {
        return mTrackWideHeaderImageWidth;
    }

    public void setTrackWideHeaderImageWidth(int trackWideHeaderImageWidth) {
        mTrackWideHeaderImageWidth = trackWideHeaderImageWidth;
    }

    public int getTrackWideHeaderImageHeight() {
        return mTrackWideHeaderImageHeight;
    }

    public void setTrackWideHeaderImageHeight(int trackWideHeaderImageHeight) {
        mTrackWideHeaderImageHeight = trackWideHeaderImageHeight;
    }

    public String getRaceWinner() {
        return mRaceWinner;
    }

    public void setRaceWinner(String raceWinner) {
        mRaceWinner = raceWinner;
    }

    /**
     * Android looks up this public static field by name to rebuild a Track from a parcel.
     * createFromParcel passes the parcel to the Parcel constructor, and newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings, a float and ints, and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that Track(Parcel) must match value for value. If a value
     * is added, removed or moved here but not there, every later read is shifted, for example an
     * int would be read where a string was written. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getNumber());
        dest.writeString(getName());
        // The date travels as its ISO-8601 string from DateTime.toString. A missing date is
        // written as a null string, so the reader can restore null instead of parsing.
        dest.writeString(getDate() != null ? getDate().toString() : null);
        dest.writeString(getCity());
        dest.writeString(getTrack());
        dest.writeString(getTrackShortName());
        dest.writeString(getTrackType());
        dest.writeString(getTrackBanking());
        dest.writeString(getTrackImageFile());
        // The float and the ints are written as primitives, so unset values go through as 0.
        dest.writeFloat(getTrackImageScale());
        dest.writeInt(getTrackImageWidth());
        dest.writeInt(getTrackImageHeight());
        dest.writeInt(getTrackImageXOffset());
        dest.writeInt(getTrackImageYOffset());

        dest.writeString(getTrackHeaderImageFile());
        dest.writeInt(getTrackHeaderImageWidth());
        dest.writeInt(getTrackHeaderImageHeight());

        dest.writeString(getTrackWideHeaderImageFile());
        dest.writeInt(getTrackWideHeaderImageWidth());
        dest.writeInt(getTrackWideHeaderImageHeight());

        // The race winner is the last value. A new field must be appended here and also read last
        // in the constructor.
        dest.writeString(getRaceWinner());
    }

    /**
     * Rebuilds a Track by reading values back through the setters in exactly the order
     * writeToParcel wrote them. Strings written as null come back as null.
     */
    public Track(Parcel source) {
        setNumber(source.readString());
        setName(source.readString());
        // The date is read as a plain string first, so a null written for a missing date stays
        // null and never reaches DateTime.parse. DateTime.parse brings back the instant and UTC
        // offset, but a named time zone becomes a fixed offset.
        String date = source.readString();
        setDate(date != null ? DateTime.parse(date) : null);
        setCity(source.readString());
        setTrack(source.readString());
        setTrackShortName(source.readString());
        setTrackType(source.readString());
        setTrackBanking(source.readString());
        setTrackImageFile(source.readString());
        // The scale and the ints that follow must be read with the same primitive types and in the
        // same positions as they were written.
        setTrackImageScale(source.readFloat());
        setTrackImageWidth(source.readInt());
        setTrackImageHeight(source.readInt());
        setTrackImageXOffset(source.readInt());
        setTrackImageYOffset(source.readInt());
        // The header and wide header groups each follow the same file, width, height order used in
        // writeToParcel.
        setTrackHeaderImageFile(source.readString());
        setTrackHeaderImageWidth(source.readInt());
        setTrackHeaderImageHeight(source.readInt());
        setTrackWideHeaderImageFile(source.readString());
        setTrackWideHeaderImageWidth(source.readInt());
        setTrackWideHeaderImageHeight(source.readInt());
        setRaceWinner(source.readString());
    }

    /**
     * Debug string listing every field in alphabetical order by name, not in parcel order. The
     * date prints through DateTime.toString, and unset strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("Track ( ")
                .append(super.toString())
                .append("    ")
                .append("mCity = ").append(this.mCity)
                .append("    ")
                .append("mDate = ").append(this.mDate)
                .append("    ")
                .append("mName = ").append(this.mName)
                .append("    ")
                .append("mNumber = ").append(this.mNumber)
                .append("    ")
                .append("mRaceWinner = ").append(this.mRaceWinner)
                .append("    ")
                .append("mTrack = ").append(this.mTrack)
                .append("    ")
                .append("mTrackBanking = ").append(this.mTrackBanking)
                .append("    ")
                .append("mTrackHeaderImageFile = ").append(this.mTrackHeaderImageFile)
                .append("    ")
                .append("mTrackHeaderImageHeight = ").append(this.mTrackHeaderImageHeight)
                .append("    ")
                .append("mTrackHeaderImageWidth = ").append(this.mTrackHeaderImageWidth)
                .append("    ")
                .append("mTrackImageFile = ").append(this.mTrackImageFile)
                .append("    ")
                .append("mTrackImageHeight = ").append(this.mTrackImageHeight)
                .append("    ")
                .append("mTrackImageScale = ").append(this.mTrackImageScale)
                .append("    ")
                .append("mTrackImageWidth = ").append(this.mTrackImageWidth)
                .append("    ")
                .append("mTrackImageXOffset = ").append(this.mTrackImageXOffset)
                .append("    ")
                .append("mTrackImageYOffset = ").append(this.mTrackImageYOffset)
                .append("    ")
                .append("mTrackShortName = ").append(this.mTrackShortName)
                .append("    ")
                .append("mTrackType = ").append(this.mTrackType)
                .append("    ")
                .append("mTrackWideHeaderImageFile = ").append(this.mTrackWideHeaderImageFile)
                .append("    ")
                .append("mTrackWideHeaderImageHeight = ").append(this.mTrackWideHeaderImageHeight)
                .append("    ")
                .append("mTrackWideHeaderImageWidth = ").append(this.mTrackWideHeaderImageWidth)
                .append("    ")
                .append(" )");

        return retValue.toString();
    }
}
