/*
 * Sort keys for standings as String constants; TOP_5 and TOP_10 share their values with
 * FantasyCategories, but the two classes are independent.
 */
package com.ixrorel.h2o.nascar09.api.constants;

public class StandingsSortBy {

	public static final String POINTS = "points";
	public static final String WINS = "wins";
	public static final String MILES = "miles";
	public static final String PERCENTAGE = "percentage";
	public static final String TOP_5 = "top5";
	public static final String TOP_10 = "top10";
	
}
