package com.ixrorel.h2o.nascar09.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A per-install id: a random UUID made on first use and kept in the "nascar" preferences, so it
 * stays the same until the app's data is cleared.
 */
public class UniqueId {

    private static final String PREF_UDID = "udid";

    public static synchronized String id(Context context) {
        SharedPreferences settings = context.getSharedPreferences("nascar", Context.MODE_PRIVATE);
        String id = settings.getString(PREF_UDID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            settings.edit().putString(PREF_UDID, id).commit();
        }
        return id;
    }
}
