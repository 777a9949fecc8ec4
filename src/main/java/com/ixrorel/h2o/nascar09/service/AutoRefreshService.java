/*
 * Base for bound services that poll the network on a fixed timer and push results to registered
 * clients over Messenger IPC. Creation posts an immediate refresh to RefreshHandler, which runs
 * refreshData and then reschedules itself every 15 seconds. refreshData replaces any running
 * AsyncTask with one that calls doNetworkCall off the main thread and onNetworkCallCompleted back
 * on it. Clients bind, send MSG_REGISTER_CLIENT with a replyTo Messenger, and receive whatever
 * buildUpdateMessage produces each time a subclass calls sendUpdate. MSG_UPDATE_NOW drops the
 * pending timer and refreshes at once, restarting the 15-second cycle.
 */
package com.ixrorel.h2o.nascar09.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AutoRefreshService<T> extends Service {
    private static final String TAG = "AutoRefreshService";

    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_UPDATE = 3;
    public static final int MSG_UPDATE_NOW = 4;

    public static final String EXTRA_UPDATE_DATA = "updateData";

    /**
     * Created in onCreate; onBind hands out its binder, and Android runs onCreate before any
     * onBind.
     */
    private Messenger mMessenger;
    private RefreshHandler mRefreshHandler;
    private AsyncTask<Void, Void, T> mTask;
    /**
     * Registered replyTo Messengers; both handlers are built in onCreate on the main looper, the
     * same thread where onNetworkCallCompleted runs.
     */
    private ArrayList<Messenger> mClients = new ArrayList<Messenger>();

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {

        mMessenger = new Messenger(new IncomingHandler(this));
        mRefreshHandler = new RefreshHandler(this);
        mRefreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        // Clearing all pending messages first stops the rescheduling loop, so no new refresh
        // starts after the current task is cancelled.
        mRefreshHandler.removeCallbacksAndMessages(null);
        cancelCurrentTask();
        super.onDestroy();
    }


    /**
     * Handles messages from the incoming messages from the {@link Messenger}
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_REGISTER_CLIENT:
                mClients.add(msg.replyTo);
                break;
            case MSG_UNREGISTER_CLIENT:
                mClients.remove(msg.replyTo);
                break;
            case MSG_UPDATE_NOW:
                mRefreshHandler.removeCallbacksAndMessages(null);
                mRefreshHandler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Sends an update message to all of the clients that registered.
     */
    public void sendUpdate() {
        // Iterating backwards lets an unreachable client be removed at index i without skipping
        // the next one; a fresh message is built for each client.
        for (int i = mClients.size() - 1; i >= 0; i--) {
            try {
                mClients.get(i).send(buildUpdateMessage());
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }


    /**
     * Build an {@link Message} with the data collected from the network call.
     */
    public abstract Message buildUpdateMessage();


    /**
     * Executes a network call on the {@link  AsyncTask#doInBackground(Object[])} thread.
     */
    public abstract T doNetworkCall();

    /**
     * Executes when network call is completed.  Normal place to send updates to bound {@link Service}
     */
    public abstract void onNetworkCallCompleted(T result);

    public void refreshData() {
        // Only a task in RUNNING status is cancelled; a cancelled AsyncTask skips onPostExecute,
        // so its stale result never reaches onNetworkCallCompleted.
        cancelCurrentTask();
        mTask = new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                return doNetworkCall();
            }

            @Override
            protected void onPostExecute(T result) {
                onNetworkCallCompleted(result);
            }

        };
        mTask.execute((Void) null);
    }

    private void cancelCurrentTask() {
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    /**
     * Handles incoming request to the {@link Messenger}
     */
    public static class IncomingHandler extends Handler {
        /**
         * The weak reference lets the service be collected even while queued messages still point
         * at this handler; messages arriving after that are dropped.
         */
        private final WeakReference<AutoRefreshService<?>> mService;

        IncomingHandler(AutoRefreshService<?> service) {
            mService = new WeakReference<AutoRefreshService<?>>(service);
        }

        @Override
        public void handleMessage(Message msg) {

            final AutoRefreshService<?> service = mService.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }

    /**
     * Handler for periodically refreshing the service's data.
     */
    public static class RefreshHandler extends Handler {
        private final WeakReference<AutoRefreshService<?>> mService;
        /**
         * Period in milliseconds, so 15000 gives one refresh every 15 seconds.
         */
        private static final int REFRESH_PERIOD = 15000;

        RefreshHandler(AutoRefreshService<?> service) {
            mService = new WeakReference<AutoRefreshService<?>>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            final AutoRefreshService<?> service = mService.get();
            // When the service is gone nothing is rescheduled, which ends the polling loop.
            if (service != null) {
                service.refreshData();
                // Refresh at 15 second intervals
                sendEmptyMessageDelayed(0, REFRESH_PERIOD);
            }
        }
    }
}
