/*
 * Fills its bounds with a single-colour four-sided shape whose left edge is vertical and whose
 * right edge slants at 77 degrees, so the shape narrows towards the bottom. setBounds rebuilds the
 * path for each new size and draw only fills that path, so the bounds must be set before the first
 * draw.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SeventySevenDegreeDrawable extends Drawable {

    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFD800;

    private Paint mSeventySevenDegreeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect mPadding;
    private int mAddedWidth;

    private Path mAngledPath;

    public SeventySevenDegreeDrawable() {
        // set to fill
        mSeventySevenDegreeBackgroundPaint.setStyle(Paint.Style.FILL);
        setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
    }

    public void setBackgroundColor(int color) {
        mSeventySevenDegreeBackgroundPaint.setColor(color);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        mAngledPath = new AngledPath(getBounds().width(), getBounds().height());
        mAddedWidth = getAddedWidth(getBounds().height());
    }

    private int getAddedWidth(int measuredHeight) {
        // The horizontal run of a 77-degree edge over this height: for 100 px, 100 / tan 77° ≈
        // 23.09, truncated to 23.
        return (int) (measuredHeight / Math.tan(Math.toRadians(77.0d)));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mAngledPath, mSeventySevenDegreeBackgroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes the alpha of the current colour; a later setBackgroundColor replaces it with the
        // new colour's own alpha.
        mSeventySevenDegreeBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // color filters are ignored
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private class AngledPath extends Path {
        public AngledPath(int width, int height) {
            moveTo(0, 0);
            lineTo(0, height);
            // The bottom edge stops short of the right side by the added width, so the closing
            // edge runs from there up to the top-right corner.
            lineTo(width - getAddedWidth(height), height);
            lineTo(width, 0);
            lineTo(0, 0);

            close();
        }
    }
}
