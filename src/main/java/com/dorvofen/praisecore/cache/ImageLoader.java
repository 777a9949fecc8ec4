package com.dorvofen.praisecore.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.dorvofen.praisecore.common.PhunLog;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Stack;

/**
 * <p>Title: ImageLoader</p>
 * 
 * <p>
 * Description: Loads images asynchronously from the web and shows them in an ImageView, caching them on disk
 * and in memory.
 * </p>
 */
public class ImageLoader implements RemoveListener {
	private static final int maxCacheSize = 100000;

	/**
	 * Static, so all loaders share one cache. Each constructor replaces it, and the static cleanup
	 * methods need a loader to have been constructed first.
	 */
	private static MemoryCache<String, SoftReference<FastBitmapDrawable>> memoryCache;

	LoaderThread loaderThread;
	ImageQueue queue = new ImageQueue();

	private static File cacheDir;

	/* ********************************************************************************************************* */

	public ImageLoader(Context context) {
		this(context, 50);
	}

	/**
	 * The thread is created here but started only on the first enqueue. Its priority is one below
	 * normal, so decoding yields to the UI thread.
	 */
	public ImageLoader(Context context, int cacheSize) {
		memoryCache = new MemoryCache<String, SoftReference<FastBitmapDrawable>>(this, cacheSize);
		loaderThread = new LoaderThread();

		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// Disk cache files are named by image id inside the app's cache directory.
		cacheDir = context.getCacheDir();
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/* ********************************************************************************************************* */

	// Load one image from one imageview to be displayed
	public void displayImage(ImageToLoad imageToLoad) {
		// A memory hit shows the image at once and returns. The cache holds soft references, so a
		// present key can still hold a cleared bitmap; that case, like a miss, is queued and the
		// handler delivers it later.
		if (imageToLoad != null && imageToLoad.getId() != null) {
			// check if the image exists in the memory cache
			if (memoryCache.containsKey(imageToLoad.getId()) && imageToLoad.getImageView() != null) {

				SoftReference<FastBitmapDrawable> reference = memoryCache.get(imageToLoad.getId());

				FastBitmapDrawable bitmap = null;
				if (reference != null) {
					bitmap = reference.get();
				}

				if (bitmap != null) {

					imageToLoad.getImageView().setImageDrawable(bitmap);

					return;

				}
			}

			enqueueLoad(imageToLoad);
		}

		// Until the load arrives, the placeholder is shown, or the view is cleared so it does not
		// keep a previous image.
		if (imageToLoad == null) {
			return;
		}
		if (imageToLoad.getDefaultImageResId() > 0) {
			// By default set a waiting background
			imageToLoad.showDefaultImage();
		} else if (imageToLoad.getImageView() != null) {
			imageToLoad.getImageView().setImageDrawable(null);
		}
	}

	// Load an image into the cache but do not display it
	public void cacheImage(ImageToLoad imageToLoad) {
		// Always queues a load; the memory lookup does not prevent it.
		if (imageToLoad != null && imageToLoad.getId() != null) {

			// look the image up in the memory cache
			if (memoryCache.containsKey(imageToLoad.getId())) {

				SoftReference<FastBitmapDrawable> reference = memoryCache.get(imageToLoad.getId());

				FastBitmapDrawable bitmap = null;
				if (reference != null) {
					bitmap = reference.get();
				}
			}

			enqueueLoad(imageToLoad);
		}
	}

	// Put the datum in the queue
	private void enqueueLoad(ImageToLoad imageToLoad) {

		// Drops older pending requests for the same view, so only the newest request for it is
		// loaded.
		if (imageToLoad.getImageView() != null) {
			queue.removeRequestsFor(imageToLoad.getImageView());
		}

		// Pushes and notifies under the same monitor the loader thread waits on.
		synchronized (queue.items) {
			queue.items.push(imageToLoad);
			queue.items.notifyAll();
		}

		// start the thread if not already started
		if (loaderThread.getState() == Thread.State.NEW) {
			loaderThread.start();
		}

	}

	// Check whether the image exists in the disk cache
	public boolean isCacheOnDisk(String imageId) {
		return new File(cacheDir, imageId).exists();
	}

	public Uri getUri(ImageToLoad imageToLoad) {
		if (isCacheOnDisk(imageToLoad.getId())) {
			return Uri.parse(cacheDir.getPath() + "/" + imageToLoad.getId());
		} else {
			return null;
		}

	}

	// Get the image from the disk cache or download it again from its web source
	public Bitmap getBitmap(ImageToLoad imageToLoad, boolean currentOnly) {
		File f = new File(cacheDir, imageToLoad.getId());

		// from disk cache
		// CALL THIS FUNCTION CAREFULLY AND DON'T CALL IT ON THE UI THREAD
		Bitmap bmp = decodeFile(f, imageToLoad.getDownSampleWidth(), imageToLoad.getDownSampleHeight(),
				imageToLoad.getFitWidth(), imageToLoad.getFitHeight(), imageToLoad.getMaxWidth(), imageToLoad
						.getMaxHeight());
		if (bmp != null) {
			return bmp;
		}

		// from web
		if (currentOnly && imageToLoad.getImageUrl() != null && imageToLoad.getImageUrl().length() > 0) {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new URL(ServerOverride.apply(imageToLoad.getImageUrl())).openStream();
				os = new FileOutputStream(f);
				copyStream(is, os);
				return decodeFile(f, imageToLoad.getDownSampleWidth(), imageToLoad.getDownSampleHeight(),
						imageToLoad.getFitWidth(), imageToLoad.getFitHeight(), imageToLoad.getMaxWidth(), imageToLoad
								.getMaxHeight());
			} catch (Exception ex) {
				PhunLog.d("PRAISE", "ImageLoader[getBitmap]: " + ex.getMessage());
				f.delete();
				return null;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					PhunLog.d("PRAISE", "ImageLoader[getBitmap]: " + e.getMessage());
				}
			}
		}
		return null;
	}

	// Simple copy input stream
	private void copyStream(InputStream is, OutputStream os) {
		try {
			final int bufferSize = 1024;
			byte[] bytes = new byte[bufferSize];
			for (;;) {
				int count = is.read(bytes, 0, bufferSize);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	// Decodes the file with the options (null for none) and closes the stream it opened
	private Bitmap decodeClosing(File f, BitmapFactory.Options options) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				PhunLog.d("PRAISE", "ImageLoader[decodeClosing]: " + e.getMessage());
			}
		}
	}

	// decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f, float downSampleWidth, float downSampleHeight, int fitWidth, int fitHeight,
			int maxWidth, int maxHeight) {
		try {
			Bitmap result = null;
			final boolean downSample = (downSampleWidth > 0 || downSampleHeight > 0);

			if (downSample) {
				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// This first pass reads only the dimensions, without allocating pixels.
				o.inJustDecodeBounds = true;
				decodeClosing(f, o);

				// Sample by 4 if the image is at least twice the requested size
				int scale = 1;
				// For example, 800x600 with a requested 200x200 halves once to 400x300, then stops
				// because 150 < 200, so scale is 4. Any number of halvings still gives 4. An unset
				// (-1) side never stops the loop.
				int checkWidth = o.outWidth;
				int checkHeight = o.outHeight;
				while (!((checkWidth / 2 < downSampleWidth) || (checkHeight / 2 < downSampleHeight))) {
					checkWidth /= 2;
					checkHeight /= 2;
					scale = 4;
				}

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				o2.inTempStorage = new byte[16 * 1024];
				result = decodeClosing(f, o2);
			} else {
				result = decodeClosing(f, null);
				if (result != null && fitWidth > 0 && fitHeight > 0) {

					// Create a matrix for the manipulation
					Matrix final_matrix = new Matrix();
					// Aspect ratio is kept. Landscape scales to fitWidth, portrait or square to
					// fitHeight, so the other side may miss its target. For example, 1000x500
					// fitted to 200x200 gives 200x100.
					boolean landscape_orientation = (result.getWidth() > result.getHeight());

					float scale = 1;
					float x_scale;
					float y_scale;

					// Scale to the target width in landscape, to the target height otherwise
					x_scale = (float) fitWidth / (float) result.getWidth();
					y_scale = (float) fitHeight / (float) result.getHeight();

					if (landscape_orientation) {
						scale = x_scale;
						final_matrix.setScale(scale, scale);
					} else {
						scale = y_scale;

						final_matrix.setScale(scale, scale);
					}

					Bitmap m = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), final_matrix,
							true);

					// The source is recycled once the scaled copy exists, to free its memory
					// immediately.
					result.recycle();
					result = m;
				} else if (result != null && maxWidth > 0 && maxHeight > 0 && (result.getWidth() > maxWidth || result.getHeight() > maxHeight)) {

					// Create a matrix for the manipulation
					Matrix final_matrix = new Matrix();
					// Same rule as fit, but only when the image exceeds a maximum. For example,
					// 2000x1000 with a max of 800x800 scales by 0.4 to 800x400.
					boolean landscape_orientation = (result.getWidth() > result.getHeight());

					float scale = 1;
					float x_scale;
					float y_scale;

					// Scale to the maximum width in landscape, to the maximum height otherwise
					x_scale = (float) maxWidth / (float) result.getWidth();
					y_scale = (float) maxHeight / (float) result.getHeight();

					if (landscape_orientation) {
						scale = x_scale;
						final_matrix.setScale(scale, scale);
					} else {
						scale = y_scale;

						final_matrix.setScale(scale, scale);
					}

					Bitmap m = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), final_matrix,
							true);

					result.recycle();
					result = m;
				}
			}

			return result;

		} catch (FileNotFoundException e) {
			PhunLog.d("PRAISE", "ImageLoader[decodeFile]: FileNotFoundException" + e.getMessage());
		}
		return null;
	}

	/**
	 * The loader exits at its next interrupt check, or at once if it is waiting.
	 */
	public void stopThread() {
		loaderThread.interrupt();
	}

	/**
	 * Requests are popped from a stack, so the most recent request loads first. A bitmap is
	 * delivered as message 100 with the drawable under "drw". Failed loads and requests without a
	 * handler are neither delivered nor kept in memory.
	 */
	class LoaderThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					// thread waits until there are images in the
					// queue to be retrieved
					synchronized (queue.items) {
						if (queue.items.size() == 0) {
							queue.items.wait();
						}
					}

					// take the next request, load its bitmap
					// and send it to the request's handler
					if (queue.items.size() != 0) {
						ImageToLoad imageToLoad;
						synchronized (queue.items) {
							imageToLoad = queue.items.pop();
						}

						Bitmap bmp = getBitmap(imageToLoad, true);

						if (imageToLoad.hasHandler() && bmp != null) {

							FastBitmapDrawable drw = new FastBitmapDrawable(bmp);

							final Message msg = imageToLoad.getHandler().obtainMessage(100);
							Bundle data = new Bundle();

							data.putParcelable("drw", drw);

							msg.setData(data);
							msg.sendToTarget();

							if (imageToLoad.doCache()) {
								// Expires after 60 * 60 * 1000 = 3,600,000 ms, one hour.
								memoryCache.put(imageToLoad.getId(), new SoftReference<FastBitmapDrawable>(drw),
										60 * 60 * 1000L);
							}

						}
					}

					// allows thread to be killed
					if (Thread.interrupted()) {
						break;
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/* ********************************************************************************************************* */

	@Override
	public void onRemoveItem(MemoryCache.CacheEntry entry) {
		// called when we bump one out
	}

	/**
	 * Detaches each live cached drawable from its callback, so a cached drawable no longer refers
	 * to a view.
	 */
	public static void cleanupCache() {
		for (MemoryCache.CacheEntry e : memoryCache.entries()) {
			SoftReference<FastBitmapDrawable> ref = (SoftReference<FastBitmapDrawable>) e.value;
			FastBitmapDrawable drw = ref.get();

			if (drw != null) {
				drw.setCallback(null);
			}
		}
	}

	/**
	 * Deletes every file in the app cache directory, not only image files.
	 */
	public static void clearFileCache() {
		final File[] files = cacheDir.listFiles();
		for (final File f : files) {
			f.delete();
		}
	}

	public static void clearInMemoryCache() {
		memoryCache.clear();
	}

	/* ********************************************************************************************************* */

	// Stores list of images to download
	class ImageQueue {
		/**
		 * A Stack, so loads are last-in, first-out.
		 */
		private Stack<ImageToLoad> items = new Stack<ImageToLoad>();

		/**
		 * Matches views by identity. The index advances only when nothing was removed, so adjacent
		 * matches are all removed. This runs without the queue lock while the loader pops; an
		 * index gone out of range is logged and the size is checked again.
		 */
		public void removeRequestsFor(ImageView v) {
			int i = 0;
			while (i < items.size()) {
				try {
					if (items.get(i).getImageView() != null && items.get(i).getImageView() == v) {
						items.remove(i);
					} else {
						i++;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					PhunLog.d("PRAISE", "ImageLoader[ImageQueue]: " + e.getMessage());
				}
			}
		}

	}

}
