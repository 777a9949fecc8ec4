/*
 * Groups video media files under a category, read by Gson from the "category" and "MediaFile"
 * keys, and extends PageItem. The list starts empty, so a response without "MediaFile" leaves it
 * empty instead of null. toString prints the inherited part and the list, but not the category.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoList extends PageItem {

    @SerializedName("category")
    private String mCategory;

    @SerializedName("MediaFile")
    private List<VideoMediaFile> mList = new ArrayList<VideoMediaFile>();

    public VideoList() {
        // DEFAULT
    }

    public List<VideoMediaFile> getList() {
        return mList;
    }

    public void setList(List<VideoMediaFile> list) {
        mList = list;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    @Override
    public String toString() {
        return "VideoList ( "
                + super.toString() + "    "

                + "mList = " + mList + "    "

                + " )";
    }
}
