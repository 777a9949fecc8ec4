package com.ixrorel.h2o.nascar09.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void configRegistrationStartsAnalyticsAndInitLoaderDeliversDriverAndPromos() {
		AppRunner.favourite("1001");
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity next = AppRunner.next(10000);
		// Only a finished config registration starts the analytics session
		assertTrue(ShadowLog.getLogsForTag("PocketShareSession").stream().anyMatch(l -> l.msg.startsWith("new session")));
		assertEquals("Cole Barrett", NascarApi.getInstance().getFavoriteDriver().getName());
		assertTrue(next instanceof PromoActivity);
		List<Promo> promos = next.getIntent().getParcelableArrayListExtra("promos");
		assertEquals("Rock Sweeps", promos.get(0).getTitle());
	}
}
