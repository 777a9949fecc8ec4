package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A {@link ScrollView} that doesn't intercept horizontal scroll gestures.
 * <p>
 * Only the vertical gestures are handled and passed to the {@link ScrollView}.
 */
public class IgnoreXScrollView extends ScrollView {
    private static final String TAG = "IgnoreXScrollView";

    private GestureDetector mGestureDetector;

    public IgnoreXScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor must create the detector, because onInterceptTouchEvent uses it
        // unconditionally.
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public IgnoreXScrollView(Context context, AttributeSet attrs) {
        // The shorter constructors pass defStyle 0 and null attrs so the detector is created in
        // one place.
        this(context, attrs, 0);
    }

    public IgnoreXScrollView(Context context) {
        this(context, null, 0);
    }

    // Return false if we're scrolling in the x direction
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super still sees every event so ScrollView keeps its own drag state. Only its result is
        // overridden.
        boolean result = super.onInterceptTouchEvent(ev);

        // If you return false from this event, you won't be able to scroll.
        if (!mGestureDetector.onTouchEvent(ev)) {
            result = false;
        }

        return result;
    }

    /**
     * Custom {@link GestureDetector.OnGestureListener} that only
     * allows scrolling vertically.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Strictly greater, so a diagonal of equal X and Y distance is left to child
                // views.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
