/*
 * Checks that text fetched over HTTP is cached: a repeat get within the expiry returns the stored
 * body even after the server's answer changes, and a new cache that reads its files returns the
 * newest stored body. Each body comes back with a newline appended.
 */
package com.dorvofen.praisecore.cache;

import static org.junit.Assert.assertEquals;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhunCacheTest {

	private static final String URL = "http://config.example/text/feed.json";

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void secondGetWithinExpiryComesFromCache() {
		PhunCache cache = PhunCache.getCache(RuntimeEnvironment.getApplication());
		StandInServer.override("/text/feed.json", "{\"v\":1}");
		assertEquals("{\"v\":1}\n", cache.phunCacheHttpGet(URL));
		StandInServer.override("/text/feed.json", "{\"v\":2}");
		assertEquals("{\"v\":1}\n", cache.phunCacheHttpGet(URL));
	}

	@Test
	public void reloadFromFilesKeepsTheNewestEntry() {
		PhunCache cache = PhunCache.getCache(RuntimeEnvironment.getApplication());
		StandInServer.override("/text/feed.json", "{\"v\":1}");
		cache.phunCacheHttpGet(URL);
		// After the clear, the next get runs while the server gives v2. The new cache below must
		// then return v2, not the older v1 or the v3 now served.
		cache.clear();
		StandInServer.override("/text/feed.json", "{\"v\":2}");
		cache.phunCacheHttpGet(URL);

		StandInServer.override("/text/feed.json", "{\"v\":3}");
		assertEquals("{\"v\":2}\n", new PhunCache(RuntimeEnvironment.getApplication()).phunCacheHttpGet(URL));
	}
}
