/*
 * Stand-in for AndEngine (GLES2): org.andengine.engine.options.EngineOptions. Nothing is rendered,
 * so the settings are not kept.
 */
package org.andengine.engine.options;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			RatioResolutionPolicy pResolutionPolicy, SmoothCamera pCamera) {
	}
}
