/*
 * Wraps the tweets found under the "Tweet" JSON key and extends PageItem. The list starts empty,
 * so a response without that key yields an empty list instead of null.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TweetList extends PageItem {

    @SerializedName("Tweet")
    private List<Tweet> mList = new ArrayList<Tweet>();

    public TweetList() {
        // DEFAULT
    }

    public List<Tweet> getList() {
        return mList;
    }

    public void setList(List<Tweet> list) {
        mList = list;
    }

    /**
     * Prints the inherited string form followed by the list, and each tweet appears through its
     * own toString.
     */
    @Override
    public String toString() {
        return "TweetListItem ( "
                + super.toString() + "    "

                + "mList = " + mList + "    "

                + " )";
    }
}
