package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a fan zone sign-up. A refused sign-up carries an "error" object with
 * a "message"; a successful one has no "error", so getError returns null.
 */
public class FanZoneOptIn {

    @SerializedName("error")
    private Error mError;

    public Error getError() {
        return mError;
    }

    public static class Error {

        @SerializedName("message")
        private String mMessage;

        public String getMessage() {
            return mMessage;
        }
    }
}
