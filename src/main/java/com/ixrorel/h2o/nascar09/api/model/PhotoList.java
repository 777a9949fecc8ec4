/*
 * Holds photo entries decoded by Gson from the JSON array under "MediaFile"; the list starts
 * empty, so a response without that key gives an empty list rather than null.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo list
 */
public class PhotoList {

    @SerializedName("MediaFile")
    private List<PhotoMediaFile> mList = new ArrayList<PhotoMediaFile>();

    public List<PhotoMediaFile> getList() {
        return mList;
    }

    public void setList(List<PhotoMediaFile> list) {
        mList = list;
    }

    @Override
    public String toString() {

        return "PhotoList ( " + super.toString() + "    mList = " + this.mList + "     )";
    }
}
