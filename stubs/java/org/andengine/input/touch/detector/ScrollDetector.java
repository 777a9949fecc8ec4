/*
 * Stand-in for AndEngine (GLES2): org.andengine.input.touch.detector.ScrollDetector. Reports each
 * move after a down as a scroll by the distance moved since the last event.
 */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector {

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}

	private final IScrollDetectorListener mListener;
	private boolean mEnabled = true;
	private boolean mScrolling = false;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(IScrollDetectorListener pListener) {
		mListener = pListener;
	}

	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		if (!mEnabled) {
			return false;
		}
		float dx = pSceneTouchEvent.getX() - mLastX;
		float dy = pSceneTouchEvent.getY() - mLastY;
		mLastX = pSceneTouchEvent.getX();
		mLastY = pSceneTouchEvent.getY();
		if (pSceneTouchEvent.isActionDown()) {
			mScrolling = false;
		} else if (pSceneTouchEvent.isActionMove()) {
			// Here any move starts a scroll, with pointer ID 0; AndEngine waits for a minimum move
			// distance and passes the touching pointer's ID.
			if (mScrolling) {
				mListener.onScroll(this, 0, dx, dy);
			} else {
				mScrolling = true;
				mListener.onScrollStarted(this, 0, dx, dy);
			}
		} else if (mScrolling) {
			mScrolling = false;
			mListener.onScrollFinished(this, 0, dx, dy);
		}
		return true;
	}
}
