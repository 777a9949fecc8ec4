/*
 * Records race audio playback events from intents on the IntentService worker thread. The
 * analytics action reports a title and duration, the stop action saves the current time, and any
 * other action saves the stream type. The last two write to the same private "nascar" preferences
 * file.
 */
package com.ixrorel.h2o.nascar09.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.ixrorel.h2o.nascar09.util.Analytics;

public class RaceAudioAnalyticsService extends IntentService {
    public static final String ACTION_RECORD_ANALYTICS = "com.ixrorel.h2o.nascar09.analytics";
    public static final String ACTION_RECORD_LAST_STREAM_PLAYED = "com.ixrorel.h2o.nascar09.lastplayed";
    public static final String ACTION_RECORD_STOP = "com.ixrorel.h2o.nascar09.stop";

    public static final String EXTRA_AUDIO_TITLE = "title";
    public static final String EXTRA_DURATION= "duration";

    /**
     * Created in onCreate on the main thread, so work posted to it runs on the main looper rather
     * than on the worker thread.
     */
    private Handler mAnalyticsHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mAnalyticsHandler = new Handler();

    }

    public RaceAudioAnalyticsService() {
        super("RaceAudioAnalyticsService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ACTION_RECORD_ANALYTICS.equalsIgnoreCase(intent.getAction())){
            final String title = intent.getStringExtra(EXTRA_AUDIO_TITLE);
            // Duration falls back to 1 when the extra is absent.
            final int duration = intent.getIntExtra(EXTRA_DURATION, 1);

            // Posting hands the analytics call to the main thread; the worker returns at once
            // without waiting for it to run.
            mAnalyticsHandler.post(new Runnable() {
                public void run() {
                    Analytics.getInstance().audio(title, "AUDIO", duration);
                }
            });

        } else if(ACTION_RECORD_STOP.equalsIgnoreCase(intent.getAction())){
            SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("audioStop", System.currentTimeMillis());
            editor.commit();
        } else {
            String streamType = intent.getStringExtra("type");
            SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("audioStream", streamType);
            editor.commit();
        }

    }
}
