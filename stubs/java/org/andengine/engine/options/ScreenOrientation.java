/*
 * Stand-in for AndEngine (GLES2): org.andengine.engine.options.ScreenOrientation.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
