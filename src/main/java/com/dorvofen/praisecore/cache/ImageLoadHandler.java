package com.dorvofen.praisecore.cache;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Sets a fetched drawable on its ImageView when a WHAT_SET_DRAWABLE message arrives.
 */
public class ImageLoadHandler extends Handler {

    // Message code for a loaded drawable
    public static final int WHAT_SET_DRAWABLE = 100;
    public static final String DRAWABLE_KEY = "drw";

    // give it a ImageView
    private ImageView imageView;

    // constructor
    public ImageLoadHandler(ImageView imageView) {
      // The Handler binds to the constructing thread's looper. Build it on the UI thread so
      // setImageDrawable runs there.
      super();
      this.imageView = imageView;
    }

    /**
     * On messages we support, redirect
     */
    @Override
    public final void handleMessage(Message msg) {
      // Messages with any other code are ignored.
      switch (msg.what) {
        case WHAT_SET_DRAWABLE:
          handleDrawableMessage(msg);
          break;
      }
    }

    protected final void handleDrawableMessage(Message msg) {
      // get the drawable
      FastBitmapDrawable fetchedDrawable = msg.getData().getParcelable(DRAWABLE_KEY);
      // The drawable may be null if the bundle lacks DRAWABLE_KEY. It is passed on as is.
      onDrawableLoaded(fetchedDrawable, msg);
    }

    /**
     * Callback for when a Drawable is fetched. Default implementation always
     * just sets the Image drawable, but you can override to add animation, etc
     * (eg cross-fade)
     *
     * @return True if you handled the drawable
     */
    protected boolean onDrawableLoaded(FastBitmapDrawable newDrawable, Message msg) {
      imageView.setImageDrawable(newDrawable);
      // The return value is not read by handleDrawableMessage.
      return true;
    }

    /**
     * Accessor for imageview
     */
    public ImageView getImageView() {
      return imageView;
    }

    public void setImageView(ImageView imageView) {
      this.imageView = imageView;
    }

  }
