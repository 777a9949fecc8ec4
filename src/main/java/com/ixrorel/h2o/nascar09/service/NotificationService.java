/*
 * Applies push-notification subscription changes on the IntentService worker thread, one intent at
 * a time. With an event name, a comma-separated list of keys is subscribed or unsubscribed against
 * the GCM registration id, depending on the action. Without one, the driver action unsubscribes
 * every notification key of one driver. If the server accepts that, it clears the matching
 * preference flags.
 */
package com.ixrorel.h2o.nascar09.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.ixrorel.h2o.nascar09.gcm.NotificationKeys;
import com.ixrorel.h2o.nascar09.gcm.ServerUtilities;

public class NotificationService extends IntentService {

    private static final String TAG = "NotificationService";
    public static final String ACTION_SUBSCRIBE = "com.ixrorel.h2o.nascar09.subscribe";
    public static final String ACTION_UNSUBSCRIBE = "com.ixrorel.h2o.nascar09.unsubscribe";
    public static final String ACTION_UNSUBSCRIBE_DRIVER = "com.ixrorel.h2o.nascar09.unsubscribe.driver";

    public static final String EXTRA_EVENT_NAME = "eventName";
    public static final String EXTRA_DRIVER_ID = "driverId";


    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent that has an event name but carries the driver action, or carries an unknown
        // action, does nothing.
        String action = intent.getAction();
        String eventType = intent.getStringExtra(EXTRA_EVENT_NAME);

        if (eventType!=null) {
            // For example "race,news" becomes the two keys "race" and "news", sent in a single
            // server call.
            String[] eventTypeArray = eventType.split(",");
            if (ACTION_SUBSCRIBE.equals(action)) {
                // Add key to our group
                ServerUtilities.subscribe(this, GCMRegistrar.getRegistrationId(this), eventTypeArray);
            } else if (ACTION_UNSUBSCRIBE.equals(action)) {
                // Remove key from group
                ServerUtilities.unsubscribe(this, GCMRegistrar.getRegistrationId(this), eventTypeArray);
            }
        } else if (ACTION_UNSUBSCRIBE_DRIVER.equals(action)){
            // Remove all key for driver.
            String driverId = intent.getStringExtra(EXTRA_DRIVER_ID);
            // Preferences change only when the server call reports success, so a failed request
            // leaves the stored flags as they were.
            boolean success = ServerUtilities.unsubscribe(this, GCMRegistrar.getRegistrationId(this),
                    NotificationKeys.getDriverKeysAsString(driverId));
            if (success){
                SharedPreferences notifPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = notifPref.edit();
                // The checkboxes in NotificationsActivity keep the template keys (the id is
                // filled in only when sent), so those are the flags cleared.
                editor.putBoolean("cond.driver.leaderboard.driverId=%s", false);
                editor.putBoolean("cond.driver.news.driverId=%s", false);
                editor.putBoolean("cond.driver.qualresults.driverId=%s", false);
                editor.putBoolean("cond.driver.news.driverId=%s", false);
                editor.putBoolean("cond.driver.unofficialraceresults.driverId=%s", false);
                // commit writes synchronously, which blocks only this worker thread, not the main
                // thread.
                editor.commit();
            }
        }
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "Service destroyed!", Toast.LENGTH_SHORT);
        super.onDestroy();
    }
}
