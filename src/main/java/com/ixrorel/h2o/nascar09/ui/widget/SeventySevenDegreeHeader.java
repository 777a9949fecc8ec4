/*
 * A TextView header with black text over a SeventySevenDegreeDrawable background, which can take
 * its text from a custom styled attribute. Every constructor routes through init, which sets the
 * typeface, reads the attribute and installs the drawable. Later setBackgroundColor calls recolor
 * that drawable instead of replacing it.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.PitpassActivity;
import com.ixrorel.h2o.nascar09.util.TypefaceUtil;

public class SeventySevenDegreeHeader extends TextView {

    /** Paint for the 77deg background */
    private Paint mSeventySevenDegreeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Drawable used as the 77deg background of the view */
    private SeventySevenDegreeDrawable mBackground;


    public SeventySevenDegreeHeader(Context context) {
        super(context);
        init(context, null);
    }

    public SeventySevenDegreeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public SeventySevenDegreeHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Creates the drawable if init has not yet installed one. The color goes to the drawable,
        // and because super is not called, the view's background drawable stays in place.
        if (mBackground == null) {
            mBackground = new SeventySevenDegreeDrawable();
        }
        mBackground.setBackgroundColor(color);
    }
    
    private void init(Context context, AttributeSet attrs) {

        // The bold condensed typeface is applied only for these two activity types; any other
        // context keeps the default font.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            setTypeface(baseActivity.getTypeface(getContext(), TypefaceUtil.TYPEFACE_ROBOTO_BOLDCONDENSED));
        }
        else if (getContext() instanceof PitpassActivity) {
            PitpassActivity baseActivity = (PitpassActivity) getContext();
            setTypeface(baseActivity.getTypeface(getContext(), TypefaceUtil.TYPEFACE_ROBOTO_BOLDCONDENSED));
        }
        
        mSeventySevenDegreeBackgroundPaint.setStyle(Paint.Style.FILL);
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeventySevenDegreeHeader);
        // Index 0 is the first attribute of the SeventySevenDegreeHeader styleable, and the text
        // is set only when that attribute is present.
        CharSequence text = ta.getString(0);
        if (text != null) {
            setText(text.toString());
        }
        
        // Override any text color set in the xml
        setTextColor(Color.BLACK);

        mBackground = new SeventySevenDegreeDrawable();
        setBackgroundDrawable(mBackground);
        
        // The TypedArray is recycled only after the text has been read from it.
        ta.recycle();
    }
    
}
