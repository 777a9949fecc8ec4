/*
 * Carries a content bundle mapped by Gson: an about text, a logo URL, and lists of photo media
 * files, video media files and tweets, each under its own JSON key. The list fields have no
 * default, so any key missing from the payload leaves its getter returning null. ScreenSaver is a
 * separate holder that pairs an ID with an image URL.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissSprintCupContent {


    @SerializedName("About")
    private String mAbout;

    /**
     * The JSON key "MediaFile" fills the photo list, while the videos come from "VideoMediaFile".
     */
    @SerializedName("MediaFile")
    private List<PhotoMediaFile> mPhotos;

    @SerializedName("VideoMediaFile")
    private List<VideoMediaFile> mVideos;

    @SerializedName("Tweets")
    private List<Tweet> mTweets;

    @SerializedName("MSCLogo")
    private String mMSCLogoUrl;

    public String getMSCLogoUrl() {
        return mMSCLogoUrl;
    }

    public void setMSCLogoUrl(String MSCLogoUrl) {
        this.mMSCLogoUrl = MSCLogoUrl;
    }

    public String getAbout() {
        return mAbout;
    }

    public void setAbout(String about) {
        this.mAbout = about;
    }

    public List<PhotoMediaFile> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(List<PhotoMediaFile> photos) {
        this.mPhotos = photos;
    }

    public List<VideoMediaFile> getVideos() {
        return mVideos;
    }

    public void setVideos(List<VideoMediaFile> videos) {
        this.mVideos = videos;
    }

    public List<Tweet> getTweets() {
        return mTweets;
    }

    public void setTweets(List<Tweet> tweets) {
        this.mTweets = tweets;
    }

    /**
     * super.toString() adds Object's class name and hash before the fields.
     */
    @Override
    public String toString() {
        return "MissSprintCupContent ( " + super.toString() + "    mMSCLogoUrl = " + this.mMSCLogoUrl + "    "
                + "mAbout = " + this.mAbout + "    " + "mPhotos = " + this.mPhotos + "    " + "mVideos = "
                + this.mVideos + "    " + "mTweets = " + this.mTweets + "     )";
    }

    /**
     * Static, so it can be created on its own without an enclosing MissSprintCupContent instance;
     * Gson fills it from "ID" and "ImageURL".
     */
    public static class ScreenSaver {

        @SerializedName("ID")
        private String mId;

        @SerializedName("ImageURL")
        private String mImageUrl;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.mImageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "ScreenSaver ( " + super.toString() + "    " + "mId = " + this.mId + "    " + "mImageUrl = "
                    + this.mImageUrl + "     )";
        }
    }
}
