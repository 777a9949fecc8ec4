package com.ixrorel.h2o.nascar09;

/**
 * Store some App logic and values to control some behaviour and make commonly use persistent data that should be centralized.
 */
public class AppConfig {

	/** Enables all Push/notifications using Google Cloud Messaging. */
	public static final boolean ENABLE_NOTIFICATIONS = true;
																	
	public static final boolean DEBUG = false;

	public static final boolean ENABLE_SPRINT_EXCLUSIVE = true;

	public static final String SENDER_ID_PROD = "YOUR_GCM_SENDER_ID_PROD"; 				// production sender id
	public static final String SENDER_ID_STAGE = "YOUR_GCM_SENDER_ID_STAGE"; 				// stage sender id
	public static final String SENDER_ID = SENDER_ID_PROD; 

	public static final String GCM_SERVER_URL_STAGE = "http://push.stage.example:26391/EventNotification/rest";
	public static final String GCM_SERVER_URL_PROD = "http://push-admin.prod.example/EventNotification/rest";
	public final static String SERVER_URL = GCM_SERVER_URL_PROD;
	 
}
