/*
 * Holds one tweet from the feed, filled by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. The parcel carries six strings in a fixed order,
 * with the date as its string form, and the constructor reads them back in that same order. getAge
 * turns the date into a short relative label and caches it in mAge. mAge is neither mapped to JSON
 * nor parcelled, so an unparcelled copy computes its age afresh.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

public class Tweet implements Parcelable {

    private static final String TAG = "Tweet";

    @SerializedName("screenName")
    private String mScreenName;

    @SerializedName("text")
    private String mText;

    @SerializedName("source")
    private String mSource;

    @SerializedName("date")
    private DateTime mDate;

    @SerializedName("profileImageUrl")
    private String mProfileImageUrl;

    @SerializedName("imageUrl")
    private String mImageUrl;

    /**
     * Cache for getAge: null means the age has not been computed yet. Once set, the same label is
     * returned, so it does not move forward as time passes.
     */
    private String mAge;

    /**
     * Reads values in the order writeToParcel writes them. The fourth value is passed straight to
     * DateTime.parse, so it must be a non-null ISO date string.
     */
    public Tweet(Parcel source) {
        setScreenName(source.readString());
        setText(source.readString());
        setSource(source.readString());
        setDate(DateTime.parse(source.readString()));
        setProfileImageUrl(source.readString());
        setImageUrl(source.readString());
    }

    /**
     * Uses the largest whole unit that is positive. For a date 2 hours 40 minutes ago, days is 0
     * and hours is 2, giving "2h"; for 30 seconds ago, days and hours are 0, giving "0m". A future
     * date has non-positive days and hours, so it falls through to minutes and shows a negative
     * count such as "-5m". Each unit reads DateTime.now() separately.
     */
    public String getAge() {
        if (mAge == null) {

            Days days = Days.daysBetween(mDate, DateTime.now());
            if (days.getDays() > 0) {
                setAge(String.format("%dd", days.getDays()));
            } else {
                Hours hours = Hours.hoursBetween(mDate, DateTime.now());
                if (hours.getHours() > 0) {
                    setAge(String.format("%dh", hours.getHours()));
                } else {
                    Minutes minutes = Minutes.minutesBetween(mDate, DateTime.now());
                    setAge(String.format("%dm", minutes.getMinutes()));
                }
            }
        }
        return mAge;
    }

    /**
     * Overwrites the cached label, and getAge returns it as given; setting null makes getAge
     * compute the label again.
     */
    public void setAge(String age) {
        mAge = age;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public DateTime getDate() {
        return mDate;
    }

    public void setDate(DateTime date) {
        mDate = date;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mProfileImageUrl = profileImageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public static final Creator<Tweet> CREATOR = new Creator<Tweet>() {
        @Override
        public Tweet createFromParcel(Parcel source) {
            return new Tweet(source);
        }

        @Override
        public Tweet[] newArray(int size) {
            return new Tweet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getScreenName());
        dest.writeString(getText());
        dest.writeString(getSource());
        // mDate must be set before parcelling, because its toString is called directly and the
        // reader always parses this value.
        dest.writeString(getDate().toString());
        dest.writeString(getProfileImageUrl());
        dest.writeString(getImageUrl());
    }

    @Override
    public String toString() {
        return "Tweet ( "
                + super.toString() + "    "

                + "mScreenName = " + mScreenName + "    "
                + "mText = " + mText + "    "
                + "mSource = " + mSource + "    "
                + "mDate = " + mDate + "    "
                + "mProfileImageUrl = " + mProfileImageUrl + "    "
                + "mImageUrl = " + mImageUrl + "    "

                + " )";
    }
}
