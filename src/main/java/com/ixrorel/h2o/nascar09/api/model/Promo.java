/*
 * Gson fills the seven string fields from the keys in their annotations, and the getters only read
 * them. The Parcel constructor reads the fields back in the order writeToParcel wrote them.
 * CREATOR lets Android rebuild a Promo, or an array of them, from a Parcel.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one promotion in the "Promotion" list of Promotions. Parcelable so a list of them
 * can be passed to the promo screens.
 */
public class Promo implements Parcelable {

    @SerializedName("Id")
    private String mId;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("ImageURL")
    private String mImageURL;

    @SerializedName("Link")
    private String mLink;

    @SerializedName("LinkLabel1")
    private String mLinkLabel1;

    @SerializedName("LinkLabel2")
    private String mLinkLabel2;

    /**
     * Used when Gson builds a Promo from the feed; every field stays null until Gson sets it, and
     * a key missing from the feed leaves it null.
     */
    public Promo() {
        // DEFAULT
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getLink() {
        return mLink;
    }

    public String getLinkLabel1() {
        return mLinkLabel1;
    }

    public String getLinkLabel2() {
        return mLinkLabel2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; writeString accepts
        // null, so missing values come back as null.
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mImageURL);
        dest.writeString(mLink);
        dest.writeString(mLinkLabel1);
        dest.writeString(mLinkLabel2);
    }

    /**
     * Reads in the same order writeToParcel writes, Id first and LinkLabel2 last; changing the
     * order on one side alone swaps fields.
     */
    public Promo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mImageURL = in.readString();
        mLink = in.readString();
        mLinkLabel1 = in.readString();
        mLinkLabel2 = in.readString();
    }

    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };
}
