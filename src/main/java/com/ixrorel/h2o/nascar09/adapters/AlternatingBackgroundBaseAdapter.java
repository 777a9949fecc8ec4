package com.ixrorel.h2o.nascar09.adapters;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Base class for adapters that uses alternating background on the items in a list.
 * 
 */

public abstract class AlternatingBackgroundBaseAdapter extends BaseAdapter {
    /**
     * Alternation is on by default. Turning it off leaves each row's existing background alone, so
     * a recycled row keeps the color it was given last.
     */
    private boolean mEnableAlternatingBackground = true;
    /**
     * ARGB ints: a black tint at alpha 0x33, then fully transparent.
     */
    private static final int[] BACKGROUND_COLORS = { 0x33000000, 0 };

    /**
     * Set the alternating background color, if enabled, of the view based on the position.
     * 
     * @param view
     *            The view on which to set the background color.
     * @param position
     *            The position of the item.
     */
    public void setAlternatingBackground(View view, int position) {
        if (mEnableAlternatingBackground && (view != null)) {
            // Even positions get the tint and odd ones stay transparent. For example, position 3
            // gives 3 % 2 = 1, which is transparent.
            view.setBackgroundColor(BACKGROUND_COLORS[position % BACKGROUND_COLORS.length]);
        }
    }

    /**
     * Enable or disable the alternating background color.
     * 
     * @param enableAlternatingBackground
     *            The value.
     */
    public void setEnableAlternatingBackground(boolean enableAlternatingBackground) {
        mEnableAlternatingBackground = enableAlternatingBackground;
    }

}
