package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that leaves a gesture alone when it starts on a shown view with the child id, such
 * as an inner pager of photos, so that view gets the horizontal swipes instead of the tabs.
 */
public class CustomViewPager extends ViewPager {

    private int mChildId = 0;
    private boolean mTouchInChild = false;
    private final int[] mLocation = new int[2];

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 turns it off.
     */
    public void setChildId(int childId) {
        mChildId = childId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Decided once per gesture, on the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchInChild = mChildId != 0 && isOnChild(this, ev.getRawX(), ev.getRawY());
        }
        return !mTouchInChild && super.onInterceptTouchEvent(ev);
    }

    private boolean isOnChild(View view, float x, float y) {
        if (view != this && view.getId() == mChildId && view.isShown()) {
            view.getLocationOnScreen(mLocation);
            if (x >= mLocation[0] && x < mLocation[0] + view.getWidth()
                    && y >= mLocation[1] && y < mLocation[1] + view.getHeight()) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOnChild(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
