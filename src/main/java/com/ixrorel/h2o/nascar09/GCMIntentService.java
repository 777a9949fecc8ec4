package com.ixrorel.h2o.nascar09;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.ixrorel.h2o.nascar09.gcm.CommonUtilities;
import com.ixrorel.h2o.nascar09.gcm.ServerUtilities;
import com.ixrorel.h2o.nascar09.ui.SplashActivity;
import com.jakewharton.notificationcompat2.NotificationCompat2;

/**
 * IntentService responsible for handling GCM messages.
 *
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {

		super(AppConfig.SENDER_ID);
	}

	/**
	 * Called after the device is registered with the GCM service;
	 * subscribes the registration ID to the default topics.
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_registered));
		
		ServerUtilities.unsubscribeAll(context, registrationId);		// fail or pass.. 
		
		boolean subscriptionSuccessful =
		ServerUtilities.subscribe(context, registrationId, "cond.race.unofficialraceresults.series=WC");
		if (subscriptionSuccessful){
			GCMRegistrar.setRegisteredOnServer(context, true);
			SharedPreferences notifPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = notifPref.edit();
			editor.putBoolean("cond.race.unofficialraceresults.series=WC", true);
			editor.commit();
		}
		
		
		ServerUtilities.subscribe(context, registrationId, "cond.nascar.broadcast.android=true");

	}

	/**
	 * Method called  when the device is UnRegistered from  Google Cloud Messaging server.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {

		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		} else {
			ServerUtilities.unsubscribeAll(context, registrationId);
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	/**
	 * Method called on Receiving a new message
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message : " + intent.getExtras().toString());
		String message = intent.getStringExtra( "data.alert");
		String collapseKeyStr = intent.getStringExtra( "data.collapseKey");
		long collapseKey = Long.parseLong(collapseKeyStr);
		String mediaActionKey = intent.getStringExtra( "data.mediaActionKey");	// read | play | watch | null
		String mediaId = intent.getStringExtra( "data.mediaId");

		// bring the collapse key into int range so it can be used as the notification id
		if (collapseKey > Integer.MAX_VALUE) {
			while (collapseKey > Integer.MAX_VALUE )
				collapseKey -= Integer.MAX_VALUE ;
		} else if (collapseKey < Integer.MIN_VALUE) {
			collapseKey %= Integer.MIN_VALUE;
			while (collapseKey < Integer.MIN_VALUE )
				collapseKey -= Integer.MIN_VALUE ;
		}

		Log.i(TAG, "Received message : action = " + mediaActionKey + " : mediaId = " + mediaId);

		CommonUtilities.displayMessage(context, message);
		if (message.contains(":")) {
			String[] specialMessageParts = message.split(":", 2);
			generateNotification(context, specialMessageParts[0],
					specialMessageParts[1], (int)collapseKey, mediaActionKey, mediaId);
		}
		else {
			// Create notification
			generateNotification(context, null, message, (int)collapseKey, mediaActionKey, mediaId);
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {

		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// Create notification
		generateNotification(context, null, message, 0, null, null);
	}

	@Override
	public void onError(Context context, String errorId) {

		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
				errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to be shown in the status bar.
	 * @param actionKey	can be read | play | watch or null (null means no action and will simply open the app)
	 * @param mediaId	the mediaId to use for the media read|watch|play. should be null if there is no action
	 */
	public static void generateNotification(Context context, String title, String message, int messageId, String actionKey, String mediaId) {
		long when = System.currentTimeMillis();

		Intent notificationIntent = new Intent(context, SplashActivity.class);
		if (actionKey != null  &&  mediaId != null) {
			if ("read".equalsIgnoreCase(actionKey)   ||   "play".equalsIgnoreCase(actionKey))
				notificationIntent.putExtra("next", "read");
			else if ("watch".equalsIgnoreCase(actionKey))
				notificationIntent.putExtra("next", "watch");
			notificationIntent.setAction("actionstring" + System.currentTimeMillis());	// hack to ensure extras don't remain the same in the intent
			notificationIntent.putExtra("mediaId", mediaId);
		}
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		NotificationCompat2.Builder builder = new NotificationCompat2.Builder(context);
		builder.setContentTitle(title == null ? message : title);

		builder.setContentText(message);
		builder.setAutoCancel(true);
		builder.setStyle(new NotificationCompat2.BigTextStyle().bigText(message));
		builder.setSmallIcon(R.drawable.ic_stat_nscm);
		builder.setWhen(when);
		builder.setContentIntent(pendingNotificationIntent);
		Notification notification = builder.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(messageId, notification);
	}

}
