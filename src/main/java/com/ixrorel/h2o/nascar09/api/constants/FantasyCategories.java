/*
 * Category keys for fantasy listings; as compile-time constants they are inlined into callers, so
 * changing one needs those callers recompiled.
 */
package com.ixrorel.h2o.nascar09.api.constants;

public class FantasyCategories {

	public static final String BEST_THIS_WEEK = "bestthisweek";
	public static final String POINT_STANDINGS = "pointstandings";
	public static final String MOST_WINS = "mostwins";
	public static final String TOP_5 = "top5";
	public static final String TOP_10 = "top10";

	
}
