package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base page item
 */
public class PageItem {

    /**
     * Page sets the type after parsing; an item built any other way stays UNKNOWN.
     */
    private Type mType = Type.UNKNOWN;
    /**
     * Boxed so that a missing "asCar" stays null rather than false.
     */
    @SerializedName("asCar")
    private Boolean mAsCar;
    /**
     * A missing "isOfficial" reads as false.
     */
    @SerializedName("isOfficial")
    private boolean mOfficial;
    @SerializedName("message")
    private String mMessage;
    /**
     * Has no JSON name. Page fills it only for BUTTONS items, so every other item returns null
     * here.
     */
    private String[] mButtons;

    /**
     * @return the type
     */
    public Type getType() {
        return mType;
    }

    /**
     * @param type the type to set
     */
    public void setType(Type type) {
        mType = type;
    }

    /**
     * @return the asCar flag, false when not set
     */
    public boolean isAsCar() {
        // Null is folded into false, so callers cannot tell a missing flag from an explicit false.
        return mAsCar != null && mAsCar;
    }

    /**
     * @param asCar the asCar flag to set
     */
    public void setAsCar(boolean asCar) {
        this.mAsCar = asCar;
    }

    /**
     * @return whether it's official or not
     */
    public boolean isOfficial() {
        return mOfficial;
    }

    /**
     * @param official whether it's official or not
     */
    public void setOfficial(boolean official) {
        this.mOfficial = official;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }

    /**
     * @return the buttons
     */
    public String[] getButtons() {
        return mButtons;
    }

    /**
     * @param buttons the buttons to set
     */
    public void setButtons(String[] buttons) {
        this.mButtons = buttons;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("PageItem ( ").append(super.toString()).append("    ").append("mAsCar = ")
                .append(this.mAsCar).append("    ").append("mMessage = ").append(this.mMessage).
                append("    ").append("mOfficial = ").append(this.mOfficial).append("    ")
                .append("mType = ").append(this.mType).append("    ").append(" )");

        return retValue.toString();
    }

    /**
     * Item type
     */
    public enum Type {
        UNKNOWN,
        INFO_CURRENT_RACE,
        LEADERBOARD,
        RESULTS,
        INFO_NEXT_RACE,
        TWEETS_MISS_SPRINT_CUP,
        NEWS,
        MYDRIVER,
        LAPBYLAP,
        PRACTICE,
        QUALIFY,
        LINEUP,
        PITPASS,
        VIDEOS,
        BUTTONS,
        STANDINGS,
    }
}
