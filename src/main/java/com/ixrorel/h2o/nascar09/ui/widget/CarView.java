/*
 * Draws a car from bitmap resources: init picks the body image for a car number, bakes a shadow
 * and the body into one composite bitmap and loads a wheel image. onDraw then paints the composite
 * at the bottom centre of the view and adds two wheels on top. Nothing is drawn until init has
 * run, because onDraw checks both bitmaps for null. The wheels' rotation comes from the view's
 * left position, so moving the view spins them.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixrorel.h2o.nascar09.R;

public class CarView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mCarBody;
    private Bitmap mCarWheel;

    private float mCanvasScale;

    private Matrix mMatrix;

    public CarView(Context context) {
        super(context);
    }

    public CarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(String carNumber) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Half the display density: at density 3.0 the scale is 1.5, so a 900 px wide view is 600
        // units wide inside onDraw.
        mCanvasScale = dm.density / 2f;
        mMatrix = new Matrix();

        // getIdentifier returns 0 when no drawable has that name, and the check below then falls
        // back to the default car.
        int carResId = getResources().getIdentifier("nscm000_car_" + carNumber, "drawable",
                getContext().getPackageName());

        if (carResId == 0) {
            carResId = R.drawable.nscm000_car_default;
        }

        Bitmap carShadow = BitmapFactory.decodeResource(getResources(), R.drawable.nscm000_car_shadow);
        Bitmap carBody = BitmapFactory.decodeResource(getResources(), carResId);
        mCarWheel = BitmapFactory.decodeResource(getResources(), R.drawable.nscm_2012_car_wheel);

        // The composite is as wide as the car body and tall enough to hold the shadow below it,
        // and the shadow is drawn first so the body covers it.
        mCarBody = Bitmap.createBitmap(carBody.getWidth(),
                Math.max(carBody.getHeight(), carBody.getHeight() - 14 + carShadow.getHeight()),
                Bitmap.Config.ARGB_8888);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas c = new Canvas(mCarBody);
        // The shadow starts 14 px above the body's bottom; with a 150 px body and a 30 px shadow
        // the composite is max(150, 166) = 166 px tall and the shadow sits at y 136.
        c.drawBitmap(carShadow, (mCarBody.getWidth() - carShadow.getWidth()) / 2, carBody.getHeight() - 14, p);
        c.drawBitmap(carBody, (mCarBody.getWidth() - carBody.getWidth()) / 2, 0, p);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCarBody != null && mCarWheel != null) {
            // Centres horizontally and aligns to the bottom in scaled units, e.g. a 600 unit wide
            // view and a 400 px composite give left 100.
            float left = (getWidth() / mCanvasScale - mCarBody.getWidth()) / 2f;
            float top = getHeight() / mCanvasScale - mCarBody.getHeight();

            int offset = getLeft();
            // Java's remainder keeps the sign, so a left of 400 gives 40 degrees and a negative
            // left gives a negative angle.
            int degrees = offset % 360;

            canvas.save();

            canvas.scale(mCanvasScale, mCanvasScale);

            canvas.drawBitmap(mCarBody, left, top, mPaint);

            mMatrix.reset();
            // Each wheel is rotated about its own centre first and only then moved to its fixed
            // spot, 60 or 318 units right and 80 down from the composite's top-left corner.
            mMatrix.preRotate(degrees, mCarWheel.getWidth() / 2, mCarWheel.getHeight() / 2);
            mMatrix.postTranslate(left + 60, top + 80);
            canvas.drawBitmap(mCarWheel, mMatrix, mPaint);

            mMatrix.reset();
            mMatrix.preRotate(degrees, mCarWheel.getWidth() / 2, mCarWheel.getHeight() / 2);
            mMatrix.postTranslate(left + 318, top + 80);
            canvas.drawBitmap(mCarWheel, mMatrix, mPaint);

            canvas.restore();
        }
    }
}
