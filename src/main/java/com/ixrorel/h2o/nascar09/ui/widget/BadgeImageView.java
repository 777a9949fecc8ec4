/*
 * Image view that can draw a car number over its image and a favorite-driver frame in its
 * bottom-right corner. Callers set the state through the setters. onDraw then paints the number
 * twice, filled and then outlined, centered in the view, and adds the frame bitmap when the driver
 * is flagged as a favorite. The two frame bitmaps are static, so they are decoded once and shared
 * by every instance.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;

public class BadgeImageView extends ImageView {
	private static final int DEFAULT_TEXT_STOKE_COLOR = 0xFF838383;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
	private boolean mUseDefaultBadge;
	private String mCarNumber;
	/**
	 * These are static and decoded only while still null, so every instance reuses the same
	 * bitmaps for the life of the process.
	 */
	private static Bitmap mFrameDefault;
	private static Bitmap mFrameMyDriver;
	private Rect mTextBounds = new Rect();
	private Paint mTextPaint;
	private Paint mTextStokePaint;
	private boolean mIsFavoriteDriver;
	private boolean mIsEmptyDriver;

	public BadgeImageView(Context context) {
		super(context);
		init();
	}

	public BadgeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Init text paint
		mTextPaint = new Paint();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);
		// The bold condensed typeface is applied only when the view's context is a BaseActivity;
		// otherwise the default typeface stays.
		if (getContext() instanceof BaseActivity) {
			BaseActivity mba = (BaseActivity) getContext();
			mTextPaint.setTypeface(mba.getTypeface(getContext(), "roboto_boldcondensed"));
		}
		mTextPaint.setColor(DEFAULT_TEXT_COLOR);
		mTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.badge_text_size));
		mTextPaint.setShadowLayer(1, 0, 1, 0xFF000000);
		
		// Init text stroke paint
		mTextStokePaint = new Paint();
		mTextStokePaint.setStyle(Paint.Style.STROKE);
		mTextStokePaint.setStrokeWidth(1);
		mTextStokePaint.setTextAlign(Paint.Align.CENTER);
		mTextStokePaint.setAntiAlias(true);
		if (getContext() instanceof BaseActivity) {
			BaseActivity mba = (BaseActivity) getContext();
			mTextStokePaint.setTypeface(mba.getTypeface(getContext(), "roboto_boldcondensed"));
		}		
		mTextStokePaint.setColor(DEFAULT_TEXT_STOKE_COLOR);
		mTextStokePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.badge_text_size));
		
		// Init frame images if needed
		if (mFrameDefault == null) {	
			mFrameDefault = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.nscm001_shared_frame_badge);
		}
		if (mFrameMyDriver == null) {
			mFrameMyDriver = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.nscm001_shared_frame_badge_mydriver);
		}
	}

	/**
	 * @param useDefaultBadge If true, draw the car number text over the image;
	 * 		  otherwise the image is cleared
	 * @param carNumber Car number text, only the last 2 characters are shown
	 */
	public void setUseDefaultBadge(boolean useDefaultBadge, String carNumber) {
		mUseDefaultBadge = useDefaultBadge; 
		
		// Get the last 2 digits
		mCarNumber = carNumber;
		// Only the last two characters are kept, so "123" becomes "23"; strings of one or two
		// characters stay as given.
		if (mCarNumber != null && mCarNumber.length() > 2) {
			mCarNumber = mCarNumber.substring(mCarNumber.length() - 2, mCarNumber.length());
		}
		
		// Clearing the drawable leaves only what onDraw adds. Bounds are measured only for text
		// that will be drawn, because onDraw uses them to center it.
		if (!mUseDefaultBadge || mCarNumber == null) {
			setImageDrawable(null);
		} else {
			// Calculate the position of the car number text
			mTextPaint.getTextBounds(mCarNumber, 0, mCarNumber.length(), mTextBounds);
		}
	}
	
	public void setIsFavoriteDriver(boolean isFavoriteDriver) {
		mIsFavoriteDriver = isFavoriteDriver;
	}
	
	public void setIsFavoriteDriver(boolean isFavoriteDriver, String series) {
		// For any series other than "sprintcup", including null, the previous favorite flag is
		// left unchanged.
		if (series != null && series.equals("sprintcup")) {
			mIsFavoriteDriver = isFavoriteDriver;
		}
	}

	public void setIsEmptyDriver(boolean isEmptyDriver) {
		mIsEmptyDriver = isEmptyDriver;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Nothing is drawn until the view has a size.
		if (getWidth() > 0 && getHeight() > 0) {
			if (mUseDefaultBadge && mCarNumber != null) {
				// The baseline centers the measured text box vertically. With a height of 60 and
				// bounds top -20, bottom 0, the baseline is (60 + 0 + 20) / 2 = 40, so the text
				// spans 20 to 40.
				canvas.drawText(mCarNumber, 
						getWidth() / 2, 
						((getHeight() + mTextBounds.bottom - mTextBounds.top) / 2), 
						mTextPaint);
				// The same text is stroked over the fill to give it a grey outline.
				canvas.drawText(mCarNumber, 
						getWidth() / 2, 
						((getHeight() + mTextBounds.bottom - mTextBounds.top) / 2), 
						mTextStokePaint);
			}
			
			if (mIsFavoriteDriver) {
				// The frame's right and bottom edges line up with the view's, and the frame is
				// drawn at its natural bitmap size.
				canvas.drawBitmap(mFrameMyDriver, 
						getWidth() - mFrameMyDriver.getWidth(), 
						getHeight() - mFrameMyDriver.getHeight(), 
						null);
			}
		}
	}
}
