package com.ixrorel.h2o.nascar09.service;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;

/**
 * Fetches the dashboard every 15 seconds while bound and sends each one to the registered clients
 * as MSG_UPDATE with the Dashboard under EXTRA_UPDATE_DATA. A failed fetch sends nothing.
 */
public class DashboardService extends AutoRefreshService<Dashboard> {
    private static final String TAG = "DashboardService";

    private Dashboard mDashboard;

    @Override
    public Message buildUpdateMessage() {
        Message msg = Message.obtain(null, MSG_UPDATE);
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_UPDATE_DATA, mDashboard);
        msg.setData(data);
        return msg;
    }

    @Override
    public Dashboard doNetworkCall() {
        try {
            return NascarApi.getInstance().getDashboard();
        } catch (Exception e) {
            Log.d(TAG, "dashboard fetch failed: " + e);
            return null;
        }
    }

    @Override
    public void onNetworkCallCompleted(Dashboard result) {
        if (result != null) {
            mDashboard = result;
            sendUpdate();
        }
    }
}
