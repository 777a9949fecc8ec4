/*
 * Checks the article share flow from the menu item to the started intent. Two apps that accept
 * ACTION_SEND are installed with Screens.sendApp, an article is opened by id, and the share item
 * is fired by hand so the share dialog appears. Its grid must list both apps. Tapping the mail app
 * must start a SEND intent aimed at that app's component, with the article's subject and text, and
 * the share must be logged under the PocketShareSession tag.
 */
package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.util.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void setUp() {
		TestApp.reset();
		// The final assertion reads analytics output from the log, so analytics is started before
		// the article opens.
		Analytics.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void articleShareListsTheSendAppsAndSendsTheEmailBodyToAMailApp() throws Exception {
		Screens.sendApp("com.example.texter", "text/plain");
		// The texter takes only text/plain and the mail app takes text/plain and message/rfc822;
		// both appear in the grid of 2.
		ComponentName mail = Screens.sendApp("com.example.mail", "text/plain", "message/rfc822");
		NewsDetailActivity article = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("id", "5001"));
		// The byline showing means the article has loaded, so the share has content to send.
		assertTrue(AppRunner.runUntil(() -> AppRunner.shows(article, "Staff Report"), 5000));

		// The activity's callback takes the ActionBarSherlock menu item type, so the Robolectric
		// fake item is wrapped.
		article.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(R.id.menu_share)));
		AppRunner.run(200);
		DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("shareDialog");
		GridView apps = (GridView) dialog.getView().findViewById(R.id.grid);
		assertEquals(2, apps.getCount());
		// The grid's order is not asserted, so the mail app's position is searched for rather than
		// assumed.
		int i = 0;
		while (!"com.example.mail".equals(((android.content.pm.ResolveInfo) apps.getItemAtPosition(i)).activityInfo.packageName)) {
			i++;
		}
		apps.performItemClick(null, i, i);

		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(mail, sent.getComponent());
		assertEquals("NASCAR: Mercer holds off the field at Darlington", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is a header line, a date line, a blank line, the title, a blank line and the
		// summary.
		assertEquals("News: Mercer holds off the field at Darlington\nSunday May 12 4:41 AM UTC\n\nMercer holds off the field at Darlington.\n\n"
				+ "The story in short: mercer holds off the field at Darlington. Full coverage and quotes from the garage follow through the weekend.",
				sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		assertTrue(ShadowLog.getLogsForTag("PocketShareSession").stream()
				.anyMatch(log -> log.msg.equals("social share ARTICLE||Mercer holds off the field at Darlington PRAISE_EMAIL")));
	}
}
