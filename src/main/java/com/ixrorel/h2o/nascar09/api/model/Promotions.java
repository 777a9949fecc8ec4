/*
 * Holds the list of promotions that Gson reads from the "Promotion" key. The list starts empty,
 * and setList can replace it.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Promotions {

    @SerializedName("Promotion")
    private List<Promo> mList = new ArrayList<>();

    public List<Promo> getList() {
        return mList;
    }

    public void setList(List<Promo> list) {
        mList = list;
    }
}
