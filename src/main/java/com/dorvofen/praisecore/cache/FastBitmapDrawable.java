/*
 * Wraps a bitmap, possibly null, as a Drawable. draw scales the whole bitmap into the bounds
 * through one filtering Paint, and setAlpha and setColorFilter change that Paint. Only the bitmap
 * is written to a Parcel, so alpha and color filter are lost when it is parcelled.
 */
package com.dorvofen.praisecore.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Draws one bitmap stretched to its bounds, with no tiling or gravity. Parcelable so a loaded
 * image can travel in a Bundle.
 */
public class FastBitmapDrawable extends Drawable implements Parcelable {

	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public FastBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null) {
			// A null source rectangle takes the whole bitmap, and the filter flag smooths it when
			// the bounds differ from its size.
			canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 reports no intrinsic size while the bitmap is null.
		return mBitmap != null ? mBitmap.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap != null ? mBitmap.getHeight() : -1;
	}

	@Override
	public int getOpacity() {
		// Opaque only when a bitmap without alpha is drawn at full paint alpha; a null bitmap
		// draws nothing, so it counts as translucent.
		return (mBitmap == null || mBitmap.hasAlpha() || mPaint.getAlpha() < 255) ? PixelFormat.TRANSLUCENT
				: PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mBitmap, flags);
	}

	public static final Parcelable.Creator<FastBitmapDrawable> CREATOR = new Parcelable.Creator<FastBitmapDrawable>() {
		@Override
		public FastBitmapDrawable createFromParcel(Parcel in) {
			return new FastBitmapDrawable((Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
		}

		@Override
		public FastBitmapDrawable[] newArray(int size) {
			return new FastBitmapDrawable[size];
		}
	};
}
