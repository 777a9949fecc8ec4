/*
 * Tests registration with the config manager against the StandInServer. Each listener callback is
 * recorded as a string, and register() waits for the first one. The cases are: an up-to-date
 * config whose optional upgrade dialog leads back to the app, a forced upgrade that leads to the
 * market, failure when nothing answers, and the config cache address being asked on the next
 * register. The last case reads the stored config back through the share and market intents and
 * the social keys.
 */
package com.dorvofen.praisecore.configmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dorvofen.praisecore.common.PhunMarketIntent;
import com.dorvofen.praisecore.common.PhunShareIntent;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PRAISEConfigManagerTest {

	private static final String KEY = "nascar09-android";

	/**
	 * Callbacks are kept in arrival order as short strings, so a whole sequence can be compared
	 * through one toString, e.g. "[finished true, force]".
	 */
	private final List<String> mCalls = new ArrayList<String>();

	private final PRAISEConfigManagerListener mListener = new PRAISEConfigManagerListener() {
		public void onPRAISEConfigRegisterFinished(boolean hasUpgrade) { mCalls.add("finished " + hasUpgrade); }
		public void onPRAISEConfigRegisterFailed(String message) { mCalls.add("failed " + message); }
		public void onPRAISEConfigHasForceUpdate() { mCalls.add("force"); }
		public void onPRAISEConfigHasUpdateNotification() { mCalls.add("notify"); }
		public void onPRAISEConfigUpdateAlertDismissedToApp() { mCalls.add("app"); }
		public void onPRAISEConfigUpdateAlertDismissedToMarket(String storeUrl) { mCalls.add("market " + storeUrl); }
	};

	@Before
	public void setUp() {
		TestApp.reset();
	}

	private void register() {
		// Clears the calls from any earlier register, so each assertion sees only this round's
		// callbacks.
		mCalls.clear();
		PRAISEConfigManager.init(RuntimeEnvironment.getApplication(), KEY);
		PRAISEConfigManager.register(mListener);
		// Waits up to 10 s for the first callback; a false result fails the test here.
		assertTrue(AppRunner.runUntil(() -> !mCalls.isEmpty(), 10000));
	}

	private void tapUpgradeDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog must already be showing. The click alone does not finish the work, so idling
		// the main looper runs what the click posted before the callbacks are checked.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerGetsServedConfigAndOptionalUpgradeAlertGoesBackToApp() {
		register();
		// The served build number equals the app's versionCode: the app is up to date, so no upgrade is reported
		assertEquals("[finished false]", mCalls.toString());
		assertEquals("Race Day Live", new ServerJsonManager().getInformationAppName());
		PRAISEConfigManager.showUpgradeAlertNotification(Robolectric.setupActivity(Activity.class));
		tapUpgradeDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(mCalls.contains("app"));
	}

	@Test
	public void forcedUpgradeAlertGoesToMarket() {
		// A forced upgrade with a minimum build of 2 and a served build of 2 is expected to give
		// "finished true" and then "force". The storeUrl given here is what the market callback
		// should receive.
		StandInServer.override("/api/configuration/", "{\"information\":{\"storeUrl\":\"market://details?id=n\"},"
				+ "\"feedback\":{\"forceUpgrade\":\"1\",\"minimumVersionBuildNumber\":2},\"versions\":[{\"buildNumber\":2}]}");
		register();
		assertEquals("[finished true, force]", mCalls.toString());
		PRAISEConfigManager.showUpgradeAlertForceUpdate(Robolectric.setupActivity(Activity.class));
		tapUpgradeDialog(DialogInterface.BUTTON_POSITIVE);
		// This is the third call, after "finished true" and "force".
		assertEquals("market market://details?id=n", mCalls.get(2));
	}

	@Test
	public void registerFailsWhenNoServerAnswers() throws Exception {
		// Port 0 picks a free port, and closing the socket leaves nothing listening there.
		// ServerOverride then sends every request to an address that refuses connections.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("nascar.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		register();
		assertEquals("[failed Could not load the configuration.]", mCalls.toString());
	}

	@Test
	public void nextRegisterAsksTheConfigCacheUrlFirst() {
		// The first register stores this origin config with its cache address. The second register
		// reads the cache address first, so the app name changes from "origin" to "cached".
		StandInServer.override("/api/configuration/", "{\"information\":{\"name\":\"origin\"},"
				+ "\"services\":{\"configurationCacheURL\":\"http://cache.example/cached/\"}}");
		StandInServer.override("/cached/", "{\"information\":{\"name\":\"cached\"}}");
		register();
		assertEquals("origin", new ServerJsonManager().getInformationAppName());
		register();
		assertEquals("cached", new ServerJsonManager().getInformationAppName());
	}

	@Test
	public void storedConfigGivesShareMarketIntentsAndSocialKeys() throws Exception {
		register();
		// As at the app's next start: the config comes from what register stored
		PRAISEConfigManager.init(RuntimeEnvironment.getApplication(), KEY);

		// Every argument is null, yet the text is still built from the stored app name and store
		// address.
		Intent share = new PhunShareIntent(RuntimeEnvironment.getApplication(), null, null, null, null);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Get Race Day Live at market://details?id=com.ixrorel.h2o.nascar09",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("market://details?id=com.ixrorel.h2o.nascar09"), new PhunMarketIntent("t").getData());

		SocialConfig social = new SocialConfig();
		// These values are checked exactly as stored by the served config.
		assertEquals("stand-in-consumer-key", social.getTwitterConsumerKey());
		assertEquals("100000000000001", social.getFacebookAppId());
		assertArrayEquals(new String[] {"email", "publish_stream"}, social.getFacebookPermissions());
	}
}
