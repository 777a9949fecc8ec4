package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one fan zone (sweepstakes or rewards), read from the "payload" of the fanzone feed
 * by FanZoneTypeConverter.
 */
public class FanZone {

    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("terms")
    private String mTerms;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getTerms() {
        return mTerms;
    }
}
