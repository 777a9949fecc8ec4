/*
 * Holds a status snapshot read from JSON through Gson's SerializedName keys. It carries per-series
 * state strings, display flags and an urgent message, and for each feed (race and scanner radio,
 * race, practice and qualifying leaderboards, race buddy, pit pass) a next-series string, a live
 * flag and a start date. Beyond plain accessors it derives one combined leaderboard entry:
 * calculateNextLeaderCombined picks a live session in race, qualifying, practice order, or else
 * the earliest start date. The two combined getters run it lazily while their cached value is
 * null. The object moves between Android components as a Parcelable, with writeToParcel and the
 * Parcel constructor walking the same field order.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Fields stay null until Gson or the Parcel constructor fills them. The flags are boxed Booleans,
 * so every boolean accessor, isLiveLeaderboardCombined, hasLiveContent and writeToParcel unbox
 * them. Each of these expects the flags it touches to be set, since unboxing a null Boolean throws
 * NullPointerException.
 */
public class State implements Parcelable {

    @SerializedName("SprintCupState")
    private String mSprintCupState;

    @SerializedName("NationwideState")
    private String mNationwideState;

    @SerializedName("CampingWorldState")
    private String mCampingWorldState;

    /**
     * Display flags, boxed so a key missing from the JSON leaves null rather than false; the
     * getters and setters below convert between these and primitive booleans.
     */
    @SerializedName("ShowOfficialStandings")
    private Boolean mShowOfficialStandings;

    @SerializedName("ShowInsiderLane")
    private Boolean mShowInsiderLane;

    @SerializedName("ShowRockSweeps")
    private Boolean mShowRockSweeps;

    @SerializedName("UrgentMessage")
    private String mUrgentMessage;

    /**
     * Kept as the raw string from the JSON; nothing here parses it to a number.
     */
    @SerializedName("LapsScheduled")
    private String mLapsScheduled;

    /**
     * From here each feed has three fields in the same pattern: the next series string, whether
     * the feed is live, and its start date. The three leaderboard groups are the inputs to
     * calculateNextLeaderCombined.
     */
    @SerializedName("NextSeriesRaceRadio")
    private String mNextSeriesRaceRadio;

    @SerializedName("IsLiveRaceRadio")
    private Boolean mIsLiveRaceRadio;

    @SerializedName("StartDateRaceRadio")
    private DateTime mStartDateRaceRadio;

    @SerializedName("NextSeriesScannerRadio")
    private String mNextSeriesScannerRadio;

    @SerializedName("IsLiveScannerRadio")
    private Boolean mIsLiveScannerRadio;

    @SerializedName("StartDateScannerRadio")
    private DateTime mStartDateScannerRadio;

    @SerializedName("NextSeriesRaceLeaderboard")
    private String mNextSeriesRaceLeaderboard;

    @SerializedName("IsLiveRaceLeaderboard")
    private Boolean mIsLiveRaceLeaderboard;

    @SerializedName("StartDateLeaderboard")
    private DateTime mStartDateLeaderboard;

    @SerializedName("NextSeriesPracticeLeaderboard")
    private String mNextSeriesPracticeLeaderboard;

    @SerializedName("IsLivePracticeLeaderboard")
    private Boolean mIsLivePracticeLeaderboard;

    @SerializedName("StartDatePracticeLeaderboard")
    private DateTime mStartDatePracticeLeaderboard;

    @SerializedName("NextSeriesQualifyingLeaderboard")
    private String mNextSeriesQualifyingLeaderboard;

    @SerializedName("IsLiveQualifyingLeaderboard")
    private Boolean mIsLiveQualifyingLeaderboard;

    @SerializedName("StartDateQualifyingLeaderboard")
    private DateTime mStartDateQualifyingLeaderboard;

    @SerializedName("NextSeriesRacebuddy")
    private String mNextSeriesRacebuddy;

    @SerializedName("IsLiveRacebuddy")
    private Boolean mIsLiveRacebuddy;

    @SerializedName("StartDateRacebuddy")
    private DateTime mStartDateRacebuddy;

    @SerializedName("NextSeriesPitpass")
    private String mNextSeriesPitpass;

    @SerializedName("IsLivePitpass")
    private Boolean mIsLivePitpass;

    @SerializedName("StartDatePitpass")
    private DateTime mStartDatePitpass;

    /**
     * Race numbers per series, kept as strings and read by getSeriesRaceNumber as well as their
     * own getters.
     */
    @SerializedName("SprintcupRaceNumber")
    private String mSprintcupRaceNumber;

    @SerializedName("NationwideRaceNumber")
    private String mNationwideRaceNumber;

    @SerializedName("CampingWorldRaceNumber")
    private String mCampingWorldRaceNumber;

    /**
     * Maps a series key to its race number, with "trucks" reading the CampingWorld field. Calling
     * equals on the literal lets a null series fall through every test to null. Any other key,
     * including a different casing such as "Trucks", also yields null.
     */
    public String getSeriesRaceNumber(String series) {
        return "sprintcup".equals(series) ? mSprintcupRaceNumber
                : "nationwide".equals(series) ? mNationwideRaceNumber
                : "trucks".equals(series) ? mCampingWorldRaceNumber
                : null;
    }

    /**
     * Derived cache with no SerializedName and not written to the parcel. It is filled only by
     * calculateNextLeaderCombined or the two setters, so after unparceling it starts null and is
     * recomputed on first read.
     */
    private String mNextSeriesRaceLeaderboardCombined;
    private DateTime mStartDateLeaderboardCombined;

    /**
     * True when any of the three leaderboard sessions is live; unlike calculateNextLeaderCombined
     * it does not report which one.
     */
    public boolean isLiveLeaderboardCombined() {
        return mIsLiveRaceLeaderboard || mIsLiveQualifyingLeaderboard || mIsLivePracticeLeaderboard;
    }

    /**
     * Live sessions win in a fixed order of race, qualifying, practice, so with race and practice
     * both live the race series and date are chosen whatever their start dates. Dates are compared
     * only when none of the three is live. If nothing is live and all three dates are null, no
     * branch assigns, and both combined fields keep whatever values they already held.
     */
    public void calculateNextLeaderCombined()
    {
        if (isLiveRaceLeaderboard()) {
            mNextSeriesRaceLeaderboardCombined = mNextSeriesRaceLeaderboard;
            mStartDateLeaderboardCombined = mStartDateLeaderboard;
        } else if (isLiveQualifyingLeaderboard()) {
            mNextSeriesRaceLeaderboardCombined = mNextSeriesQualifyingLeaderboard;
            mStartDateLeaderboardCombined = mStartDateQualifyingLeaderboard;
        } else if (isLivePracticeLeaderboard()) {
            mNextSeriesRaceLeaderboardCombined = mNextSeriesPracticeLeaderboard;
            mStartDateLeaderboardCombined = mStartDatePracticeLeaderboard;
        } else {
            // Nothing live: pick the earliest upcoming session
            if (mStartDateLeaderboard != null && (mStartDateQualifyingLeaderboard == null || !mStartDateLeaderboard.isAfter(mStartDateQualifyingLeaderboard)) && (mStartDatePracticeLeaderboard == null || !mStartDateLeaderboard.isAfter(mStartDatePracticeLeaderboard))) {
                // Each candidate must be no later than every other non-null date, ties going to
                // the earlier branch; a null date never blocks a candidate.
                mStartDateLeaderboardCombined = mStartDateLeaderboard;
                mNextSeriesRaceLeaderboardCombined = mNextSeriesRaceLeaderboard;
            } else if (mStartDateQualifyingLeaderboard != null && (mStartDateLeaderboard == null || mStartDateQualifyingLeaderboard.isBefore(mStartDateLeaderboard)) && (mStartDatePracticeLeaderboard == null || !mStartDateQualifyingLeaderboard.isAfter(mStartDatePracticeLeaderboard))) {
                mStartDateLeaderboardCombined = mStartDateQualifyingLeaderboard;
                mNextSeriesRaceLeaderboardCombined = mNextSeriesQualifyingLeaderboard;
            } else if (mStartDatePracticeLeaderboard != null && (mStartDateLeaderboard == null || mStartDatePracticeLeaderboard.isBefore(mStartDateLeaderboard)) && (mStartDateQualifyingLeaderboard == null || mStartDatePracticeLeaderboard.isBefore(mStartDateQualifyingLeaderboard))) {
                mStartDateLeaderboardCombined = mStartDatePracticeLeaderboard;
                mNextSeriesRaceLeaderboardCombined = mNextSeriesPracticeLeaderboard;
            }
        }
    }

    /**
     * Lazy: the calculation runs only while the cached series is null. Once set, the value stays
     * fixed even if live flags or dates change later. To refresh it, call
     * calculateNextLeaderCombined or set it to null. If the chosen session's own series string is
     * null, every call recomputes and still returns null.
     */
    public String getNextSeriesRaceLeaderboardCombined() {
        if(mNextSeriesRaceLeaderboardCombined == null)
        {
            calculateNextLeaderCombined();
        }

        return mNextSeriesRaceLeaderboardCombined;
    }

    /**
     * Overrides the derived value until the next calculateNextLeaderCombined call; passing null
     * makes the getter recompute on its next read.
     */
    public void setNextSeriesRaceLeaderboardCombined(String nextSeriesRaceLeaderboardCombined) {
        mNextSeriesRaceLeaderboardCombined = nextSeriesRaceLeaderboardCombined;
    }

    /**
     * Same lazy rule as the series getter but checked on its own field. Both values come from one
     * pass, though a setter can make one stale while the other is recomputed.
     */
    public DateTime getStartDateLeaderboardCombined() {
        if(mStartDateLeaderboardCombined == null)
        {
            calculateNextLeaderCombined();
        }
        return mStartDateLeaderboardCombined;
    }

    /**
     * Overrides the derived date until the next calculation; null forces a recompute on the next
     * getStartDateLeaderboardCombined call.
     */
    public void setStartDateLeaderboardCombined(DateTime startDateLeaderboardCombined) {
        mStartDateLeaderboardCombined = startDateLeaderboardCombined;
    }

    public String getSprintCupState() {
        return mSprintCupState;
    }

    public void setSprintCupState(String sprintCupState) {
        mSprintCupState = sprintCupState;
    }

    public String getNationwideState() {
        return mNationwideState;
    }

    public void setNationwideState(String nationwideState) {
        mNationwideState = nationwideState;
    }

    public String getCampingWorldState() {
        return mCampingWorldState;
    }

    public void setCampingWorldState(String campingWorldState) {
        mCampingWorldState = campingWorldState;
    }

    /**
     * Unboxes the stored flag; the same holds for each boolean getter and isLive getter below.
     */
    public boolean getShowOfficialStandings() {
        return mShowOfficialStandings;
    }

    /**
     * The primitive argument is boxed on assignment, so a flag set here is never null afterwards.
     */
    public void setShowOfficialStandings(boolean showOfficialStandings) {
        mShowOfficialStandings = showOfficialStandings;
    }

    public boolean getShowInsiderLane() {
        return mShowInsiderLane;
    }

    public void setShowInsiderLane(boolean showInsiderLane) {
        mShowInsiderLane = showInsiderLane;
    }

    public boolean getShowRockSweeps() {
        return mShowRockSweeps;
    }

    public void setShowRockSweeps(boolean showRockSweeps) {
        mShowRockSweeps = showRockSweeps;
    }

    public String getUrgentMessage() {
        return mUrgentMessage;
    }

    public void setUrgentMessage(String urgentMessage) {
        mUrgentMessage = urgentMessage;
    }

    public String getLapsScheduled() {
        return mLapsScheduled;
    }

    public void setLapsScheduled(String lapsScheduled) {
        mLapsScheduled = lapsScheduled;
    }

    public String getNextSeriesRaceRadio() {
        return mNextSeriesRaceRadio;
    }

    public void setNextSeriesRaceRadio(String nextSeriesRaceRadio) {
        mNextSeriesRaceRadio = nextSeriesRaceRadio;
    }

    public boolean isLiveRaceRadio() {
        return mIsLiveRaceRadio;
    }

    public void setIsLiveRaceRadio(boolean isLiveRaceRadio) {
        mIsLiveRaceRadio = isLiveRaceRadio;
    }

    public DateTime getStartDateRaceRadio() {
        return mStartDateRaceRadio;
    }

    public void setStartDateRaceRadio(DateTime startDateRaceRadio) {
        mStartDateRaceRadio = startDateRaceRadio;
    }

    public String getNextSeriesScannerRadio() {
        return mNextSeriesScannerRadio;
    }

    public void setNextSeriesScannerRadio(String nextSeriesScannerRadio) {
        mNextSeriesScannerRadio = nextSeriesScannerRadio;
    }

    public boolean isLiveScannerRadio() {
        return mIsLiveScannerRadio;
    }

    public void setIsLiveScannerRadio(boolean isLiveScannerRadio) {
        mIsLiveScannerRadio = isLiveScannerRadio;
    }

    public DateTime getStartDateScannerRadio() {
        return mStartDateScannerRadio;
    }

    public void setStartDateScannerRadio(DateTime startDateScannerRadio) {
        mStartDateScannerRadio = startDateScannerRadio;
    }

    public String getNextSeriesRaceLeaderboard() {
        return mNextSeriesRaceLeaderboard;
    }

    public void setNextSeriesRaceLeaderboard(String nextSeriesRaceLeaderboard) {
        mNextSeriesRaceLeaderboard = nextSeriesRaceLeaderboard;
    }

    public boolean isLiveRaceLeaderboard() {
        return mIsLiveRaceLeaderboard;
    }

    public void setIsLiveRaceLeaderboard(boolean isLiveRaceLeaderboard) {
        mIsLiveRaceLeaderboard = isLiveRaceLeaderboard;
    }

    public DateTime getStartDateLeaderboard() {
        return mStartDateLeaderboard;
    }

    public void setStartDateLeaderboard(DateTime startDateLeaderboard) {
        mStartDateLeaderboard = startDateLeaderboard;
    }

    public String getNextSeriesPracticeLeaderboard() {
        return mNextSeriesPracticeLeaderboard;
    }

    public void setNextSeriesPracticeLeaderboard(String nextSeriesPracticeLeaderboard) {
        mNextSeriesPracticeLeaderboard = nextSeriesPracticeLeaderboard;
    }

    public boolean isLivePracticeLeaderboard() {
        return mIsLivePracticeLeaderboard;
    }

    public void setIsLivePracticeLeaderboard(boolean isLivePracticeLeaderboard) {
        mIsLivePracticeLeaderboard = isLivePracticeLeaderboard;
    }

    public DateTime getStartDatePracticeLeaderboard() {
        return mStartDatePracticeLeaderboard;
    }

    public void setStartDatePracticeLeaderboard(DateTime startDatePracticeLeaderboard) {
        mStartDatePracticeLeaderboard = startDatePracticeLeaderboard;
    }

    public String getNextSeriesQualifyingLeaderboard() {
        return mNextSeriesQualifyingLeaderboard;
    }

    public void setNextSeriesQualifyingLeaderboard(String nextSeriesQualifyingLeaderboard) {
        mNextSeriesQualifyingLeaderboard = nextSeriesQualifyingLeaderboard;
    }

    public boolean isLiveQualifyingLeaderboard() {
        return mIsLiveQualifyingLeaderboard;
    }

    public void setIsLiveQualifyingLeaderboard(boolean isLiveQualifyingLeaderboard) {
        mIsLiveQualifyingLeaderboard = isLiveQualifyingLeaderboard;
    }

    public DateTime getStartDateQualifyingLeaderboard() {
        return mStartDateQualifyingLeaderboard;
    }

    public void setStartDateQualifyingLeaderboard(DateTime startDateQualifyingLeaderboard) {
        mStartDateQualifyingLeaderboard = startDateQualifyingLeaderboard;
    }

    public String getNextSeriesRacebuddy() {
        return mNextSeriesRacebuddy;
    }

    public void setNextSeriesRacebuddy(String nextSeriesRacebuddy) {
        mNextSeriesRacebuddy = nextSeriesRacebuddy;
    }

    public boolean isLiveRacebuddy() {
        return mIsLiveRacebuddy;
    }

    public void setIsLiveRacebuddy(boolean isLiveRacebuddy) {
        mIsLiveRacebuddy = isLiveRacebuddy;
    }

    public DateTime getStartDateRacebuddy() {
        return mStartDateRacebuddy;
    }

    public void setStartDateRacebuddy(DateTime startDateRacebuddy) {
        mStartDateRacebuddy = startDateRacebuddy;
    }

    public String getNextSeriesPitpass() {
        return mNextSeriesPitpass;
    }

    public void setNextSeriesPitpass(String nextSeriesPitpass) {
        mNextSeriesPitpass = nextSeriesPitpass;
    }

    public boolean isLivePitpass() {
        return mIsLivePitpass;
    }

    public void setLivePitpass(boolean isLivePitpass) {
        mIsLivePitpass = isLivePitpass;
    }

    public DateTime getStartDatePitpass() {
        return mStartDatePitpass;
    }

    public void setStartDatePitpass(DateTime startDatePitpass) {
        mStartDatePitpass = startDatePitpass;
    }

    public String getSprintcupRaceNumber() {
        return mSprintcupRaceNumber;
    }

    public void setSprintcupRaceNumber(String sprintcupRaceNumber) {
        mSprintcupRaceNumber = sprintcupRaceNumber;
    }

    public String getNationwideRaceNumber() {
        return mNationwideRaceNumber;
    }

    public void setNationwideRaceNumber(String nationwideRaceNumber) {
        mNationwideRaceNumber = nationwideRaceNumber;
    }

    public String getCampingWorldRaceNumber() {
        return mCampingWorldRaceNumber;
    }

    public void setCampingWorldRaceNumber(String campingWorldRaceNumber) {
        mCampingWorldRaceNumber = campingWorldRaceNumber;
    }

    /**
     * True if any of the seven feed live flags is set; the three Show flags are not considered.
     * The OR short-circuits, so once one flag is true the later flags are never unboxed, and a
     * null among them is not reached.
     */
    public boolean hasLiveContent() {
        return mIsLivePitpass
                || mIsLivePracticeLeaderboard
                || mIsLiveQualifyingLeaderboard
                || mIsLiveRacebuddy
                || mIsLiveRaceLeaderboard
                || mIsLiveRaceRadio
                || mIsLiveScannerRadio
                ;
    }

    /**
     * Debug dump of the serialized fields. The combined leaderboard cache is left out.
     * StringBuilder.append prints null for unset boxed flags and dates instead of throwing.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("State ( ");
        // Object's default text, the class name plus the identity hash code, so two equal-looking
        // dumps still tell instances apart.
        stringBuilder.append(super.toString());
        stringBuilder.append("    mSprintCupState = ").append(mSprintCupState);
        stringBuilder.append("    mNationwideState = ").append(mNationwideState);
        stringBuilder.append("    mCampingWorldState = ").append(mCampingWorldState);
        stringBuilder.append("    mShowOfficialStandings = ").append(mShowOfficialStandings);
        stringBuilder.append("    mShowInsiderLane = ").append(mShowInsiderLane);
        stringBuilder.append("    mShowRockSweeps = ").append(mShowRockSweeps);
        stringBuilder.append("    mUrgentMessage = ").append(mUrgentMessage);
        stringBuilder.append("    mLapsScheduled = ").append(mLapsScheduled);
        stringBuilder.append("    mNextSeriesRaceRadio = ").append(mNextSeriesRaceRadio);
        stringBuilder.append("    mIsLiveRaceRadio = ").append(mIsLiveRaceRadio);
        stringBuilder.append("    mStartDateRaceRadio = ").append(mStartDateRaceRadio);
        stringBuilder.append("    mNextSeriesScannerRadio = ").append(mNextSeriesScannerRadio);
        stringBuilder.append("    mIsLiveScannerRadio = ").append(mIsLiveScannerRadio);
        stringBuilder.append("    mStartDateScannerRadio = ").append(mStartDateScannerRadio);
        stringBuilder.append("    mNextSeriesRaceLeaderboard = ").append(mNextSeriesRaceLeaderboard);
        stringBuilder.append("    mIsLiveRaceLeaderboard = ").append(mIsLiveRaceLeaderboard);
        stringBuilder.append("    mStartDateLeaderboard = ").append(mStartDateLeaderboard);
        stringBuilder.append("    mNextSeriesPracticeLeaderboard = ").append(mNextSeriesPracticeLeaderboard);
        stringBuilder.append("    mIsLivePracticeLeaderboard = ").append(mIsLivePracticeLeaderboard);
        stringBuilder.append("    mStartDatePracticeLeaderboard = ").append(mStartDatePracticeLeaderboard);
        stringBuilder.append("    mNextSeriesQualifyingLeaderboard = ").append(mNextSeriesQualifyingLeaderboard);
        stringBuilder.append("    mIsLiveQualifyingLeaderboard = ").append(mIsLiveQualifyingLeaderboard);
        stringBuilder.append("    mStartDateQualifyingLeaderboard = ").append(mStartDateQualifyingLeaderboard);
        stringBuilder.append("    mNextSeriesRacebuddy = ").append(mNextSeriesRacebuddy);
        stringBuilder.append("    mIsLiveRacebuddy = ").append(mIsLiveRacebuddy);
        stringBuilder.append("    mStartDateRacebuddy = ").append(mStartDateRacebuddy);
        stringBuilder.append("    mNextSeriesPitpass = ").append(mNextSeriesPitpass);
        stringBuilder.append("    mIsLivePitpass = ").append(mIsLivePitpass);
        stringBuilder.append("    mStartDatePitpass = ").append(mStartDatePitpass);
        stringBuilder.append("    mSprintcupRaceNumber = ").append(mSprintcupRaceNumber);
        stringBuilder.append("    mNationwideRaceNumber = ").append(mNationwideRaceNumber);
        stringBuilder.append("    mCampingWorldRaceNumber = ").append(mCampingWorldRaceNumber);
        stringBuilder.append("     )");
        return stringBuilder.toString();
    }

    /**
     * Zero because writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 values in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a value here without the same change there shifts every later
     * read. The combined leaderboard fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSprintCupState);
        dest.writeString(mNationwideState);
        dest.writeString(mCampingWorldState);
        // Booleans go as a single byte, 1 for true and 0 for false; the flag must be non-null at
        // this point.
        dest.writeByte((byte) (mShowOfficialStandings ? 1 : 0));
        dest.writeByte((byte) (mShowInsiderLane ? 1 : 0));
        dest.writeByte((byte) (mShowRockSweeps ? 1 : 0));
        dest.writeString(mUrgentMessage);
        dest.writeString(mLapsScheduled);
        dest.writeString(mNextSeriesRaceRadio);
        dest.writeByte((byte) (mIsLiveRaceRadio ? 1 : 0));
        // Dates go as Joda's toString text in ISO 8601 form, or as a null string when absent, so
        // the reader can tell the two cases apart.
        dest.writeString(mStartDateRaceRadio != null ? mStartDateRaceRadio.toString() : null);
        dest.writeString(mNextSeriesScannerRadio);
        dest.writeByte((byte) (mIsLiveScannerRadio ? 1 : 0));
        dest.writeString(mStartDateScannerRadio != null ? mStartDateScannerRadio.toString() : null);
        dest.writeString(mNextSeriesRaceLeaderboard);
        dest.writeByte((byte) (mIsLiveRaceLeaderboard ? 1 : 0));
        dest.writeString(mStartDateLeaderboard != null ? mStartDateLeaderboard.toString() : null);
        dest.writeString(mNextSeriesPracticeLeaderboard);
        dest.writeByte((byte) (mIsLivePracticeLeaderboard ? 1 : 0));
        dest.writeString(mStartDatePracticeLeaderboard != null ? mStartDatePracticeLeaderboard.toString() : null);
        dest.writeString(mNextSeriesQualifyingLeaderboard);
        dest.writeByte((byte) (mIsLiveQualifyingLeaderboard ? 1 : 0));
        dest.writeString(mStartDateQualifyingLeaderboard != null ? mStartDateQualifyingLeaderboard.toString() : null);
        dest.writeString(mNextSeriesRacebuddy);
        dest.writeByte((byte) (mIsLiveRacebuddy ? 1 : 0));
        dest.writeString(mStartDateRacebuddy != null ? mStartDateRacebuddy.toString() : null);
        dest.writeString(mNextSeriesPitpass);
        dest.writeByte((byte) (mIsLivePitpass ? 1 : 0));
        dest.writeString(mStartDatePitpass != null ? mStartDatePitpass.toString() : null);
        // Race numbers close the parcel; the constructor's last three reads must stay in this same
        // order.
        dest.writeString(mSprintcupRaceNumber);
        dest.writeString(mNationwideRaceNumber);
        dest.writeString(mCampingWorldRaceNumber);
    }

    // Dates are written as null when absent, so parse them back the same way
    private static DateTime parseDate(String value) {
        // Turns the ISO text from writeToParcel back into a DateTime with Joda's parser.
        return value != null ? DateTime.parse(value) : null;
    }

    /**
     * Rebuilds a State by reading the parcel through the setters, in exactly the order
     * writeToParcel wrote it. The combined fields are left null, so the lazy getters recompute
     * them from the restored values on first use.
     */
    public State (Parcel in) {
        setSprintCupState(in.readString());
        setNationwideState(in.readString());
        setCampingWorldState(in.readString());
        // Only byte 1 reads as true; any other byte, including 0, becomes false.
        setShowOfficialStandings(in.readByte() == 1);
        setShowInsiderLane(in.readByte() == 1);
        setShowRockSweeps(in.readByte() == 1);
        setUrgentMessage(in.readString());
        setLapsScheduled(in.readString());
        setNextSeriesRaceRadio(in.readString());
        setIsLiveRaceRadio(in.readByte() == 1);
        // A null string comes back as a null date through parseDate, matching how absent dates
        // were written.
        setStartDateRaceRadio(parseDate(in.readString()));
        setNextSeriesScannerRadio(in.readString());
        setIsLiveScannerRadio(in.readByte() == 1);
        setStartDateScannerRadio(parseDate(in.readString()));
        setNextSeriesRaceLeaderboard(in.readString());
        setIsLiveRaceLeaderboard(in.readByte() == 1);
        setStartDateLeaderboard(parseDate(in.readString()));
        setNextSeriesPracticeLeaderboard(in.readString());
        setIsLivePracticeLeaderboard(in.readByte() == 1);
        setStartDatePracticeLeaderboard(parseDate(in.readString()));
        setNextSeriesQualifyingLeaderboard(in.readString());
        setIsLiveQualifyingLeaderboard(in.readByte() == 1);
        setStartDateQualifyingLeaderboard(parseDate(in.readString()));
        setNextSeriesRacebuddy(in.readString());
        setIsLiveRacebuddy(in.readByte() == 1);
        setStartDateRacebuddy(parseDate(in.readString()));
        setNextSeriesPitpass(in.readString());
        setLivePitpass(in.readByte() == 1);
        setStartDatePitpass(parseDate(in.readString()));
        setSprintcupRaceNumber(in.readString());
        setNationwideRaceNumber(in.readString());
        setCampingWorldRaceNumber(in.readString());
    }

    /**
     * Android reads this static CREATOR field to rebuild State objects from a parcel;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<State> CREATOR = new Creator<State>() {
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        // Returns an array of the requested size with every slot null, for Android to fill with
        // unparceled objects.
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
