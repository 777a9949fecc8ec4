/*
 * Tests the News section and the news detail screen: tabbed feeds, a home-screen news row opening
 * its article, and the photo gallery's caption, counter and share. setUp opens the home screen
 * into mHome before every test. Content appears only after the taps, so each check waits with
 * runUntil for known text before it reads lists or views.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private SeriesHomeActivity mHome;

	@Before
	public void setUp() {
		TestApp.reset();
		mHome = Screens.home();
	}

	@Test
	public void newsMenuTabsListTheirFeedsAndARowOpensItsArticle() {
		Screens.menu(mHome, "News");
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(mHome, "Mercer holds off the field at Darlington"), 5000));
		// The featured article, then the feed's other two
		ListView news = Screens.find(mHome, ListView.class);
		assertEquals(3, news.getCount());
		// EDITORIAL fills the same list view with its own feed, which is why the row clicked below
		// comes from that feed.
		Screens.tap(mHome, "EDITORIAL");
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(mHome, "Why summer decides the Chase"), 5000));

		// Row 1 of the editorial feed is the article with id 5002; the click starts
		// NewsDetailActivity with that id as an extra.
		news.performItemClick(null, 1, 1);
		Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("5002", article.getStringExtra("id"));
	}

	@Test
	public void homeNewsRowOpensTheArticleWithTitleDateBodyAndImage() {
		// Clicks the first row on the home fragment's list whose item is a News, whatever its
		// position.
		Screens.click(Screens.find(mHome.getSupportFragmentManager().findFragmentByTag("home").getView(), ListView.class), News.class::isInstance);
		Activity article = AppRunner.next(3000);
		ImageView image = (ImageView) article.findViewById(R.id.item_image);
		// The screen is described only after the article image has been set.
		assertTrue(AppRunner.runUntil(() -> image.getDrawable() != null, 5000));
		String screen = AppRunner.describe(article);
		assertTrue(screen, screen.contains("Mercer holds off the field at Darlington\n"));
		assertTrue(screen, screen.contains("Staff Report, May 12, 2013"));
		assertTrue(screen, screen.contains("Full coverage and quotes from the garage"));
	}

	@Test
	public void photosTabShowsEachPhotoWithItsCaptionAndSharesTheShownOne() throws Exception {
		// Registers an app that accepts text/plain sends; it is expected as the first entry in the
		// share dialog's grid.
		ComponentName texter = Screens.sendApp("com.example.texter", "text/plain");
		Screens.menu(mHome, "News");
		// the caption under the pager, found before the pages (each with a caption of its own) are in
		Screens.find(mHome, TextView.class, "PHOTOS").performClick();
		TextView caption = (TextView) mHome.findViewById(R.id.caption);
		assertTrue(AppRunner.runUntil(() -> "Cars take the green flag at Michigan".contentEquals(caption.getText()), 5000));
		ViewPager photos = (ViewPager) mHome.findViewById(R.id.inner_pager);
		assertEquals(4, photos.getAdapter().getCount());

		// Page index 1 shows the second photo, so the caption follows it and the counter reads 2
		// of 4 (index plus one, over the adapter's 4 pages).
		photos.setCurrentItem(1);
		assertEquals("Pit stop under caution", caption.getText().toString());
		assertEquals("2 of 4", ((TextView) mHome.findViewById(R.id.counter)).getText().toString());
		Screens.tap(mHome, mHome.getString(R.string.title_share));
		GridView apps = (GridView) ((DialogFragment) mHome.getSupportFragmentManager().findFragmentByTag("shareDialog")).getView().findViewById(R.id.grid);
		apps.performItemClick(null, 0, 0);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(texter, sent.getComponent());
		// The shared text is "PHOTO: ", then the caption, a space and the photo URL on the
		// server's base address.
		assertEquals("PHOTO: Pit stop under caution " + StandInServer.start() + "/img/ph1_480x320.png", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
