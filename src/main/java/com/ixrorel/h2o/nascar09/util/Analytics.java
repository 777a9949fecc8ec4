/*
 * Wraps one PocketShareSession behind a lazily created, process-wide instance and turns app
 * actions into session events. init must run before anything is recorded. Until the session
 * exists, every other method finds it null and does nothing. Events are labelled with fixed action
 * strings such as "favoriteDriver" or "share".
 */
package com.ixrorel.h2o.nascar09.util;

import android.content.Context;

import com.dorvofen.praisepocketshare.PocketShareSession;

public class Analytics {

    private static final String TAG = Analytics.class.getSimpleName();

    private static Analytics mInstance = null;

    private PocketShareSession mPocketShareSession;

    /** Singleton style get instance() method */
    public static synchronized Analytics getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (mInstance == null) {
            mInstance = new Analytics();
        }
        return mInstance;
    }

    public void init(Context c) {
        // Calling init again replaces the session with a new one.
        mPocketShareSession = new PocketShareSession(c);
    }

    public void closeSession() {
        if (mPocketShareSession != null) {
            mPocketShareSession.closeSession();
            mPocketShareSession.upload();
        }
    }

    public void openSession() {
        if (mPocketShareSession != null) {
            mPocketShareSession.openSession();
        }
    }

    public void setNai(String nai) {
        if (mPocketShareSession != null) {
            // The given nai is passed on as the session's user id.
            mPocketShareSession.setUserId(nai);
        }
    }

    public void favoriteDriver(String driverId) {
        if (mPocketShareSession != null) {
            // The id goes first and the action name second; the alert and SMS methods below use
            // the same order.
            mPocketShareSession.sendEngageEvent(driverId, "favoriteDriver");
        }
    }

    public void subscribeAlert(String alertId) {
        if (mPocketShareSession != null) {
            mPocketShareSession.sendEngageEvent(alertId, "subscribeAlert");
        }
    }

    public void unsubscribeAlert(String alertId) {
        if (mPocketShareSession != null) {
            mPocketShareSession.sendEngageEvent(alertId, "unsubscribeAlert");
        }
    }

    public void unsubscribeSms(String phoneNumber) {
        if (mPocketShareSession != null) {
            mPocketShareSession.sendEngageEvent(phoneNumber, "unsubscribeSms");
        }
    }

    public void page(String title, String url) {
        if (mPocketShareSession != null) {
            // Page views pass the title and url, with empty strings as the second and fourth
            // arguments.
            mPocketShareSession.sendFeaturedEventWithPath(title, "", url, "");
        }
    }

    public void video(String title, String url, int length) {
        if (mPocketShareSession != null) {
            // Video and audio differ only in the media type string sent with the title, url and
            // length.
            mPocketShareSession.sendMediaEventWithPath(title, url, "video", length);
        }
    }

    public void audio(String title, String url, int length) {
        if (mPocketShareSession != null) {
            mPocketShareSession.sendMediaEventWithPath(title, url, "audio", length);
        }
    }

    public void share(String type, PocketShareSession.PraisePocketShareNetwork network) {
        if (mPocketShareSession != null) {
            mPocketShareSession.sendSocialEvent(type, "share", network);
        }
    }
}
