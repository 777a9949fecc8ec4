/*
 * Stand-in for AndEngine (GLES2): org.andengine.opengl.texture.bitmap.BitmapTexture. load() opens
 * the stream and reads the image's size; nothing is uploaded, as there is no GL context.
 */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTexture implements ITexture {

	private final IInputStreamOpener mInputStreamOpener;
	private int mWidth;
	private int mHeight;

	public BitmapTexture(TextureManager pTextureManager, IInputStreamOpener pInputStreamOpener) {
		mInputStreamOpener = pInputStreamOpener;
	}

	@Override
	public void load() throws IOException {
		InputStream in = mInputStreamOpener.open();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			mWidth = options.outWidth;
			mHeight = options.outHeight;
		} finally {
			in.close();
		}
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}
}
