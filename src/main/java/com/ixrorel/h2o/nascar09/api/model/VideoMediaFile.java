/*
 * Extends MediaFile with the streaming address read from the "StreamingURL" JSON key. toString
 * adds that value after MediaFile's own string form.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

public class VideoMediaFile extends MediaFile {

    @SerializedName("StreamingURL")
    private String mStreamingURL;

    public VideoMediaFile() {
        // DEFAULT
    }

    public String getStreamingURL() {
        return mStreamingURL;
    }

    public void setStreamingURL(String streamingURL) {
        mStreamingURL = streamingURL;
    }

    @Override
    public String toString() {
        return "VideoMediaFile ( "
                + super.toString()
                + "    "

                + "mStreamingURL = " + mStreamingURL
                + "    "

                + " )";
    }
}
