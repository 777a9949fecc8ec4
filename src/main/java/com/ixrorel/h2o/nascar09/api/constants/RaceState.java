package com.ixrorel.h2o.nascar09.api.constants;

/**
 * Description of the NASCAR Race State Code.
 *
 */
public class RaceState {

	/**
	 * Codes run 0 to 3; any other int matches none of these.
	 */
	public static final int WEEKDAY = 0;
	public static final int DAY_AFTER = 1;
	public static final int RACE_DAY = 2;
	public static final int QUALIFYING_DAY = 3;
}
