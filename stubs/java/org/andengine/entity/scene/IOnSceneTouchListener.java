/*
 * Stand-in for AndEngine (GLES2): org.andengine.entity.scene.IOnSceneTouchListener.
 */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
