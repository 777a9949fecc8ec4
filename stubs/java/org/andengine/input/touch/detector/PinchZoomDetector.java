/*
 * Stand-in for AndEngine (GLES2): org.andengine.input.touch.detector.PinchZoomDetector. A
 * TouchEvent here carries one pointer, so no pinch is ever seen and the listener is never called.
 */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pSceneTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}

	public PinchZoomDetector(IPinchZoomDetectorListener pListener) {
	}

	public boolean isZooming() {
		return false;
	}

	public boolean onTouchEvent(TouchEvent pSceneTouchEvent) {
		return false;
	}
}
