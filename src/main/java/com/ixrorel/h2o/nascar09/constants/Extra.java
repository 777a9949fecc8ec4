/*
 * Short string keys for values passed along with intents, so the sender and the receiver use one
 * shared spelling. Several values are abbreviations of their constant names.
 */
package com.ixrorel.h2o.nascar09.constants;

public class Extra {

	/*
	 * Intent Extras
	 */
	public static final String INDEX = "index";
	public static final String EMAIL_OPT_IN = "eoi";
	public static final String SMS_OPT_IN = "soi";
	public static final String FINISH_ON_UP = "fou";
	public static final String DEFAULT_SECTION = "defaultSection";
	public static final String SET_FAVORITE_DRIVER = "setFavDriver";
	public static final String PROMOS_LIST = "promos";
	public static final String ANALYTICS_TITLE = "at";
	public static final String ANALYTICS_PATH = "ap";
	/**
	 * Its value "rateApp" equals Preference.RATE_APP_DIALOG_ENABLED. One is an extra key and the
	 * other a preference key, so they are used separately and do not clash.
	 */
	public static final String RATE_APP_CHECK = "rateApp";
	public static final String STREAM = "stream";
	
	public static final String DRIVERS_LIST = "drvlist";

	public static final String PROMOS_INDEX = "promoIndex";
	public static final String DASHBOARD = "dashboard";

	public static final String SERIES = "series";
	public static final String CATEGORY = "cat";
	public static final String TITLE = "ttl";
	public static final String TYPE = "type";
	public static final String ID = "id";

	public static final String DRIVER = "drv";
	public static final String RACE_NUMBER = "rnum";

	public static final String FAN_ZONE_ID = "fid";
	/**
	 * Same constant names as in Preference but with different values ("fn" versus "firstName"), so
	 * the right class must be used.
	 */
	public static final String FIRST_NAME = "fn";
	public static final String LAST_NAME = "ln";
	public static final String ZIP_CODE = "zc";
	public static final String EMAIL = "e";
	public static final String PHONE_NUMBER = "pn";
	public static final String WEB_URL = "wu";
	public static final String SINGLE_CHOICE = "sch";

	public static final String DRIVER_NAME = "dn";
	public static final String QUALIFYING_STATUS = "qualstatus";
	public static final String DRIVER_INTERNAL_ID = "drvintid";
	public static final String SORT_BY = "sb";
}
