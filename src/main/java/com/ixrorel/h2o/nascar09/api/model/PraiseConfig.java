/*
 * Holds an app-information configuration decoded by Gson from JSON with an "information" object
 * and a "sharekit" object. Information gathers logo, store, download, website and social-account
 * strings. ShareKit holds the two strings under "appInfo" and "dorvofenInfo". Every value is kept
 * as the raw string received, with no URL or identifier checking, and any key absent from the JSON
 * leaves its field null. Both nested types are inner, non-static classes, so each instance is tied
 * to an enclosing PraiseConfig.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * PraiseConfig structure
 * 
 */
public class PraiseConfig {

    /**
     * Null when the JSON has no "information" key, so callers of getInformation need to allow for
     * that.
     */
    @SerializedName("information")
    private Information mInformation;

    /**
     * Bound to the all-lowercase key "sharekit"; Gson matches keys by exact case, so "shareKit" in
     * the JSON would leave this null.
     */
    @SerializedName("sharekit")
    private ShareKit mShareKit;

    /**
     * @return the information
     */
    public Information getInformation() {
        return mInformation;
    }

    /**
     * @param information the information to set
     */
    public void setInformation(Information information) {
        // Replaces the whole section; passing null removes it, and later getInformation calls
        // return null.
        this.mInformation = information;
    }

    /**
     * @return the shareKit
     */
    public ShareKit getShareKit() {
        return mShareKit;
    }

    /**
     * @param shareKit the shareKit to set
     */
    public void setShareKit(ShareKit shareKit) {
        this.mShareKit = shareKit;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        // Nested sections print through their own toString, and a null section appears as the text
        // "null".
        retValue.append("PraiseConfig ( ").append(super.toString()).append("    ").append("mInformation = ")
                .append(this.mInformation).append("    ").append("mShareKit = ").append(this.mShareKit).append("    ")
                .append(" )");

        return retValue.toString();
    }

    public class Information {

        @SerializedName("companyLogoUrl")
        private String mCompanyLogoUrl;
        @SerializedName("developerCompany")
        private String mDeveloperCompany;
        @SerializedName("developerInfoFacebookFanPageId")
        private String mDeveloperInfoFacebookFanPageId;
        @SerializedName("developerInfoTwitterId")
        private String mDeveloperInfoTwitterId;
        /**
         * The key is spelled "developerWebsiteURL" with a capital URL, unlike the other keys
         * ending in "Url"; the JSON must match that exact case.
         */
        @SerializedName("developerWebsiteURL")
        private String mDeveloperWebsiteURL;
        @SerializedName("downloadUrl")
        private String mDownloadUrl;
        @SerializedName("infoFacebookFanPageId")
        private String mInfoFacebookFanPageId;
        @SerializedName("infoTwitterId")
        private String mInfoTwitterId;
        /**
         * Read from the key "dorvofenLogoUrl" exactly as spelled.
         */
        @SerializedName("dorvofenLogoUrl")
        private String mDorvofenLogoUrl;
        @SerializedName("storeUrl")
        private String mStoreUrl;

        @SerializedName("websiteUrl")
        private String mWebsiteUrl;

        /**
         * @return the downloadUrl
         */
        public String getDownloadUrl() {
            // Returns the string as received, or null when the key was missing; no URL parsing or
            // validation happens in this class.
            return mDownloadUrl;
        }

        /**
         * @param downloadUrl the downloadUrl to set
         */
        public void setDownloadUrl(String downloadUrl) {
            this.mDownloadUrl = downloadUrl;
        }

        /**
         * @return the developerInfoFacebookFanPageId
         */
        public String getDeveloperInfoFacebookFanPageId() {
            return mDeveloperInfoFacebookFanPageId;
        }

        /**
         * @param developerInfoFacebookFanPageId the developerInfoFacebookFanPageId to set
         */
        public void setDeveloperInfoFacebookFanPageId(String developerInfoFacebookFanPageId) {
            this.mDeveloperInfoFacebookFanPageId = developerInfoFacebookFanPageId;
        }

        /**
         * @return the websiteUrl
         */
        public String getWebsiteUrl() {
            return mWebsiteUrl;
        }

        /**
         * @param websiteUrl the websiteUrl to set
         */
        public void setWebsiteUrl(String websiteUrl) {
            this.mWebsiteUrl = websiteUrl;
        }

        /**
         * @return the infoFacebookFanPageId
         */
        public String getInfoFacebookFanPageId() {
            return mInfoFacebookFanPageId;
        }

        /**
         * @param infoFacebookFanPageId the infoFacebookFanPageId to set
         */
        public void setInfoFacebookFanPageId(String infoFacebookFanPageId) {
            this.mInfoFacebookFanPageId = infoFacebookFanPageId;
        }

        /**
         * @return the infoTwitterId
         */
        public String getInfoTwitterId() {
            return mInfoTwitterId;
        }

        /**
         * @param infoTwitterId the infoTwitterId to set
         */
        public void setInfoTwitterId(String infoTwitterId) {
            this.mInfoTwitterId = infoTwitterId;
        }

        /**
         * @return the developerCompany
         */
        public String getDeveloperCompany() {
            return mDeveloperCompany;
        }

        /**
         * @param developerCompany the developerCompany to set
         */
        public void setDeveloperCompany(String developerCompany) {
            this.mDeveloperCompany = developerCompany;
        }

        /**
         * @return the developerWebsiteURL
         */
        public String getDeveloperWebsiteURL() {
            return mDeveloperWebsiteURL;
        }

        /**
         * @param developerWebsiteURL the developerWebsiteURL to set
         */
        public void setDeveloperWebsiteURL(String developerWebsiteURL) {
            this.mDeveloperWebsiteURL = developerWebsiteURL;
        }

        /**
         * @return the developerInfoTwitterId
         */
        public String getDeveloperInfoTwitterId() {
            return mDeveloperInfoTwitterId;
        }

        /**
         * @param developerInfoTwitterId the developerInfoTwitterId to set
         */
        public void setDeveloperInfoTwitterId(String developerInfoTwitterId) {
            this.mDeveloperInfoTwitterId = developerInfoTwitterId;
        }

        /**
         * @return the dorvofenLogoUrl
         */
        public String getDorvofenLogoUrl() {
            return mDorvofenLogoUrl;
        }

        /**
         * @param dorvofenLogoUrl the dorvofenLogoUrl to set
         */
        public void setDorvofenLogoUrl(String dorvofenLogoUrl) {
            this.mDorvofenLogoUrl = dorvofenLogoUrl;
        }

        /**
         * @return the companyLogoUrl
         */
        public String getCompanyLogoUrl() {
            // Like the other getters, hands back the stored string unchanged, so any trimming or
            // checking is left to the caller.
            return mCompanyLogoUrl;
        }

        /**
         * @param companyLogoUrl the companyLogoUrl to set
         */
        public void setCompanyLogoUrl(String companyLogoUrl) {
            this.mCompanyLogoUrl = companyLogoUrl;
        }

        /**
         * @return the storeUrl
         */
        public String getStoreUrl() {
            return mStoreUrl;
        }

        /**
         * @param storeUrl the storeUrl to set
         */
        public void setStoreUrl(String storeUrl) {
            this.mStoreUrl = storeUrl;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            // Starts with Object's toString, the class name and hash code, then lists all eleven
            // fields, so two instances with equal values still print differently.
            retValue.append("Information ( ").append(super.toString()).append("    ").append("mCompanyLogoUrl = ")
                    .append(this.mCompanyLogoUrl).append("    ").append("mDeveloperCompany = ")
                    .append(this.mDeveloperCompany).append("    ").append("mDeveloperInfoFacebookFanPageId = ")
                    .append(this.mDeveloperInfoFacebookFanPageId).append("    ").append("mDeveloperInfoTwitterId = ")
                    .append(this.mDeveloperInfoTwitterId).append("    ").append("mDeveloperWebsiteURL = ")
                    .append(this.mDeveloperWebsiteURL).append("    ").append("mDownloadUrl = ")
                    .append(this.mDownloadUrl).append("    ").append("mInfoFacebookFanPageId = ")
                    .append(this.mInfoFacebookFanPageId).append("    ").append("mInfoTwitterId = ")
                    .append(this.mInfoTwitterId).append("    ").append("mDorvofenLogoUrl = ")
                    .append(this.mDorvofenLogoUrl).append("    ").append("mStoreUrl = ").append(this.mStoreUrl)
                    .append("    ").append("mWebsiteUrl = ").append(this.mWebsiteUrl).append("    ").append(" )");

            return retValue.toString();
        }
    }

    /**
     * Two string fields from the "sharekit" object; like Information, it needs an enclosing
     * PraiseConfig instance to exist.
     */
    public class ShareKit {

        /**
         * Bound to "appInfo"; an absent key leaves it null.
         */
        @SerializedName("appInfo")
        private String mAppInfo;
        /**
         * Bound to "dorvofenInfo" exactly as spelled; an absent key leaves it null.
         */
        @SerializedName("dorvofenInfo")
        private String mDorvofenInfo;

        /**
         * @return the appInfo
         */
        public String getAppInfo() {
            return mAppInfo;
        }

        /**
         * @param appInfo the appInfo to set
         */
        public void setAppInfo(String appInfo) {
            this.mAppInfo = appInfo;
        }

        /**
         * @return the dorvofenInfo
         */
        public String getDorvofenInfo() {
            return mDorvofenInfo;
        }

        /**
         * @param dorvofenInfo the dorvofenInfo to set
         */
        public void setDorvofenInfo(String dorvofenInfo) {
            this.mDorvofenInfo = dorvofenInfo;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            // Prints both fields in declaration order after Object's class name and hash.
            retValue.append("ShareKit ( ").append(super.toString()).append("    ").append("mAppInfo = ")
                    .append(this.mAppInfo).append("    ").append("mDorvofenInfo = ").append(this.mDorvofenInfo)
                    .append("    ").append(" )");

            return retValue.toString();
        }
    }
}
