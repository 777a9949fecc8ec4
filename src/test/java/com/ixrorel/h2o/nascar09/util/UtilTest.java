/*
 * Checks Util.nth against ordinal strings, getting each input by dropping the two-letter suffix,
 * so "112th" calls nth(112).
 */
package com.ixrorel.h2o.nascar09.util;

import static org.junit.Assert.assertEquals;

import com.ixrorel.h2o.nascar09.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Before
	public void setUp() {
		TestApp.reset();
	}

	@Test
	public void nthTakesTheSuffixFromTheLastDigitButTheTeensTakeTh() {
		// 111th and 112th check the teen rule above 100 too.
		String[] expected = {"1st", "2nd", "3rd", "4th", "10th", "11th", "12th", "13th", "21st", "22nd", "23rd", "101st", "111th", "112th"};
		for (String e : expected) {
			assertEquals(e, Util.nth(Integer.parseInt(e.substring(0, e.length() - 2))));
		}
	}
}
