/*
 * Holds one display row of driver statistics: rank, badge image URL, car number, name and two
 * statistic columns, all as ready-made strings, plus an arbitrary payload object. These values are
 * fixed at construction. The favorite and empty-driver flags stay mutable, so a list can toggle
 * them after the row is built. toString lists every field except the empty-driver flag, for
 * logging.
 */
package com.ixrorel.h2o.nascar09.model;

public class DriverStatsRow {

    private final String mRank;
    private final String mBadgeImageUrl;
    private final String mCarNumber;
    private final String mName;
    private final String mStat1;
    private final String mStat2;
    /**
     * Untyped payload passed through unchanged; code reading it must know its real type to cast it
     * back.
     */
    private final Object mData;
    /**
     * Both flags start as false until their setters are called.
     */
    private boolean mFavorite;
    private boolean mIsEmptyDriver;

    public DriverStatsRow(String rank, String badgeImageUrl, String carNumber, String name, String stat1, String stat2, Object data) {
        this.mRank = rank;
        this.mBadgeImageUrl = badgeImageUrl;
        this.mCarNumber = carNumber;
        this.mName = name;
        this.mStat1 = stat1;
        this.mStat2 = stat2;
        this.mData = data;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.mFavorite = favorite;
    }

    public boolean isEmptyDriver() {
        return mIsEmptyDriver;
    }

    public void setIsEmptyDriver(boolean isEmptyDriver) {
        this.mIsEmptyDriver = isEmptyDriver;
    }

    public String getRank() {
        return mRank;
    }

    public String getBadgeImageUrl() {
        return mBadgeImageUrl;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public String getName() {
        return mName;
    }

    public String getStat1() {
        return mStat1;
    }

    public String getStat2() {
        return mStat2;
    }


    public Object getData() {
        return mData;
    }

    /**
     * Includes Object's default toString, which gives the class name and hash, so rows with equal
     * fields stay distinguishable in logs.
     */
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("DriverStatsRow ( ")
                .append(super.toString()).append("    ")
                .append("mBadgeImageUrl = ").append(this.mBadgeImageUrl).append("    ")
                .append("mCarNumber = ").append(this.mCarNumber).append("    ")
                .append("mData = ").append(this.mData).append("    ")
                .append("mFavorite = ").append(this.mFavorite).append("    ")
                .append("mName = ").append(this.mName).append("    ")
                .append("mRank = ").append(this.mRank).append("    ")
                .append("mStat1 = ").append(this.mStat1).append("    ")
                .append("mStat2 = ").append(this.mStat2).append("    ")
                .append(" )");
        return retValue.toString();
    }
}
