/*
 * Supplies Twitter and Facebook credentials and settings from the "social" section of the shared
 * configuration JSON. Each getter finds its network's object through findSocialSection, reads one
 * key with a null default, and turns a null result into a checked MissingConfigException. As a
 * result, callers never receive null from these getters.
 */
package com.dorvofen.praisecore.configmanager;

import com.dorvofen.praisecore.common.helpers.JSONHelper;

import org.json.JSONObject;

public class SocialConfig {
    /**
     * Checked, so every caller must either handle or declare the absence of a social setting.
     */
    public static class MissingConfigException extends Exception {
        private static final long serialVersionUID = -1247101857575089203L;

        public MissingConfigException(String detailMessage) {
            super(detailMessage);
        }
    }

    public String getTwitterConsumerKey() throws MissingConfigException {
        String consumerKey = null;
        JSONObject section = findSocialSection("social", "twitter");
        if (section != null) {
            consumerKey = JSONHelper.getStringOrDefault(section, "consumerKey",
                    null);
        }
        // A null here covers a missing config, a missing section and a missing key alike, while
        // the message names only the key.
        if (consumerKey == null) {
            throw new MissingConfigException("Twitter consumerKey is missing.");
        }
        return consumerKey;
    }
    
    public String getTwitterConsumerSecret() throws MissingConfigException {
        String consumerSecret = null;
        JSONObject section = findSocialSection("social", "twitter");
        if (section != null) {
            consumerSecret = JSONHelper.getStringOrDefault(section,
                    "consumerSecret", null);
        }
        if (consumerSecret == null) {
            throw new MissingConfigException("Twitter consumerSecret is missing.");
        }
        return consumerSecret;
    }
    
    public String getFacebookApiKey() throws MissingConfigException {
        String apiKey = null;
        JSONObject section = findSocialSection("social", "facebook");
        if (section != null) {
            apiKey = JSONHelper.getStringOrDefault(section, "apiKey",
                    null);
        }
        if (apiKey == null) {
            throw new MissingConfigException("Facebook apiKey is missing.");
        }
        return apiKey;
    }
    
    public String getFacebookApiSecret() throws MissingConfigException {
        String apiSecret = null;
        JSONObject section = findSocialSection("social", "facebook");
        if (section != null) {
            apiSecret = JSONHelper.getStringOrDefault(section, "apiSecret",
                    null);
        }
        if (apiSecret == null) {
            throw new MissingConfigException("Facebook apiSecret is missing.");
        }
        return apiSecret;
    }
    
    public String getFacebookAppId() throws MissingConfigException {
        String appId = null;
        JSONObject section = findSocialSection("social", "facebook");
        if (section != null) {
            appId = JSONHelper.getStringOrDefault(section, "appId",
                    null);
        }
        if (appId == null) {
            throw new MissingConfigException("Facebook appId is missing.");
        }
        return appId;
    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b" with a leading space. Java's
     * split drops trailing empty entries, so "a,b," gives two elements.
     */
    public String[] getFacebookPermissions() throws MissingConfigException {
        String[] permissions = null;
        JSONObject section = findSocialSection("social", "facebook");
        
        if (section != null) {
            String permissionList = JSONHelper.getStringOrDefault(section,
                    "permissions", null);
            if (permissionList != null) {
                permissions = permissionList.split(",");
            }
        }
        
        // An empty permissions string still splits into a one-element array, so it passes this
        // check.
        if (permissions == null) {
            throw new MissingConfigException("Facebook permissions is missing.");
        }
        
        return permissions;
    }

    /**
     * Returns the network's object when it exists. If the network key is absent, or network is
     * null, it falls back to the section object itself, and the caller then looks its key up one
     * level higher. The result is null only when no config is loaded, the section key is missing,
     * or JSONHelper.getObject yields null.
     */
    private JSONObject findSocialSection(String section, String network) {
        // A fresh ServerJsonManager holds no state, so creating one per call behaves the same as
        // sharing one instance.
        JSONObject rootSection = new ServerJsonManager().getConfigJson();
        JSONObject result = null;
        
        if (rootSection != null && rootSection.has(section)) {
            result = JSONHelper.getObject(rootSection, section);
            if (network != null && (result != null && result.has(network))) {
                result = JSONHelper.getObject(result, network);
            }
        }
        
        return result;
    }
}
