/*
 * Wraps the Gson-mapped "Video" array as a list of Stream entries. The list starts empty, so a
 * payload without that key still gives a non-null list, and toString prints the list for logging.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoStreams {

    @SerializedName("Video")
    private List<Stream> mList = new ArrayList<Stream>();

    public List<Stream> getList() {
        return mList;
    }

    public void setList(List<Stream> list) {
        this.mList = list;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("LiveVideoStreams ( ").append(super.toString()).append("    ").append("mList = ")
                .append(this.mList).append("    ").append(" )");

        return retValue.toString();
    }
}
