/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.texture.ITexture.
 */
package org.andengine.opengl.texture;

import java.io.IOException;

public interface ITexture {

	void load() throws IOException;

	int getWidth();

	int getHeight();
}
