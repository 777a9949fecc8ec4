/*
 * A CheckedTextView whose typeface is chosen by name: intit reads a name from the RobotoTextView
 * styleable, the same one RobotoTextView uses, and passes it to setTypefaceByName, which asks the
 * hosting activity for the Typeface. Only a BaseActivity or PitpassActivity context can supply
 * one; with any other context the view keeps its current typeface.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.PitpassActivity;

public class RobotoCheckedTextView extends CheckedTextView {

    public RobotoCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        intit(attrs);
    }

    public RobotoCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intit(attrs);
    }

    public RobotoCheckedTextView(Context context) {
        super(context);
        intit(null);
    }

    public void intit(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
        // Index 0 is the styleable's first attribute; the name is null when no attributes are
        // given or the attribute is absent, and it is passed on as is.
        String typefaceName = a.getString(0);
        a.recycle();
        setTypefaceByName(typefaceName);
    }

    public void setTypefaceByName(String name) {
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            this.setTypeface(activity.getTypeface(getContext(), name));
        } else if (getContext() instanceof PitpassActivity) {
            PitpassActivity activity = (PitpassActivity) getContext();
            this.setTypeface(activity.getTypeface(getContext(), name));
        }
    }

}
