/*
 * Stand-in for AndEngine (GLES2):
 * org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy. Nothing is rendered, so the
 * ratio is not kept.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
