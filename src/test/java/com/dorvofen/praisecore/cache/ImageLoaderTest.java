/*
 * Checks that the image loader fetches an image from the StandInServer, scales it, and keeps it on
 * disk and in memory. A second view for the same address gets the very drawable from memory. After
 * the memory cache is cleared and the server stops serving the file, the disk copy still yields
 * the image, scaled to new bounds.
 */
package com.dorvofen.praisecore.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void loadsUrlScaledIntoViewThroughDiskAndMemoryCache() {
		ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Max dimensions of 100 by 100 on this 2:1 image give the 100 by 50 drawable asserted
		// below, with the width as the limiting side.
		ImageToLoad image = new ImageToLoad(view, "http://images.example/img/car_400x200.png", 0);
		image.setMaxDimensions(100, 100);
		loader.displayImage(image);
		// runUntil's result is asserted, so a load that never finishes fails here rather than at
		// the size checks.
		assertTrue(AppRunner.runUntil(() -> view.getDrawable() != null, 10000));
		assertEquals(100, view.getDrawable().getIntrinsicWidth());
		assertEquals(50, view.getDrawable().getIntrinsicHeight());
		assertTrue(loader.isCacheOnDisk(image.getId()));

		// The loader waits for the next request once the image is in the memory cache
		assertTrue(AppRunner.runUntil(() -> loader.loaderThread.getState() == Thread.State.WAITING, 1000));
		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(new ImageToLoad(other, "http://images.example/img/car_400x200.png", 0));
		// No wait comes between the request and this check, so the memory cache answers at once,
		// even though this request sets no size limits.
		assertSame(view.getDrawable(), other.getDrawable());

		// Out of memory and gone from the server, it still comes from the disk, fitted this time
		ImageLoader.clearInMemoryCache();
		StandInServer.override("/img/car_400x200.png", null);
		ImageView fitted = new ImageView(RuntimeEnvironment.getApplication());
		ImageToLoad again = new ImageToLoad(fitted, "http://images.example/img/car_400x200.png", 0);
		// Fitting the 2:1 disk copy into 50 by 50 makes the width 50, so the height is 25.
		again.setFitDimensions(50, 50);
		loader.displayImage(again);
		assertTrue(AppRunner.runUntil(() -> fitted.getDrawable() != null, 10000));
		assertEquals(25, fitted.getDrawable().getIntrinsicHeight());
		// Ends the loader thread so it does not run on past the test.
		loader.stopThread();
	}
}
