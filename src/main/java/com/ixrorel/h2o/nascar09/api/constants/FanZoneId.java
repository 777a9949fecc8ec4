/*
 * String identifiers for fan-zone sections, kept as compile-time constants.
 */
package com.ixrorel.h2o.nascar09.api.constants;

public class FanZoneId {

	public final static String REWARDS = "rewards";
	public final static String INSIDE_LANE = "insidelane";

	public final static String ROCK_SWEEPS = "rocksweeps";
}
