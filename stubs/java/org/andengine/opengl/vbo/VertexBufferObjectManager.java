/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.vbo.VertexBufferObjectManager. There is no
 * GL context, so it keeps nothing.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
