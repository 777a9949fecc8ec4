/*
 * A ListView that intercepts touch events only while the gesture is a mostly vertical scroll,
 * leaving horizontal drags to its children. Every intercepted event is fed to a GestureDetector
 * whose listener answers true only when the vertical scroll distance is larger than the horizontal
 * one.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class IgnoreXScrollListView extends ListView {

    private GestureDetector mGestureDetector;

    public IgnoreXScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public IgnoreXScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public IgnoreXScrollListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    // Return false if we're scrolling in the x direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The list's own decision is kept only when the detector also reports the event as
        // handled; otherwise interception is turned off and the child keeps the gesture.
        boolean result = super.onInterceptTouchEvent(ev);

        // If you return false from this event, you won't be able to scroll.
        if (!mGestureDetector.onTouchEvent(ev)) {
            result = false;
        }

        return result;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Equal distances count as horizontal: dx 10 with dy 4, and dx 5 with dy 5, both
                // return false.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
