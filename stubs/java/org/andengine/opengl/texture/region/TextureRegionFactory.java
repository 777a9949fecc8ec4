/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.texture.region.TextureRegionFactory; a
 * region is the whole texture.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {

	public static ITextureRegion extractFromTexture(final ITexture pTexture) {
		final float width = pTexture.getWidth();
		final float height = pTexture.getHeight();
		return new ITextureRegion() {
			@Override
			public float getWidth() {
				return width;
			}

			@Override
			public float getHeight() {
				return height;
			}
		};
	}
}
