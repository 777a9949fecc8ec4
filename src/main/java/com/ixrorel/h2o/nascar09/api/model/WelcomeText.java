/*
 * Holds the three strings of the feed's welcome payload, each filled by Gson from the JSON key in
 * its annotation. Beyond getters, setters and a debug string, the class has no logic.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

public class WelcomeText {

    @SerializedName("WelcomeText")
    private String mWelcomeText;

    @SerializedName("AboutSprintCup")
    private String mAboutSprintCup;

    @SerializedName("SprintLogoUrl")
    private String mSprintLogoUrl;

    /**
     * Gson builds the object through this constructor, so any key missing from the response leaves
     * its field null.
     */
    public WelcomeText() {
        // DEFAULT
    }

    public String getWelcomeText() {
        return mWelcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        mWelcomeText = welcomeText;
    }

    public String getAboutSprintCup() {
        return mAboutSprintCup;
    }

    public void setAboutSprintCup(String aboutSprintCup) {
        mAboutSprintCup = aboutSprintCup;
    }

    public String getSprintLogoUrl() {
        return mSprintLogoUrl;
    }

    public void setSprintLogoUrl(String sprintLogoUrl) {
        mSprintLogoUrl = sprintLogoUrl;
    }

    /**
     * Prints the three fields in alphabetical order by name after Object's identity string. A
     * missing key shows as "null" because none of the fields has a default value.
     */
    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("WelcomeText ( ")
                .append(super.toString())
                .append("    ")
                .append("mAboutSprintCup" + " = ")
                .append(this.mAboutSprintCup)
                .append("    ")
                .append("mSprintLogoUrl" + " = ")
                .append(this.mSprintLogoUrl)
                .append("    ")
                .append("mWelcomeText" + " = ")
                .append(this.mWelcomeText)
                .append("    ")
                .append(" )");

        return retValue.toString();
    }
}
