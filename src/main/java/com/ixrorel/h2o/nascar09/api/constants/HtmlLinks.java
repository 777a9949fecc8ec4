/*
 * Fixed page addresses, one per feature, held as String constants. URL_RACE_RADIO and
 * URL_IN_CAR_AUDIO hold the same address but are separate fields, so editing one leaves the other
 * unchanged.
 */
package com.ixrorel.h2o.nascar09.api.constants;

public class HtmlLinks {

	public static final String URL_RACE_BUDDY = "http://nascar-prod.s3.amazonaws.com/www/racebuddy_a.html";
	public static final String URL_RACE_RADIO = "http://nascar-prod.s3.amazonaws.com/www/raceaudio_a.html";
	public static final String URL_LEADERBOARD = "http://nascar-prod.s3.amazonaws.com/www/leaderboard_a.html";
	public static final String URL_PITPASS = "http://nascar-prod.s3.amazonaws.com/www/pitpass_a.html";
	public static final String URL_IN_CAR_AUDIO = "http://nascar-prod.s3.amazonaws.com/www/raceaudio_a.html";
	public static final String URL_NASCAR_ON_SPEED = "http://nascar-prod.s3.amazonaws.com/www/speed_a.html";
	
}
