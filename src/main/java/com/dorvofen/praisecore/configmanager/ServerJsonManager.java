/*
 * Reads individual settings out of the configuration JSON held by the PRAISEConfigManager
 * singleton, with one getter per setting. Every getter has the same shape: it fetches the root
 * object through getConfigJson, walks a fixed path of nested keys, and on a JSONException logs at
 * debug level under the "PRAISE" tag and returns its fallback value. The class keeps no state, so
 * each call sees whatever JSON the config manager holds at that moment. When no config is loaded,
 * the getters return their fallback rather than failing.
 */
package com.dorvofen.praisecore.configmanager;

import com.dorvofen.praisecore.common.PhunLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from the configuration JSON held by PRAISEConfigManager.
 */
public class ServerJsonManager {

    
    public ServerJsonManager() {
        
    }

    /**
     * Each call fetches the JSON from the config manager again instead of caching it, so every
     * getter below calls this twice: once for the null check and once for the read.
     */
    public JSONObject getConfigJson() {
        return PRAISEConfigManager.getConfigManager().getConfigJSON();
    }

    /**
     * Walks adNetworks.versions.advanced.rations.default. Any missing or wrongly typed link in
     * that five-step chain throws a JSONException and leaves the result null.
     */
    public JSONArray getAdNetworkRations() {
        JSONArray retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("adNetworks")
                        .getJSONObject("versions").getJSONObject("advanced")
                        .getJSONObject("rations").getJSONArray("default");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getAdNetworksRations] exception:"
                            + err.toString());
        }
        return retVal;
    }

    public String getFeedbackAlertRequireUpgrades() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("feedback")
                        .getString("requireUpgrades");
            }
        } catch (JSONException err) {
            PhunLog.d(
                    "PRAISE",
                    "ServerJsonManager[getFeedbackAlertRequireUpgrades] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * Reads feedback.forceUpgrade, a singular key unlike the plural method name. The result is
     * null when the feedback object or the key is missing.
     */
    public String getFeedbackAlertForceUpgrades() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("feedback")
                        .getString("forceUpgrade");
            }
        } catch (JSONException err) {
            PhunLog.d(
                    "PRAISE",
                    "ServerJsonManager[getFeedbackAlertForceUpgrades] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * Falls back to 0 rather than null, so callers cannot tell a missing value from an explicit
     * setting of 0 days.
     */
    public int getUpgradeDaysToRemindUser() {
        int days = 0;
        try {
            if (getConfigJson() != null) {
                days = getConfigJson().getJSONObject("feedback").getInt(
                        "upgradeDaysToRemindUser");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[upgradeDaysToRemindUser] exception:"
                            + err.toString());
        }
        return days;
    }

    /**
     * Returns a boxed Integer so that absence stays visible: null when the config or the key is
     * missing, otherwise the autoboxed int.
     */
    public Integer getFeedbackVersionsMinimumNumber() {
        Integer retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("feedback").getInt(
                        "minimumVersionBuildNumber");
            }
        } catch (JSONException err) {
            PhunLog.d(
                    "PRAISE",
                    "ServerJsonManager[getFeedbackVersionsMinimumNumber] exception:"
                            + err.toString());
        }
        return retVal;
    }

    public String getInformationAppName() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("information").getString(
                        "name");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getInformationAppName] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * Unlike the other string getters, this one falls back to an empty string instead of null.
     * That happens both when no config is loaded and when information.storeUrl is missing.
     */
    public String getInformationStoreUrl() {
        String retVal = "";
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("information").getString(
                        "storeUrl");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getInformationStoreUrl] exception:"
                            + err.toString());
        }
        return retVal;
    }

    public String getServicesConfigurationServerUrl() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("services").getString(
                        "configurationServer");
            }
        } catch (JSONException err) {
            PhunLog.d(
                    "PRAISE",
                    "ServerJsonManager[getServicesConfigurationServerUrl] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * The key is spelled configurationCacheURL with an upper-case URL. JSON keys are
     * case-sensitive, so a config that spells it otherwise yields null.
     */
    public String getServicesConfigurationCacheUrl() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("services").getString(
                        "configurationCacheURL");
            }
        } catch (JSONException err) {
            PhunLog.d(
                    "PRAISE",
                    "ServerJsonManager[getServicesConfigurationCacheUrl] exception:"
                            + err.toString());
        }
        return retVal;
    }

    public String getShareKitEmailSubject() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("sharekit").getString(
                        "emailSubject");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getShareKitEmailSubject] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * Reads sharekit.shareMessage: a String.format pattern whose %s receives the store URL.
     */
    public String getShareMessage() {
        String retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONObject("sharekit").getString(
                        "shareMessage");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getShareMessage] exception:"
                            + err.toString());
        }
        return retVal;
    }

    /**
     * Reads buildNumber from the first element of the top-level versions array and never looks at
     * later elements. An empty array makes getJSONObject(0) throw, which lands in the catch and
     * returns null.
     */
    public Integer getVersionsBuildNumber() {
        Integer retVal = null;
        try {
            if (getConfigJson() != null) {
                retVal = getConfigJson().getJSONArray("versions")
                        .getJSONObject(0).getInt("buildNumber");
            }
        } catch (JSONException err) {
            PhunLog.d("PRAISE",
                    "ServerJsonManager[getVersionsBuildNumber] exception:"
                            + err.toString());
        }
        return retVal;
    }
}
