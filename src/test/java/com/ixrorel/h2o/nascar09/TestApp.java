package com.ixrorel.h2o.nascar09;

import com.dorvofen.praisecore.cache.PhunCache;
import com.dorvofen.praisecore.configmanager.PRAISEConfigManager;
import com.dorvofen.praiselocation.LocationHelper;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test helper: a fresh app for each test. Robolectric makes a new Application and empty preferences
 * per test, but NascarApi keeps its singleton and favourite drivers in statics; this drops them and
 * lets the app set them up again, against the stand-in server, with no services running.
 */
public final class TestApp {

	private TestApp() {
	}

	public static void reset() {
		StandInServer.start();
		StandInServer.clearOverrides();
		TestServices.reset();
		try {
			for (String name : new String[] {"mInstance", "mFavDriverId", "mFavDriver"}) {
				Field f = NascarApi.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
			Field f = NascarApi.class.getDeclaredField("mMyFantasyDriverIds");
			f.setAccessible(true);
			f.set(null, new String[5]);
			// The library singletons (config manager, text cache, location helper) would keep the last test's app
			clear(PRAISEConfigManager.class, "instance");
			clear(PhunCache.class, "_cache");
			clear(LocationHelper.class, "instance");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		NascarApi.init(RuntimeEnvironment.getApplication());
	}

	/** A feed file as the stand-in server serves it. */
	public static String feed(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/feeds", path)), StandardCharsets.UTF_8);
	}

	private static void clear(Class<?> cls, String name) throws ReflectiveOperationException {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}
