/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.view.IRendererListener, what
 * RenderSurfaceView.setRenderer takes.
 */
package org.andengine.opengl.view;

public interface IRendererListener {
}
