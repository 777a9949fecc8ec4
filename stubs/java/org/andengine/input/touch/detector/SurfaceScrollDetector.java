/*
 * Stand-in for AndEngine (GLES2): org.andengine.input.touch.detector.SurfaceScrollDetector, a
 * ScrollDetector for the whole surface.
 */
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {

	public SurfaceScrollDetector(IScrollDetectorListener pListener) {
		super(pListener);
	}
}
