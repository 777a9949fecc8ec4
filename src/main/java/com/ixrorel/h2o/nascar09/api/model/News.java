/*
 * Represents one news item mapped by Gson from Category, Date, Headline, NewsId, Image and Images,
 * and made Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor use the same field order. NewsDetail extends that order by appending its own fields
 * after these.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class News implements Parcelable {
    @SerializedName("Category")
    private String mCategory;

    @SerializedName("Date")
    private DateTime mDate;

    @SerializedName("Headline")
    private String mHeadline;

    @SerializedName("NewsId")
    private String mId;

    @SerializedName("Image")
    private String mImageUrl;

    @SerializedName("Images")
    private String mImageUrl2;

    public String getImageUrl2() {
        return mImageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.mImageUrl2 = imageUrl2;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public void setHeadline(String headline) {
        this.mHeadline = headline;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public DateTime getDate() {
        return mDate;
    }

    public void setDate(DateTime date) {
        this.mDate = date;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, headline, category, date, image URL,
     * then the second image URL. Moving any read breaks every later field. The date travels as its
     * ISO string and is rebuilt with DateTime.parse.
     */
    public News(Parcel source) {
        setId(source.readString());
        setHeadline(source.readString());
        setCategory(source.readString());
        setDate(DateTime.parse(source.readString()));
        setImageUrl(source.readString());
        setImageUrl2(source.readString());
    }

    /**
     * Required by the Parcelable contract; Android uses this static field to rebuild News objects
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getHeadline());
        dest.writeString(getCategory());
        // getDate() must be non-null here, since its toString supplies the string that the
        // constructor parses back.
        dest.writeString(getDate().toString());
        dest.writeString(getImageUrl());
        dest.writeString(getImageUrl2());
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // Labels itself "Story" rather than with the class name in log output.
        retValue.append("Story ( ").append(super.toString()).append("    ").append("mCategory = ")
                .append(this.mCategory).append("    ").append("mDate = ").append(this.mDate).append("    ")
                .append("mHeadline = ").append(this.mHeadline).append("    ").append("mId = ").append(this.mId)
                .append("    ").append("mImageUrl = ").append(this.mImageUrl).append("    ").append("mImageUrl2 = ")
                .append(this.mImageUrl2).append("    ").append(" )");

        return retValue.toString();
    }
}
