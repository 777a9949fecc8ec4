/*
 * Holds the race schedule that Gson reads from the JSON key "Race". The list starts empty, so a
 * response without that key yields no tracks instead of null.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackList {
    @SerializedName("Race")
    private List<Track> mList = new ArrayList<>();

    public TrackList() {
        // DEFAULT
    }

    public List<Track> getList() {
        return mList;
    }

    public void setList(List<Track> list) {
        mList = list;
    }
}
