/*
 * Maps a font name constant to a Roboto typeface loaded from the app's assets.
 */
package com.ixrorel.h2o.nascar09.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Util to load custom fonts
 */
public class TypefaceUtil {

    public static final String TYPEFACE_ROBOTO_BOLDCONDENSED = "roboto_boldcondensed";

    public static final String TYPEFACE_ROBOTO_CONDENSED = "roboto_condensed";

    public static Typeface getTypeface(Context c, String typeface) {
        // Names match ignoring case, and each call loads a new Typeface from the asset file. Any
        // other name, including null, gives null.
        if (TYPEFACE_ROBOTO_BOLDCONDENSED.equalsIgnoreCase(typeface)) {
            return Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-BoldCondensed.ttf");
        }
        else if (TYPEFACE_ROBOTO_CONDENSED.equalsIgnoreCase(typeface)) {
            return Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Condensed.ttf");
        }
        else {
            return null;
        }
    }

}
