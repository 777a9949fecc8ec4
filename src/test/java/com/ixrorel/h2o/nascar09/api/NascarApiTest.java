package com.ixrorel.h2o.nascar09.api;

import static org.junit.Assert.assertEquals;

import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.api.model.RaceResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NascarApiTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void raceResultsFeedBuildsTheModel() throws Exception {
		RaceResults results = NascarApi.getInstance().getRaceResults("sprintcup", "14");
		assertEquals("Michigan 400", results.getRace().getName());
		assertEquals(2013, results.getRace().getDate().getYear());
		assertEquals("Wade Hollis", results.getDrivers().get(0).getName());
		assertEquals("-0.469", results.getDrivers().get(1).getTimeBehind());
	}
}
