/*
 * Process-wide singleton that gets a device location from Android's LocationManager and passes the
 * result to every registered callback. requestLocation2 first tries the best cached fix across all
 * providers. If that fix isn't usable, it subscribes to every provider and arms a one-minute
 * CancelLocationTimer on its Handler. onLocationChanged keeps the best fix seen; once that fix is
 * usable, it cancels the timer, unsubscribes and reports success, and the timer does the same when
 * it fires. The requesting flag links these paths so that only one request runs at a time.
 */
package com.dorvofen.praiselocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.dorvofen.praisecore.common.PhunLog;
import com.dorvofen.praisecore.common.helpers.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper implements LocationListener {

    private static LocationHelper instance;
    /**
     * 60000 ms, so a request gives up after one minute.
     */
    private static final long LOCATION_TIMEOUT_MS = 60000;

    private final Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread must have a Looper, and the timeout runs on it.
     */
    private final Handler handler;
    /**
     * True from subscribing until stopLocationUpdates runs. While it is set, requestLocation2
     * returns without requesting or notifying anything.
     */
    private boolean requesting = false;
    private final List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
    private Location lastLocation;
    /**
     * Created once and reused, so handler.removeCallbacks finds the same instance that was posted.
     */
    private Runnable cancelTimer;

    public interface LocationCallback {
        /**
         * Called with the outcome of a location request.
         * 
         * @param success
         * @param location
         */
        void onLocationResult(boolean success, Location location);
    }

    /**
     * Creates the instance lazily on the first call. Later calls ignore their context argument.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler();
    }

    /**
     * Duplicates are detected with equals and ignored, so a callback registered twice is still
     * notified once per result.
     */
    public void addCallback(LocationCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public boolean hasLocationProvider() {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. Only network and GPS count, so a device
        // that offers just the passive provider reports false.
        List<String> enabledProviders = locationManager.getProviders(true);
        for (String provider : enabledProviders) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER)
                    || provider.equals(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        }
        return false;
    }

    public void requestLocation2() {
        PhunLog.i("PRAISE", "LocationHelper[requestLocation]: LocationHelper: requestLocation()");
        if (!requesting) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location lastKnownLocation = null;

            // pick the best last known location across all providers
            List<String> providers = locationManager.getAllProviders();
            for (String provider : providers) {
                Location thisLocation = locationManager.getLastKnownLocation(provider);
                if (thisLocation != null && LocationUtils.isBetterLocation(thisLocation, lastKnownLocation)) {
                    lastKnownLocation = thisLocation;
                }
            }

            /**
             * If the best cached location is usable, send that back; if not,
             * request a new location from every provider.
             */
            if (!LocationUtils.isLocationUsable(lastKnownLocation)) {
                for (String provider : providers) {
                    // Zero minimum time and distance ask for every update. getAllProviders also
                    // includes disabled providers, so those are subscribed as well.
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this);
                }
                requesting = true;
                // start a one time timer to cancel all requests
                createCancelTimer();
                // If no usable fix arrives within LOCATION_TIMEOUT_MS, CancelLocationTimer stops
                // the updates and calls notifyCallbacks(true) with the current lastLocation.
                handler.postDelayed(cancelTimer, LOCATION_TIMEOUT_MS);
            } else {
                PhunLog.i("PRAISE", "LocationHelper[requestLocation]: lastKnownLocation is already good, sending that back");
                lastLocation = lastKnownLocation;
                notifyCallbacks(true);
            }
        }
    }

    /**
     * Callbacks must not add or remove callbacks from inside onLocationResult. Doing so changes
     * the ArrayList during this loop and throws ConcurrentModificationException.
     */
    void notifyCallbacks(boolean success) {
        for (LocationCallback callback : callbacks) {
            callback.onLocationResult(success, lastLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        PhunLog.i("PRAISE", "LocationHelper[onLocationChanged]: " + location.getLatitude() + " " + location.getLongitude());
        // A fix that isn't better than the stored one is dropped without any notification.
        if (LocationUtils.isBetterLocation(location, lastLocation)) {
            lastLocation = location;

            if (LocationUtils.isLocationUsable(lastLocation)) {
                handler.removeCallbacks(cancelTimer);
                stopLocationUpdates();
                notifyCallbacks(true);
            } else {
                // A better but still unusable fix is reported as failure while the subscriptions
                // and the timer stay active. A single request can therefore notify callbacks
                // several times.
                notifyCallbacks(false);
            }
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    private void createCancelTimer() {
        if (cancelTimer == null) {
            cancelTimer = new CancelLocationTimer(this);
        }
    }

    /**
     * Clears requesting first so that a later requestLocation2 can start over. removeUpdates(this)
     * unsubscribes this listener from every provider at once.
     */
    final void stopLocationUpdates() {
        requesting = false;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }
}
