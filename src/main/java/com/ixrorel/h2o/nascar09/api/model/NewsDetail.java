/*
 * Extends a news item with body text, a byline and a shortened URL, all mapped by Gson. It stays
 * Parcelable by appending these three strings after the base fields.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsDetail extends News {

    @SerializedName("Text")
    private String mText;

    @SerializedName("ByLine")
    private String mByLine;

    @SerializedName("ShortenedURL")
    private String mShortenedURL;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getByLine() {
        return mByLine;
    }

    public void setByLine(String byLine) {
        this.mByLine = byLine;
    }

    public String getShortenedURL() {
        return mShortenedURL;
    }

    public void setShortenedURL(String shortenedURL) {
        this.mShortenedURL = shortenedURL;
    }

    public NewsDetail(Parcel source) {
        // The base constructor must run first so that it consumes the six News fields; the three
        // reads below then match the appends in writeToParcel.
        super(source);
        setText(source.readString());
        setByLine(source.readString());
        setShortenedURL(source.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getText());
        dest.writeString(getByLine());
        dest.writeString(getShortenedURL());
    }

    /**
     * Hides News.CREATOR, so a Parcel read through this field yields a NewsDetail with its extra
     * fields instead of a plain News.
     */
    public static final Parcelable.Creator<NewsDetail> CREATOR = new Parcelable.Creator<NewsDetail>() {
        @Override
        public NewsDetail createFromParcel(Parcel source) {
            return new NewsDetail(source);
        }

        @Override
        public NewsDetail[] newArray(int size) {
            return new NewsDetail[size];
        }
    };

    @Override
    public String toString() {
        // super.toString() here is the News output, so the base fields appear nested inside this
        // one.
        return "NewsDetail ( " + super.toString() + "    " + "mText = " + this.mText + "    " + "mByLine = "
                + this.mByLine + "    " + "mShortenedURL = " + this.mShortenedURL + "     )";
    }
}
