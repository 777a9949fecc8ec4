/*
 * Holds the single string that Gson maps from the "nai" key, with a getter, a setter and a
 * toString that prints it alongside Object's identity string.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

public class Nai {

    @SerializedName("nai")
    private String mNai;

    public String getNai() {
        return mNai;
    }

    public void setNai(String nai) {
        this.mNai = nai;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("Nai ( ").append(super.toString()).append("    ").append("mNai = ").append(this.mNai)
                .append("    ").append(" )");

        return retValue.toString();
    }
}
