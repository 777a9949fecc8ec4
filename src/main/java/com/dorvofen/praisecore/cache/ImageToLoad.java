/*
 * Describes one image request for ImageLoader: the target view, the source URL, a placeholder
 * resource, the handler that receives the decoded drawable, and optional sizing and caching
 * choices. ImageLoader reads these values when it decodes, displays and caches the image, and
 * getId supplies the cache key.
 */
package com.dorvofen.praisecore.cache;

import android.widget.ImageView;

/**
 * <p>Title: ImageToLoad</p>
 * 
 * <p>Description: A data wrapper for loading images asynchronously from the web.</p>
 */
public class ImageToLoad {

    /**
     * Sentinel for the sizing fields. ImageLoader uses a sizing option only when its values are
     * above zero, so -1 leaves downsampling, fitting and max bounds off.
     */
    private static final int UNSET_VALUE = -1;

	private ImageView imageView;
	private String imageUrl;
	private String id;
	private int defaultImageResId;
	private ImageLoadHandler handler;
	
	private float downSampleWidth = UNSET_VALUE;
	private float downSampleHeight = UNSET_VALUE;
	
	private int fitWidth = UNSET_VALUE;
	private int fitHeight = UNSET_VALUE;
	private int maxWidth = UNSET_VALUE;
	private int maxHeight = UNSET_VALUE;
	
	private boolean cacheEnabled = true;

	public ImageToLoad(ImageView imageView, String imageUrl, int defaultImageResId) {
		// Without an explicit handler, a new ImageLoadHandler bound to the same view is created,
		// so hasHandler is true.
		this(imageView, imageUrl, defaultImageResId, new ImageLoadHandler(imageView));
	}

	public ImageToLoad(ImageView imageView, String imageUrl, int defaultImageResId, ImageLoadHandler handler) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
		if (this.imageUrl != null) {
		    // Only spaces are escaped, so "a b.png" becomes "a%20b.png" and other characters pass
		    // through unchanged.
		    this.imageUrl = this.imageUrl.replace(" ", "%20");
		}
		this.defaultImageResId = defaultImageResId;
		this.handler = handler;
	}
	
	public void setFitDimensions(int width, int height) {
		fitWidth = width;
		fitHeight = height;
	}
	
	public void setMaxDimensions(int width, int height) {
		this.maxWidth = width;
		this.maxHeight = height;
	}

	public String getId() {
		if (id == null) {
			// The id is derived from the URL once and then kept. The URL is set only in the
			// constructor, so the id stays consistent with it.
			id = UrlHasher.hash(getImageUrl());
		}

		return id;
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getDefaultImageResId() {
		return defaultImageResId;
	}

	public float getDownSampleWidth() {
		return downSampleWidth;
	}

	public float getDownSampleHeight() {
		return downSampleHeight;
	}
	
	public void showDefaultImage() {
		if (imageView != null) {
			imageView.setImageResource(getDefaultImageResId());
		}
	}
	
	public int getFitWidth() {
		return fitWidth;
	}

	public int getFitHeight() {
		return fitHeight;
	}
	
	public int getMaxWidth() {
		return maxWidth;
	}
	
	public int getMaxHeight() {
		return maxHeight;
	}
	
	/* ********************************************************************************************************* */
	
	public void setDoCache(boolean doCache) {
		cacheEnabled = doCache;
	}

	public boolean doCache() {
		return cacheEnabled;
	}
	
	/* ********************************************************************************************************* */

	public boolean hasHandler() {
		return handler != null;
	}
	
	public void setHandler(ImageLoadHandler handler) {
		this.handler = handler;
	}
	
	public ImageLoadHandler getHandler() {
		return handler;
	}
}
