/*
 * String keys that name stored preference values, grouped by feature. A value written under one
 * key can only be read back under the same string.
 */
package com.ixrorel.h2o.nascar09.constants;

public class Preference {

	/*
	 * Preference Keys
	 */
	public static final String UNSUBSCRIBED_FROM_SMS = "sms";
	public static final String FAN_ZONE_ROCK_SWEEPS_ID_SMS = "fzrsidsms";
	public static final String FAN_ZONE_INSIDE_LANE_ID_SMS = "fzilidsms";
	public static final String FAN_ZONE_ROCK_SWEEPS_ID_EMAIL = "fzrsidemail";
	public static final String FAN_ZONE_INSIDE_LANE_ID_EMAIL = "fzilidemail";
	/**
	 * The plain keys sit beside SMS and email variants, one each per fan-zone list, so each
	 * channel keeps its own id.
	 */
	public static final String FAN_ZONE_ROCK_SWEEPS_ID = "fzrsid";
	public static final String FAN_ZONE_INSIDE_LANE_ID = "fzilid";
	public static final String ENVIRONMENT_IS_PROD = "env";
	
	// Rate App dialog
	public static final String RATE_APP_DIALOG_ENABLED = "rateApp";
	/**
	 * Pairs with the enabled key above and stores a count for the rate-app dialog.
	 */
	public static final String RATE_APP_DIALOG_COUNT = "rateAppCount";
	
	public static final String NASCAR = "nascar";
	public static final String NAI = "nascar_nai";

	// Favorite Driver
	public static final String FAVORITE_DRIVER_BADGE_URL = "fdBadgeUrl";
	public static final String FAVORITE_DRIVER_NAME = "fdName";
	public static final String FAVORITE_DRIVER_ID = "fdid";

	// Pit Pass
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String EMAIL = "email";
	public static final String ZIP_CODE = "zipCode";
	public static final String PHONE_NUMBER = "phoneNumber";

	// Fantasy
	public static final String FANTASY_DRIVER_ID = "fantasydriverid";
	/**
	 * Five numbered slots, one key per chosen fantasy driver, separate from FANTASY_DRIVER_ID.
	 */
	public static final String FANTASY_DRIVER_1 = "fantasydriver1";
	public static final String FANTASY_DRIVER_2 = "fantasydriver2";
	public static final String FANTASY_DRIVER_3 = "fantasydriver3";
	public static final String FANTASY_DRIVER_4 = "fantasydriver4";
	public static final String FANTASY_DRIVER_5 = "fantasydriver5";
	
	// Race Audio
	public static final String RACE_AUDIO_STATE = "audioState"; 
	public static final String RACE_AUDIO_LAST_STREAM_TYPE = "audioStream"; 
	public static final String RACE_AUDIO_STOP_CALLED = "audioStop";
}
