/*
 * Hosts the race audio fragment and controls RaceAudioService through an on/off switch in the
 * action bar. The switch state is kept in the "nascar" shared preferences under "audioState".
 * Turning it on starts and binds the service, and turning it off unbinds and stops it. While
 * bound, the activity talks to the service through Messengers: it registers its own messenger so
 * the service can send back the current stream, and it sends play requests carrying a
 * RaceAudioStream parcel. Play requests made before the binding completes are held in
 * mPendingStream and sent from onServiceConnected, and onStart and onStop bind and unbind when the
 * service is already running.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.CompoundButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.service.RaceAudioService;
import com.ixrorel.h2o.nascar09.ui.fragment.RaceAudioFragment;

import java.lang.ref.WeakReference;

public class RaceAudioActivity extends BaseSinglePaneActivity {
	private static final String TAG = "RaceAudioActivity";

	private RaceAudioFragment mRaceAudioFragment;

	private CompoundButton mBtnOnOff;

	/**
	 * Messenger to the service; non-null only between onServiceConnected and
	 * onServiceDisconnected.
	 */
	private Messenger mService = null;
	/**
	 * True from a successful bindService until unbindService or a disconnect; checked before every
	 * unbind.
	 */
	private boolean mBound;
	/**
	 * Messenger wrapping IncomingHandler, given to the service as replyTo so its replies reach
	 * handleMessage.
	 */
	private Messenger mMessenger;

    /**
     * Parcelable stream description sent to and from the service in Message bundles under the key
     * "stream".
     */
    static public class RaceAudioStream implements Parcelable {
        
		public static final String TEST_STREAM = "rtsp://203.0.113.10:554/gs.sdp";
		
        /**
         * Type codes stored in mType; only the constants are defined here, their handling lives
         * where getType is read.
         */
        public static final int TYPE_DUMMY = -1;
        public static final int TYPE_RADIO = 0;
        public static final int TYPE_SCAN_ALL = 1;
        public static final int TYPE_RACE_OFFICIALS = 2;
        public static final int TYPE_DRIVER_AUDIO = 3;
        
        private int mType;
        private String mTitle;
        private String mStreamUrl;
        private String mDriverId;
        
        public RaceAudioStream(int type, String title, String streamUrl, String driverId) {
            this.mType = type;
            this.mTitle = title;
            this.mStreamUrl = streamUrl;
            this.mDriverId = driverId;
        }
        
        /**
         * Reads the fields in the same order writeToParcel writes them (type, title, url, driver
         * id); changing one order without the other mixes up the fields.
         */
        public RaceAudioStream(Parcel source) {
            setType(source.readInt());
            setTitle(source.readString());
            setStreamUrl(source.readString());
            setDriver(source.readString());
        }
        public String getDriverInternalId() {
            return mDriverId;
        }

        public void setDriver(String driverId) {
            this.mDriverId = driverId;
        }
        
        public void setType(int type) {
            this.mType = type;
        }
        public void setTitle(String title) {
            this.mTitle = title;
        }
        public void setStreamUrl(String streamUrl) {
            this.mStreamUrl = streamUrl;
        }
        public int getType() {
            return this.mType;
        }
        public String getTitle() {
            return this.mTitle;
        }
        public String getStreamUrl() {
            return this.mStreamUrl;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mType);
            dest.writeString(mTitle);
            dest.writeString(mStreamUrl);
            dest.writeString(mDriverId);
        }
        
        /**
         * Required by Parcelable so Bundle.getParcelable can rebuild the stream in handleMessage.
         */
        public static final Parcelable.Creator<RaceAudioStream> CREATOR = new Parcelable.Creator<RaceAudioStream>() {
            @Override
            public RaceAudioStream createFromParcel(Parcel source) {
                return new RaceAudioStream(source);
            }
            @Override
            public RaceAudioStream[] newArray(int size) {
                return new RaceAudioStream[size];
            }
        };

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("RaceAudioStream ( ")
            .append(super.toString())
            .append("    mType = ").append(mType)
            .append("    mTitle = ").append(mTitle)
            .append("    mStreamUrl = ").append(mStreamUrl)
            .append("    mDriverId = ").append(mDriverId)
            .append("     )");
            return builder.toString();
        }
    }
    
    /**
     * Switch listener; does nothing until the fragment exists, and saves the new state first so
     * onCreateOptionsMenu can restore it next time.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mRaceAudioFragment != null) {
                mRaceAudioFragment.switchView();
                SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("audioState", isChecked);
                editor.commit();

                // Starts the service only if it is not already running, passing the string saved
                // under "audioStream" (null if none) as "lastAudioStreamType", then binds to it.
                if (buttonView.isChecked() && !RaceAudioService.isRunning(RaceAudioActivity.this)) {
                    Intent serviceIntent = new Intent(RaceAudioActivity.this, RaceAudioService.class);
                    String lastAudioStreamType = settings.getString("audioStream", null);
                    serviceIntent.putExtra("lastAudioStreamType", lastAudioStreamType);
                    RaceAudioActivity.this.startService(serviceIntent);
                    doBindService();
                } else if (!buttonView.isChecked()) {
                    if (mBound) {
                        doUnbindService();
                    }
                    stopService(new Intent(RaceAudioActivity.this, RaceAudioService.class));
                }
            }
            
        }
    };

    /**
     * Static handler holding only a weak reference, so queued messages do not keep a finished
     * activity alive; messages that arrive after the activity is gone are dropped.
     */
    public static class IncomingHandler extends Handler {
        private final WeakReference<RaceAudioActivity> mActivity; 

        IncomingHandler(RaceAudioActivity activity) {
          mActivity = new WeakReference<RaceAudioActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
          RaceAudioActivity activity = mActivity.get();
          if (activity != null) {
            activity.handleMessage(msg);
          }
        }
    }

    /**
     * Only MSG_SET_CURRENT_STREAM_INFO is handled; any other message code is ignored.
     */
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case RaceAudioService.MSG_SET_CURRENT_STREAM_INFO: // status response from the service
            Bundle data = msg.getData();
            // The class loader must be set before reading the parcelable so that
            // RaceAudioStream.CREATOR can be found.
            data.setClassLoader(this.getClassLoader());
            RaceAudioStream stream = data.getParcelable("stream");
            mRaceAudioFragment.initCurrentStream(stream);
    		break;
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any binding, because both registration and unregistration send it as
        // replyTo.
        mMessenger = new Messenger(new IncomingHandler(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateSeriesLogo();
    }

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "isRunning = " + RaceAudioService.isRunning(this));
        // Binds on each start only when the service is already running; onStop undoes this.
        if (RaceAudioService.isRunning(this)) {
            doBindService();
        }
	}

    /**
     * mBound records whether bindService succeeded; BIND_AUTO_CREATE creates the service if it
     * does not exist.
     */
    public void doBindService() {
        // Establish a connection with the service, using an explicit class name.
        mBound = bindService(new Intent(this, RaceAudioService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * When connected it first sends MSG_UNREGISTER_CLIENT so the service drops this messenger,
     * then unbinds; it does nothing if not bound.
     */
    void doUnbindService() {
        if (mBound) {
            // If we have received the service, and hence registered with
            // it, then now is the time to unregister.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, RaceAudioService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            unbindService(mConnection);
            mBound = false;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen only unbinds; it does not stop the service.
		if (mBound) {
			doUnbindService();
		}
	}

    @Override
    protected Fragment onCreatePane() {
    	mRaceAudioFragment = new RaceAudioFragment();
        return mRaceAudioFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(this, SeriesHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.race_audio, menu);
        // The switch is the menu item's action view, and the listener is attached before
        // setChecked, so restoring a saved true state fires the listener and starts or binds the
        // service.
        mBtnOnOff = (CompoundButton) menu.findItem(R.id.menu_race_audio_on_off).getActionView();
        mBtnOnOff.setOnCheckedChangeListener(mOnCheckedChangeListener);
        SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
        boolean state = settings.getBoolean("audioState", false);
        mBtnOnOff.setChecked(state);
        return true;
    }
    /**
     * Connection to the race audio service; plays any pending stream once
     * bound and registers this activity's messenger with the service.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
			mBound = true;
			
			// A stream requested before binding is played now; because mService and mBound are set
			// just above, playRaceAudio sends it and clears mPendingStream.
			if (mPendingStream != null) {
				playRaceAudio(mPendingStream);
			}

            // Register with the service so it can reply to us
            try {
                Message msg = Message.obtain(null, RaceAudioService.MSG_REGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // in this case the service has crashed before we could even do anything with it
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
            // With mBound false, a later doUnbindService skips unbindService.
            mBound = false;
        }
    };

    private RaceAudioStream mPendingStream;
    
    /**
     * If not yet connected, the stream replaces any earlier pending one, so only the latest is
     * kept; otherwise it is sent at once as MSG_PLAY_STREAM with the stream in the "stream" bundle
     * key.
     */
    public void playRaceAudio(RaceAudioStream stream) {
    	if (!mBound || mService == null) {
    		mPendingStream = stream;
    	}
    	else {
    		mPendingStream = null;
            Message msg = Message.obtain(null, RaceAudioService.MSG_PLAY_STREAM, 0, 0);

            Bundle data = new Bundle();
            data.putParcelable("stream", stream);
            msg.setData(data);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    	}
    }
}
