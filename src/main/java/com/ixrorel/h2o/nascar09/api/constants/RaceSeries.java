/*
 * Series keys plus three lookups that turn a key or a two-letter code into a display name or a
 * key.
 */
package com.ixrorel.h2o.nascar09.api.constants;

public class RaceSeries {

	public static final String SPRINTCUP = "sprintcup";
	public static final String NATIONWIDE = "nationwide";
	public static final String TRUCKS = "trucks";
	
	/**
	 * Returns the empty string for null or any unrecognised key.
	 */
	public static String getSeriesName(String series) {
		if(SPRINTCUP.equals(series))
			return "Sprint Cup";
		if(NATIONWIDE.equals(series))
			return "Nationwide";
		if(TRUCKS.equals(series))
			return "Camping World";
		return "";
	}
	
	/**
	 * Any code other than "BG" or "CT", null included, falls back to the SPRINTCUP display name.
	 */
	public static String getSeriesNameFromCode(String code) {
		if("BG".equals(code))
			return "Nationwide";
		if("CT".equals(code))
			return "Camping World";
		return "Sprint Cup";
	}
	
	/**
	 * Same fallback as getSeriesNameFromCode but returns the key, so "CT" gives TRUCKS and "XX"
	 * gives SPRINTCUP.
	 */
	public static String getSeriesFromCode(String code) {
		if("BG".equals(code))
			return "nationwide";
		if("CT".equals(code))
			return "trucks";
		return "sprintcup";
	}
}
