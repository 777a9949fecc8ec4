/*
 * Gathers on-demand video categories, a program schedule and live streams into one object.
 * Categories are appended one at a time through addCategory, while programs and live streams are
 * replaced whole through their setters. Both getNextProgram and Program.isLiveBasedOnDates decide
 * timing through Joda DateTime comparisons of the start and end dates.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NascarOnSpeed {

    /**
     * None of the three lists has a SerializedName, and each starts empty; categories can only
     * grow through addCategory, because there is no setter for them.
     */
    private List<Category> mCategories = new ArrayList<Category>();

    private List<Program> mPrograms = new ArrayList<Program>();

    private List<Stream> mLiveStreams = new ArrayList<Stream>();

    /**
     * The caller's videos list is stored by reference, so later changes to it show through
     * Category.getVideos. Names are not checked, so two calls with the same name add two
     * categories.
     */
    public void addCategory(String name, List<VideoMediaFile> videos) {
        mCategories.add(new Category(name, videos));
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public List<Program> getPrograms() {
        return mPrograms;
    }

    public void setPrograms(List<Program> programs) {
        this.mPrograms = programs;
    }

    public List<Stream> getLiveStreams() {
        return mLiveStreams;
    }

    public void setLiveStreams(List<Stream> liveStreams) {
        this.mLiveStreams = liveStreams;
    }

    /**
     * Walks the programs in list order and returns the first one whose end has not passed (on the
     * air or still to come). Returns null when the list is null or empty, or every program has ended.
     */
    public Program getNextProgram() {
        List<Program> programs = getPrograms();

        if (programs != null) {
            DateTime now = new DateTime();
            for (Program p : programs) {
                // !isAfter is also true when now equals the end, so a program ending at this very
                // instant still counts. List order, not start time, decides which unfinished
                // program is returned.
                if (!now.isAfter(p.getEndDate())) {
                    return p;
                }
            }
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("NascarOnSpeed ( ").append(super.toString()).append("    ").append("mCategories = ")
                .append(this.mCategories).append("    ").append("mLiveStreams = ").append(this.mLiveStreams)
                .append("    ").append("mPrograms = ").append(this.mPrograms).append("    ").append(" )");

        return retValue.toString();
    }

    /**
     * Built only by addCategory; both fields are final, so the name and the list reference never
     * change after construction.
     */
    public class Category {

        private final String mName;
        private final List<VideoMediaFile> mVideos;

        public Category(String name, List<VideoMediaFile> videos) {
            this.mName = name;
            this.mVideos = videos;
        }

        public String getName() {
            return mName;
        }

        public List<VideoMediaFile> getVideos() {
            return mVideos;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            retValue.append("Category ( ").append(super.toString()).append("    ").append("mName = ")
                    .append(this.mName).append("    ").append("mVideos = ").append(this.mVideos).append("    ")
                    .append(" )");

            return retValue.toString();
        }
    }

    /**
     * Filled by Gson from EndDate, IsLive, StartDate and Title; the IsLive flag from the payload
     * is kept apart from the date-based check below.
     */
    public class Program {

        @SerializedName("EndDate")
        private DateTime mEndDate;

        @SerializedName("IsLive")
        private Boolean mIsLive;

        @SerializedName("StartDate")
        private DateTime mStartDate;

        @SerializedName("Title")
        private String mTitle;

        public DateTime getStartDate() {
            return mStartDate;
        }

        public void setStartDate(DateTime startDate) {
            this.mStartDate = startDate;
        }

        public DateTime getEndDate() {
            return mEndDate;
        }

        public void setEndDate(DateTime endDate) {
            this.mEndDate = endDate;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public boolean isIsLive() {
            return mIsLive;
        }

        public void setIsLive(boolean isLive) {
            this.mIsLive = isLive;
        }

        /**
         * Evaluates as start == now, or (start < now and end > now), or end == now, so both ends
         * are inclusive. Example: with start 14:00 and end 16:00, now 16:00 gives true through the
         * last term, and now 16:01 gives false.
         */
        public boolean isLiveBasedOnDates(DateTime now) {
            return getStartDate().isEqual(now) || (getStartDate().isBefore(now)) && getEndDate().isAfter(now)
                    || getEndDate().isEqual(now);
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            retValue.append("Program ( ").append(super.toString()).append("    ").append("mEndDate = ")
                    .append(this.mEndDate).append("    ").append("mIsLive = ").append(this.mIsLive).append("    ")
                    .append("mStartDate = ").append(this.mStartDate).append("    ").append("mTitle = ")
                    .append(this.mTitle).append("    ").append(" )");

            return retValue.toString();
        }
    }
}
