/*
 * Static helpers for display text and ids: ordinal suffixes, lowercase underscore ids, race status
 * and series codes mapped to state numbers and series names, flag drawables chosen by number or
 * name, and placeholder strings for empty text.
 */
package com.ixrorel.h2o.nascar09.util;

import android.text.TextUtils;

import com.ixrorel.h2o.nascar09.R;

public class Util {
	
    /**
     * Numbers ending in 1, 2 and 3 (but not 11, 12, 13) get special suffixes. For example, nth(3) is "3rd", nth(11) is "11th" and nth(23) is "23rd".
     */
    public static String nth(int i) {
        String s = new String();
        // A tens digit of 1 forces the default case. For 112, 112 % 100 / 10 = 1, giving "112th";
        // 23 has tens 2 and ones 3, giving "23rd". Negative input leaves a negative remainder and
        // falls to "th".
        switch (i % 100 / 10 == 1 ? 0 : i % 10)
        {
            case 1:
                s = i + "st";
                break;
            case 2:
                s = i + "nd";
                break;
            case 3:
                s = i + "rd";
                break;
            default:
                // All other numbers get "th"
                s = i + "th";
                break;
        }
        return s;
    }

    public static String getDriverId(String carNumber, String driverName) {
        if (carNumber != null) {
            // For example, "24" and "Driver One" give "24_Driver One", which mkId turns into
            // "24_driver_one". A null driver name becomes the text "null".
            return mkId(String.format("%s_%s", carNumber, driverName));
        }
        else {
            return null;
        }
    }
    public static String mkId(String rawid) {
        if (rawid == null || rawid.length() == 0) {
            // Null and empty input both map to "-", so callers never get an empty id.
            return "-";
        }
        StringBuilder sb = new StringBuilder();
        String s = rawid.toLowerCase();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each character maps to exactly one output character, so the id keeps the input's
            // length, and non-ASCII letters count as letters.
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
            else {
                sb.append('_');
            }
        }
        return sb.toString();
    }
    
    public static int getRaceState(String raceStatus) {
        int isRaceState = 0;
        // The checks run in order and are case-sensitive, so "MONRACE" gives 1. No match gives 0,
        // and a null status throws.
        if (raceStatus.startsWith("MON")) {
            isRaceState = 1;
        }
        else if (raceStatus.contains("RACE")) {
            isRaceState = 2;
        }
        else if (raceStatus.contains("QUAL")) {
            isRaceState = 3;
        }
        return isRaceState;
    }
    
    public static String getRaceSeries(String series) {
    	String ret = "sprintcup";
    	// Unknown codes and null fall back to "sprintcup"; calling equals on the literal handles
    	// null.
    	if ("WC".equals(series)) {
    		ret = "sprintcup";
    	}
    	else if ("BG".equals(series)) {
    		ret = "nationwide";
    	}
    	else if ("CT".equals(series)) {
    		ret = "trucks";
    	}
    	return ret;
    }

    public static String emptyToDashes(String in) {
        return TextUtils.isEmpty(in) ? "--" : in;
    }

    public static String nulltoEmpty(String in) {
        return TextUtils.isEmpty(in) ? "" : in;
    }

    public static int getFlagResId(int flag) {
        int flagResId = 0;
        // Numbers outside 1 to 5 return 0, and so does any unmatched name in the overload below.
        switch (flag) {
            case 1:
                flagResId = R.drawable.flag_green;
                break;

            case 2:
                flagResId = R.drawable.flag_yellow;
                break;

            case 3:
                flagResId = R.drawable.flag_red;
                break;

            case 4:
                flagResId = R.drawable.flag_white;
                break;
                
            case 5:
                flagResId = R.drawable.flag_checkered;
                break;
        }
        return flagResId;
    }

    public static int getFlagResId(String name) {
        int flagResId = 0;
        if ("green".equalsIgnoreCase(name)) {
            flagResId = R.drawable.flag_green;
        }
        else if ("yellow".equalsIgnoreCase(name)) {
            flagResId = R.drawable.flag_yellow;
        }
        else if ("red".equalsIgnoreCase(name)) {
            flagResId = R.drawable.flag_red;
        }
        else if ("white".equalsIgnoreCase(name)) {
            flagResId = R.drawable.flag_white;
        }
        else if ("checkered".equalsIgnoreCase(name)) {
            flagResId = R.drawable.flag_checkered;
        }
        return flagResId;
    }
    
    public static String getTwitterPageUrl(String handle) {
    	// The handle is appended without encoding.
    	return "http://www.twitter.com/" + handle;
    }
}
