package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * RaceList
 * <list>
 *  <Race>...</Race>
 *  <Race>...</Race>
 * </list>
 *
 */
public class RaceList {
    /**
     * Starts empty, so getList() is non-null when the "Race" key is absent; setList can still
     * store null.
     */
    @SerializedName("Race")
    private List<Race> mList = new ArrayList<Race>();

    public List<Race> getList() {
        return mList;
    }

    public void setList(List<Race> list) {
        mList = list;
    }
}
