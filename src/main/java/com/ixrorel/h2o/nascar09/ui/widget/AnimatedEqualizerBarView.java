package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.ixrorel.h2o.nascar09.R;

/**
 * Animated Equalizer Bar View with a background grid view and an animated progress bar
 */
public class AnimatedEqualizerBarView extends View {
	/**
	 * Stroke width is in pixels and applies only when no attribute overrides it.
	 */
	private static final int DEFAULT_GRID_STOKE_WIDTH = 2;
	private static final int DEFAULT_GRID_COLOR = 0xFF453839;
	private static final int DEFAULT_BAR_COLOR = 0xFF00FF00;

	public int mCurrentPostion = 0;
	
	private Rect mRect = null;
	private Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mBarDrawable;
	private Rect mGridRectangle = null;

	
	public AnimatedEqualizerBarView(Context context) {
		super(context);
		init(context, null);
	}

	public AnimatedEqualizerBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AnimatedEqualizerBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The grid paint strokes outlines so the border rectangle stays hollow over the bar.
		mGridPaint.setStyle(Paint.Style.STROKE);
		
		
		// Attribute indices: 0 = grid color, 1 = grid stroke width, 2 = bar drawable or color
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedEqualizerBarView);
		// Attributes are read by index, so the order in the styleable must stay as above.
		setGridColor(a.getColor(0, DEFAULT_GRID_COLOR));
		setGridStokeWidth(a.getDimensionPixelOffset(1, DEFAULT_GRID_STOKE_WIDTH));
		
		// -1 means attribute 2 is not a resource reference, so it is read as a plain color
		// instead.
		int resId = a.getResourceId(2, -1);
		if (resId == -1) {
			setBarColor(a.getColor(2, DEFAULT_BAR_COLOR));
		} else {
			setBarResourceId(resId);
		}
		// The TypedArray must be recycled after use.
		a.recycle();
	}

	public void setGridColor(int color) {
		mGridPaint.setColor(color);
	}

	public void setGridStokeWidth(int width) {
		mGridPaint.setStrokeWidth(width);
	}

	public void setBarColor(int color) {
		mBarPaint.setColor(color);
	}
	
	public void setBarResourceId(int resId) {
		mBarDrawable = getResources().getDrawable(resId);
	}

	public void setProgress(int animateToPosition) {
		// Create animation from current position and animate to new position
		EqualizerAnimation a = new EqualizerAnimation(800, mCurrentPostion, animateToPosition);
		// The animation starts from mCurrentPostion. That value is updated every frame, so a new
		// call during a running animation continues from the drawn position over 800 ms.
		startAnimation(a);
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Drops the cached border so the next draw rebuilds it at the new size.
		mGridRectangle = null;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Before the first animation frame mRect is null, so no bar is drawn at all.
		if (mBarDrawable != null) {
			mBarDrawable.draw(canvas);
		} else if (mRect != null) {
			canvas.drawRect(mRect, mBarPaint);
		}
		
		// Draw lines
		for (int i = 1; i < 10; i++) {
			// Nine lines split the view into tenths. With getWidth() = 400 they fall at 40, 80,
			// and so on up to 360.
			int x = (int) (getWidth() / 10f * i);
			canvas.drawLine(x, 0, x, getHeight(), mGridPaint);
		}
		
		// Draw rectangle
		if (mGridRectangle == null) {
			mGridRectangle = new Rect(0, 0, getWidth(), getHeight());
		}
		canvas.drawRect(mGridRectangle, mGridPaint);
	}

	
	
	
	/**
	 * Animate to a certain Progress
	 */
	public class EqualizerAnimation extends Animation {
		private final int mStartPostion;
		private final float mDelta;

		/**
		 * @param duration The duration of the animation in milliseconds
		 * @param startPostion The progress at the beginning of the animation
		 * @param animateToPosition The progress at the end of the animation
		 */
		public EqualizerAnimation(long duration, int startPostion, int animateToPosition) {
			mStartPostion = startPostion;
			mDelta = animateToPosition - mStartPostion;
			setDuration(duration);
			setInterpolator(new LinearInterpolator());
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Progress is a percentage. From 20 to 70 at half time the position is 20 + 25 = 45,
			// and a getWidth() of 400 gives a 180 px bar. The int cast truncates, but at time 1
			// the bar reaches the target exactly.
			mCurrentPostion = mStartPostion + (int) (mDelta * interpolatedTime);
			mRect = new Rect(0, 0, 
					(int) (getWidth() * (mCurrentPostion / 100f)), 
					getHeight());
			if (mBarDrawable != null) {
				// A drawable bar gets bounds only here, so it draws at its original bounds until
				// an animation runs.
				mBarDrawable.setBounds(mRect);
			}
			invalidate();
		}
	}
}
