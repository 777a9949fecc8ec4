/*
 * A Button whose typeface is chosen by name: init reads a name from the RobotoButton styleable and
 * hands it to setTypefaceByName, which asks the hosting activity for the Typeface. Only a
 * BaseActivity or PitpassActivity context can supply one; with any other context the button keeps
 * its current typeface.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.PitpassActivity;

public class RobotoButton extends Button {

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RobotoButton(Context context) {
        super(context);
        init(null);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.RobotoButton);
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
