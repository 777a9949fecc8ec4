/*
 * Models the live audio listing as two Gson-mapped containers of streams, one for race radio and
 * one for everything else, and finds a stream in them by name. getStream picks the container from
 * the requested name, then returns the first stream in list order whose name contains that name,
 * ignoring case. For the other container, the stream's special flag must also equal the one asked
 * for. Each container wraps a MediaFile list of LiveAudioStream entries carrying a name, a stream
 * link, a thumbnail and the special flag.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioStreams {

    /**
     * Lookup keys for getStream: only STREAM_RADIO selects the race radio container, and any other
     * value searches the other container.
     */
    public static final String STREAM_OFFICIALS = "officials";
    public static final String STREAM_RADIO = "radio";
    public static final String STREAM_SCAN_ALL = "scan ";

    @SerializedName("other")
    private LiveStreamContainer mOtherContainer;

    @SerializedName("raceRadio")
    private LiveStreamContainer mRaceRadioContainer;

    public LiveStreamContainer getRaceRadioContainer() {
        return mRaceRadioContainer;
    }

    public void setRaceRadioContainer(LiveStreamContainer raceRadioContainer) {
        this.mRaceRadioContainer = raceRadioContainer;
    }

    public LiveStreamContainer getOtherContainer() {
        return mOtherContainer;
    }

    public void setOtherContainer(LiveStreamContainer otherContainer) {
        this.mOtherContainer = otherContainer;
    }

    /**
     * Returns null when the chosen container is absent or no entry matches. Example:
     * getStream("officials", true) skips an entry named "Race Officials" whose Special is false,
     * and returns the next one whose name contains "officials" and whose Special is true.
     */
    public LiveAudioStream getStream(String name, boolean isSpecial) {
        LiveAudioStream stream;

        // The isSpecial argument plays no part in this branch: the first race radio entry whose
        // name contains "radio" wins.
        if (STREAM_RADIO.equals(name)) {
            if (mRaceRadioContainer != null) {
                for (int i = 0; i < mRaceRadioContainer.getStreamList().size(); i++) {
                    stream = mRaceRadioContainer.getStreamList().get(i);
                    if (stream.getName().toLowerCase().contains(name.toLowerCase())) {
                        return stream;
                    }
                }
            }
        }
        else {
            if (mOtherContainer != null) {
                for (int i = 0; i < mOtherContainer.getStreamList().size(); i++) {
                    stream = mOtherContainer.getStreamList().get(i);
                    // The XOR of the two flags is false only when they are equal, so this requires
                    // stream.isSpecial() to equal isSpecial.
                    if (stream.getName().toLowerCase().contains(name.toLowerCase()) && ((stream.isSpecial() ^ isSpecial)) == false) {
                        return stream;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "LiveAudioStream ( " + super.toString() + "    " + "mRaceRadioContainer = " + this.mRaceRadioContainer
                + "    " + "mOtherContainer = " + this.mOtherContainer + "     )";
    }

    public class LiveStreamContainer {

        /**
         * Defaults to an empty list, so the loops in getStream see size 0 rather than null when
         * MediaFile is missing from the payload.
         */
        @SerializedName("MediaFile")
        private List<LiveAudioStream> mStreamList = new ArrayList<LiveAudioStream>();

        public List<LiveAudioStream> getStreamList() {
            return mStreamList;
        }

        public void setStreamList(List<LiveAudioStream> streamList) {
            this.mStreamList = streamList;
        }

        @Override
        public String toString() {
            return "LiveStreamContainer ( " + super.toString() + "    " + "mStreamList = " + this.mStreamList
                    + "     )";
        }
    }

    public class LiveAudioStream {
        @SerializedName("Special")
        private Boolean mIsSpecial;
        @SerializedName("Name")
        private String mName;
        @SerializedName("AHREF")
        private String mStreamUrl;
        @SerializedName("ThumbnailURL")
        private String mThumbnailURL;

        public String getThumbnailURL() {
            return mThumbnailURL;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.mThumbnailURL = thumbnailURL;
        }

        public String getStreamUrl() {
            return mStreamUrl;
        }

        public void setStreamUrl(String streamUrl) {
            this.mStreamUrl = streamUrl;
        }

        public boolean isSpecial() {
            return mIsSpecial;
        }

        public void setIsSpecial(boolean isSpecial) {
            mIsSpecial = isSpecial;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        @Override
        public String toString() {
            return "LiveStream ( " + super.toString() + "    " + "mThumbnailURL = " + this.mThumbnailURL + "    "
                    + "mStreamUrl = " + this.mStreamUrl + "    " + "mIsSpecial = " + this.mIsSpecial + "    "
                    + "mName = " + this.mName + "     )";
        }
    }
}
