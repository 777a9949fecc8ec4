/*
 * Holds one video stream entry read from JSON by Gson, with each annotated field taking the value
 * of the capitalized key named in its @SerializedName. Width and Height stay as the raw strings
 * from the feed, and nothing here parses them into numbers. The live flag is not bound to any of
 * those keys, so it keeps its false default until setIsLive is called. Apart from toString, the
 * class only stores and returns values.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

public class Stream {

    @SerializedName("StreamingURL")
    private String mStreamingUrl;

    @SerializedName("Width")
    private String mWidth;

    @SerializedName("Height")
    private String mHeight;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("ThumbnailURL")
    private String mThumbnailUrl;

    private boolean mIsLive = false;

    public Stream() {
        // DEFAULT
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getStreamingUrl() {
        return mStreamingUrl;
    }

    public void setStreamingUrl(String streamingUrl) {
        mStreamingUrl = streamingUrl;
    }


    public String getWidth() {
        return mWidth;
    }

    public void setWidth(String width) {
        mWidth = width;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String height) {
        mHeight = height;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    /**
     * Builds a debug string that starts with Object's identity form and then lists the six feed
     * fields. mIsLive is left out, and fields that were never set print as "null".
     */
    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("Stream ( ")
                .append(super.toString())
                .append("    ")
                .append("mDescription = ").append(this.mDescription)
                .append("    ")
                .append("mHeight = ").append(this.mHeight)
                .append("    ")
                .append("mStreamingUrl = ")
                .append(this.mStreamingUrl)
                .append("    ")
                .append("mThumbnailUrl = ").append(this.mThumbnailUrl)
                .append("    ")
                .append("mTitle = ").append(this.mTitle)
                .append("    ")
                .append("mWidth = ").append(this.mWidth)
                .append("    ")
                .append(" )");

        return retValue.toString();
    }
}
