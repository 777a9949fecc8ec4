/*
 * Timeout task posted by LocationHelper that stops all location updates and reports success with
 * whatever location the helper holds, possibly null.
 */
package com.dorvofen.praiselocation;

import com.dorvofen.praisecore.common.PhunLog;

class CancelLocationTimer implements Runnable {

    final LocationHelper helper;

    CancelLocationTimer(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        PhunLog.i("PRAISE", "LocationHelper[initCancelLocationTimer]: cancelling location request");
        helper.stopLocationUpdates();
        helper.notifyCallbacks(true);
    }
}
