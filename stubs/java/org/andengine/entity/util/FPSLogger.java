/*
 * Stand-in for AndEngine (GLES2): org.andengine.entity.util.FPSLogger. Nothing is drawn here, so
 * there are no frames to count.
 */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
}
