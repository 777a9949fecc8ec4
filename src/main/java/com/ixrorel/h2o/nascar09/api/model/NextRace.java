/*
 * Describes the upcoming race as Gson maps it: the race name and short name, the race number, the
 * track name, short name and background image file, the TV broadcaster with its URL, and the start
 * time. It adds these to PageItem and exposes only getters and setters, plus a toString for
 * logging.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class NextRace extends PageItem {

    @SerializedName("name")
    private String mName;

    /**
     * Kept as a String, not a number, so callers that need arithmetic must parse it themselves.
     */
    @SerializedName("nextRaceNumber")
    private String mNextRaceNumber;

    @SerializedName("shortName")
    private String mShortName;

    /**
     * Holds whatever file reference the payload sends for the track background image; no URL is
     * built from it here.
     */
    @SerializedName("trackBackgroundImageFile")
    private String mTrackBackgroundImageFile;

    @SerializedName("trackName")
    private String mTrackName;

    @SerializedName("trackShortName")
    private String mTrackShortName;

    /**
     * The broadcaster name and its link come from separate keys, tvBroadcaster and
     * tvBroadcasterURL, and each can be set on its own.
     */
    @SerializedName("tvBroadcaster")
    private String mTvBroadcaster;

    @SerializedName("tvBroadcasterURL")
    private String mTvBroadcasterUrl;

    /**
     * The only typed value here: every other field stays a String, while "when" becomes a DateTime
     * that callers can compare or format directly.
     */
    @SerializedName("when")
    private DateTime mWhen;

    public String getTrackBackgroundImageFile() {
        return mTrackBackgroundImageFile;
    }

    public void setTrackBackgroundImageFile(String trackBackgroundImageFile) {
        this.mTrackBackgroundImageFile = trackBackgroundImageFile;
    }

    public String getNextRaceNumber() {
        return mNextRaceNumber;
    }

    public void setNextRaceNumber(String nextRaceNumber) {
        this.mNextRaceNumber = nextRaceNumber;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String shortName) {
        this.mShortName = shortName;
    }

    public String getTrackName() {
        return mTrackName;
    }

    public void setTrackName(String trackName) {
        this.mTrackName = trackName;
    }

    public String getTvBroadcaster() {
        return mTvBroadcaster;
    }

    public void setTvBroadcaster(String tvBroadcaster) {
        this.mTvBroadcaster = tvBroadcaster;
    }

    public String getTvBroadcasterUrl() {
        return mTvBroadcasterUrl;
    }

    public void setTvBroadcasterUrl(String tvBroadcasterUrl) {
        this.mTvBroadcasterUrl = tvBroadcasterUrl;
    }

    public DateTime getWhen() {
        return mWhen;
    }

    public void setWhen(DateTime when) {
        this.mWhen = when;
    }

    public String getTrackShortName() {
        return mTrackShortName;
    }

    public void setTrackShortName(String trackShortName) {
        this.mTrackShortName = trackShortName;
    }

    /**
     * Prints the superclass toString first, then every field in declaration order, so the whole
     * race record appears in one log line.
     */
    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("NextRace ( ").append(super.toString()).append("    ").append("mName = ").append(this.mName)
                .append("    ").append("mNextRaceNumber = ").append(this.mNextRaceNumber).append("    ")
                .append("mShortName = ").append(this.mShortName).append("    ")
                .append("mTrackBackgroundImageFile = ").append(this.mTrackBackgroundImageFile).append("    ")
                .append("mTrackName = ").append(this.mTrackName).append("    ").append("mTrackShortName = ")
                .append(this.mTrackShortName).append("    ").append("mTvBroadcaster = ").append(this.mTvBroadcaster)
                .append("    ").append("mTvBroadcasterUrl = ").append(this.mTvBroadcasterUrl).append("    ")
                .append("mWhen = ").append(this.mWhen).append("    ").append(" )");

        return retValue.toString();
    }
}
