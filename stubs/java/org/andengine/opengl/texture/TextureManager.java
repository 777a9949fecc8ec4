/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.texture.TextureManager. There is no GL
 * context, so it keeps nothing.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
