/*
 * Holds one category name and the news items that Gson maps from the "Item" array, on top of what
 * PageItem supplies.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsList extends PageItem {

    @SerializedName("category")
    private String mCategory;

    /**
     * Starts empty, so a payload with no "Item" key still gives a non-null list; the items are
     * plain News, not NewsDetail.
     */
    @SerializedName("Item")
    private List<News> mList = new ArrayList<News>();

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public List<News> getList() {
        return mList;
    }

    public void setList(List<News> list) {
        this.mList = list;
    }

    @Override
    public String toString() {
        return "NewsList ( " + super.toString() + "    " + "mCategory = " + this.mCategory + "    " + "mList = "
                + this.mList + "     )";
    }
}
