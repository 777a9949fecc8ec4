/*
 * Tests the location helper using the shadow LocationManager. A PhunLocation takes the best
 * last-known fix when one exists. Otherwise it listens for updates, takes the next one and stops,
 * or stops listening after 60 s without a fix. SettingStore reads back the manual and current
 * locations, along with the time of the last update.
 */
package com.dorvofen.praiselocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixrorel.h2o.nascar09.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhunLocationTest {

	private Application mApp;
	private ShadowLocationManager mProviders;

	@Before
	public void setUp() {
		TestApp.reset();
		mApp = RuntimeEnvironment.getApplication();
		mProviders = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * Builds a fix with the given accuracy in metres, timed ageMs before now; an age of 0 makes it
	 * current.
	 */
	private static Location fix(String provider, double latitude, float accuracy, long ageMs) {
		Location l = new Location(provider);
		l.setLatitude(latitude);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis() - ageMs);
		return l;
	}

	@Test
	public void requestGivesTheBestLastKnownFix() {
		// The newer network fix is much less accurate than the GPS one
		mProviders.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40, 20, 60000));
		// The GPS fix is 60 s old and accurate to 20 m; the network fix is 30 s old and accurate
		// to 500 m. A latitude of 40 means the older, more accurate GPS fix is chosen.
		mProviders.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 41, 500, 30000));
		assertEquals(40, new PhunLocation(mApp).location.getLatitude(), 0);
		// No update listener is left once a usable last-known fix is found.
		assertTrue(mProviders.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void requestWithoutUsableFixTakesTheNextUpdate() {
		PhunLocation location = new PhunLocation(mApp);
		// No last-known fix is set, so the location stays null until an update arrives.
		assertNull(location.location);
		mProviders.simulateLocation(fix(LocationManager.GPS_PROVIDER, 42, 10, 0));
		// Idling the main looper delivers the simulated update to the listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(42, location.location.getLatitude(), 0);
		assertTrue(mProviders.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void requestStopsListeningAfterAMinuteWithoutFix() {
		new PhunLocation(mApp);
		assertTrue(!mProviders.getLocationUpdateListeners().isEmpty());
		// Moving the main looper clock forward 60 s runs the timeout that removes the listener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(mProviders.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void storedLocationsReadBack() {
		SettingStore.setManualLocation(mApp, "Daytona Beach, FL");
		SettingStore.setCurrentLocation(mApp, "Charlotte, NC");
		// A one-element array serves as an out parameter; getCurrentLocation writes the update
		// time into it, which is positive after the set above.
		long[] updated = new long[1];
		assertEquals("Charlotte, NC", SettingStore.getCurrentLocation(mApp, updated));
		assertTrue(updated[0] > 0);
		assertEquals("Daytona Beach, FL", SettingStore.getManualLocation(mApp));
	}
}
