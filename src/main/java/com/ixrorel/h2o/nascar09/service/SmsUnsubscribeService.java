/*
 * Unsubscribes the device's phone number from SMS notifications by sending one HTTP GET to a
 * production or staging endpoint, picked by the API's environment check and passed through the
 * server override. Each intent is handled on the service's worker thread. The number is read from
 * the telephony service and URL-encoded into the query, and only a 200 response counts as success.
 * The outcome is stored as the "sms" preference, and a successful request also posts an analytics
 * event to a handler created on the main thread.
 */
package com.ixrorel.h2o.nascar09.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SmsUnsubscribeService extends IntentService {
    public TelephonyManager mTelephony;
    private String mPhoneNumber;
    /**
     * Created in onCreate on the main thread, so the analytics call runs there and not on the
     * worker thread.
     */
    private Handler mAnalyticsHandler;
    private static final String STAGING_URL = "https://push-staging.example:26391/EventNotification/api.html?action=unsubscribe&mdn=%s&applicationName=nascar09&accessKey=ACCESS_KEY&secretKey=SECRET_KEY";
    private static final String PROD_URL = "https://push-admin.example/EventNotification/api.html?action=unsubscribe&mdn=%s&applicationName=nascar09&accessKey=ACCESS_KEY&secretKey=SECRET_KEY";

    public SmsUnsubscribeService() {
        super("SmsUnsubscribeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAnalyticsHandler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When the telephony service returns no number, no request is sent and the preference is
        // left unchanged.
        mPhoneNumber = getPhoneNumber();
        if (mPhoneNumber != null) {
            String url;
            String smsUrl;
            boolean isProd = NascarApi.getInstance().isProdEnvironment(this);
            if( isProd){
                smsUrl = PROD_URL;
            }else {
                smsUrl = STAGING_URL;
            }
            // Example: a number like +15551234567 is encoded as %2B15551234567 before it replaces
            // %s.
            url = ServerOverride.apply(String.format(smsUrl, Uri.encode(mPhoneNumber)));
            boolean success = false;
            HttpClient httpclient = null;
            try {
                HttpGet httpget = new HttpGet(url);
                httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 is thrown into the catch, so it is handled like an I/O
                // failure and success stays false.
                if( statusCode != 200){
                   throw new Exception("Got HTTP " + statusCode + " (" + response.getStatusLine().getReasonPhrase()+")");
                }
                success = true;
                mAnalyticsHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Analytics.getInstance().unsubscribeSms(mPhoneNumber);
                    }
                });
            } catch (Exception e) {
                // Doesn't matter what failed. We just care that it failed.
                e.printStackTrace();
            } finally {
                // Reached whenever the client was created, so the preference records false after a
                // failed request and true after a 200; if building the request threw first,
                // nothing is stored.
                if (httpclient != null) {
                    Log.d("", "SMS unsubscribe successful ("+success+")");
                    // When HttpClient instance is no longer needed, shut down
                    // the connection manager to ensure immediate deallocation of
                    // all system resources
                    httpclient.getConnectionManager().shutdown();

                    SharedPreferences settings = getSharedPreferences("nascar",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("sms", success);
                    editor.commit();
                }
            }
        }

    }

    public String getPhoneNumber() {
        // The telephony manager is fetched once and reused on later intents.
        if (mTelephony == null) {
            mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }
        return mTelephony.getLine1Number();
    }
}
