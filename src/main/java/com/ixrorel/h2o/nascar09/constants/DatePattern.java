/*
 * A date-time pattern: year-month-day, a literal T, time and a zone offset.
 */
package com.ixrorel.h2o.nascar09.constants;

public class DatePattern {
	public static final String LONG = "yyyy-MM-dd'T'HH:mm:ssZ";
}
