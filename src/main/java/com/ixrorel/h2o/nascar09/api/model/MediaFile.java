package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Base Gson model of a photo or video entry. Subclasses add their own keys ("name", "Caption",
 * "StreamingURL") next to these.
 */
public class MediaFile {

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("ThumbnailURL")
    private String mImageUrl;

    @SerializedName("Category")
    private String mCategory;

    @SerializedName("Date")
    private DateTime mDate;

    public MediaFile() {
        // DEFAULT
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getCategory() {
        return mCategory;
    }

    public DateTime getDate() {
        return mDate;
    }
}
