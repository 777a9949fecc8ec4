/*
 * Checks that opening the home screen starts DashboardService, and that a dashboard feed carrying
 * an UrgentMessage ends up as a system notification with that text. The feed is changed after the
 * service has started. The test then advances simulated time, first to show the change is not
 * picked up at once and then until the next poll posts the notification.
 */
package com.ixrorel.h2o.nascar09.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;
import com.ixrorel.h2o.nascar09.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardServiceTest {

	@Before
	public void setUp() {
		TestApp.reset();
		TestServices.reset(DashboardService.class);
	}

	@Test
	public void homeBindsItAndEachPollHandsOnTheDashboardWhoseUrgentMessageNotifies() throws Exception {
		Screens.home();
		assertTrue(TestServices.isRunning(DashboardService.class));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is expected while the served dashboard has no urgent message.
		assertEquals(0, shadowOf(nm).size());

		// Inserts an UrgentMessage as the first key of the feed's "state" object, so the rest of
		// the dashboard stays as served.
		StandInServer.override("dashboard/data.json", TestApp.feed("dashboard/data.json").replace("{\"state\":{", "{\"state\":{\"UrgentMessage\":\"Rain delay at Michigan\","));
		TestServices.run(10000);
		// Ten seconds of simulated time is not enough for the service to poll again, so still
		// nothing is posted.
		assertEquals(0, shadowOf(nm).size());
		// Keeps advancing for up to another 10 s until the next poll posts the notification. The
		// index used below is therefore the first notification.
		TestServices.runUntil(() -> shadowOf(nm).size() > 0, 10000);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Rain delay at Michigan", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
