/*
 * Photo entry that reads the JSON "name" and "Caption" keys and exposes them through MediaFile's
 * accessors: getImageUrl returns the name and getDescription the caption.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Photo model class
 * 
 */
public class PhotoMediaFile extends MediaFile {

    @SerializedName("name")
    private String mName;

    @SerializedName("Caption")
    private String mCaption;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Delegates to getDescription, so a subclass overriding that method changes the caption too.
     */
    public String getCaption() {
        return getDescription();
    }

    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    @Override
    public String getDescription() {
        return mCaption;
    }

    @Override
    public String getImageUrl() {
        return getName();
    }

    @Override
    public String toString() {

        return "RacePhotoMediaFile ( " + super.toString() + "    mName = " + this.mName + "    mCaption = "
                + this.mCaption + "     )";
    }
}
