/*
 * Runs as a sticky foreground service that plays one live audio stream through MediaPlayer and
 * reports the current stream to bound clients over a Messenger. Clients send register, unregister
 * and play messages. Each play rebuilds the player, posts an ongoing notification whose stop
 * button broadcasts an action caught by the receiver registered in onCreate, and pushes the
 * stream, or null, to every registered client. When started with a saved stream-type string,
 * onStartCommand loads dashboard, driver and stream data off the main thread and resumes the
 * matching stream without recording it again. Listening time, stops and the last-played type are
 * handed to a separate analytics service as intents.
 */
package com.ixrorel.h2o.nascar09.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.LiveAudioStreams;
import com.ixrorel.h2o.nascar09.api.model.LiveAudioStreams.LiveAudioStream;
import com.ixrorel.h2o.nascar09.loader.RaceAudioLoader;
import com.ixrorel.h2o.nascar09.loader.RaceAudioLoader.RaceAudioData;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity.RaceAudioStream;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;
import com.ixrorel.h2o.nascar09.util.ServerOverride;
import com.jakewharton.notificationcompat2.NotificationCompat2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RaceAudioService extends Service {
	private static final String TAG = "RaceAudioService";
	/**
	 * Broadcast action sent by the notification's stop button; it has to match the filter
	 * registered in onCreate for the stop to reach the receiver.
	 */
	private static final String RACE_AUDIO_STOP_SERVICE = "com.ixrorel.h2o.nascar09.raceaudio.stopService";
	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_UNREGISTER_CLIENT = 2;
	public static final int MSG_PLAY_STREAM = 3;
	/**
	 * Sent from the service to clients with the current stream parcelled under "stream"; the
	 * stream is null when nothing plays.
	 */
	public static final int MSG_SET_CURRENT_STREAM_INFO = 4;
	public static final int MSG_ANAYLITICS = 5;
	/**
	 * Reply messengers of bound clients, changed only from main-thread callbacks and walked
	 * backward by setCurrentStream so that dead clients can be dropped in place.
	 */
	ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	private Messenger mMessenger;

	private MediaPlayer mPlayer;
	/**
	 * Stream now playing or preparing; set to null after a stop, error, completion or failed data
	 * source, and its title labels the listening-time event.
	 */
	private RaceAudioActivity.RaceAudioStream mCurrentStream = null;
	private AsyncTask<Void, Void, RaceAudioLoader.RaceAudioData> mTask;
	/**
	 * Saved type string from the start intent: its leading digit picks the stream, and for type 3
	 * the driver id follows a "|".
	 */
	private String mLastAudioStreamType = null;
  private NotificationManager nm;
  private BroadcastReceiver mStopServiceReceiver;

  @Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		// The handler holds the service only weakly, so a queued message cannot keep a destroyed
		// service alive.
		mMessenger = new Messenger(new IncomingHandler(this));
    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    IntentFilter theFilter = new IntentFilter();
    theFilter.addAction(RACE_AUDIO_STOP_SERVICE);
    mStopServiceReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Stop from the notification tells clients nothing plays, frees the player, drops
        // foreground state and ends the service; onDestroy then cancels the notification.
        recordStopEvent();
        mCurrentStream = null;
        setCurrentStream();
        mPlayer.release();
        stopForeground(true);
        stopSelf();
      }
    };
    this.registerReceiver(mStopServiceReceiver, theFilter);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand" + intent);
		// a sticky restart delivers a null intent
		mLastAudioStreamType = intent != null ? intent.getStringExtra("lastAudioStreamType") : null;
		// The task is built on every start but runs only when a saved stream type arrived, so a
		// plain start leaves the service idle until a client asks to play.
		mTask = new AsyncTask<Void, Void, RaceAudioLoader.RaceAudioData>() {

			@Override
			protected RaceAudioLoader.RaceAudioData doInBackground(Void... params) {
				NascarApi api = NascarApi.getInstance();
				RaceAudioData data = new RaceAudioData();
				try {
					data.setDashboard(api.getDashboard());
					LinkedHashMap<String, Driver> fullDriversMap = api
							.getDriversAsMap(api.getSelectedSeries(), "name");
					// Streams are fetched for a fixed series key, while drivers come from the
					// selected series; a stream is tied to a driver only by an exact name match.
					LiveAudioStreams streams = api.getLiveAudioStreams("sprintcup");
					LinkedHashMap <String, Driver> liveStreamDrivers = new LinkedHashMap<String, Driver>();
					if( streams != null && streams.getOtherContainer() != null){
						for( LiveAudioStream stream : streams.getOtherContainer().getStreamList()){
							// Skips special entries, "EMPTY" entries and names missing from the
							// driver map; each match gets its stream URL and is keyed by internal
							// id, the key the type 3 lookup uses.
							if( !stream.isSpecial() && !"EMPTY".equalsIgnoreCase(stream.getName()) && fullDriversMap.containsKey(stream.getName())){
								Driver driver = fullDriversMap.get(stream.getName());
								driver.setLiveStreamUrl(stream.getStreamUrl());
								liveStreamDrivers.put(driver.getInternalId(), driver);
							}
						}
					}
					data.setDrivers(liveStreamDrivers);					
					data.setLiveAudioStreams(streams);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return data;
			}
			
			@Override
			protected void onPostExecute(RaceAudioData result) {
				if( result != null ){
					SharedPreferences settings = getSharedPreferences("nascar",
							Activity.MODE_PRIVATE);
					if( mLastAudioStreamType != null ){
						RaceAudioStream stream = null;
						if (result.getDashboard() != null
								&& result.getDashboard().getState().isLiveScannerRadio()) {
							// The saved type is honoured only when the dashboard reports live
							// scanner radio; otherwise, or when no stream gets built, the radio
							// stream below is used.
							if( mLastAudioStreamType.startsWith("2")){
								stream = new RaceAudioStream(
										2, "Race Officials", result
												.getLiveAudioStreams()
												.getStream("officials", true)
												.getStreamUrl(), null);									
							}else if (mLastAudioStreamType.startsWith("1")) {
								stream = new RaceAudioStream(
										1,
										"Scan All", result
												.getLiveAudioStreams()
												.getStream(LiveAudioStreams.STREAM_SCAN_ALL, true)
												.getStreamUrl(), null);
							} else if (mLastAudioStreamType.startsWith("3")) {
								// Example: "3|24" gives index 1 and driverId "24"; with no "|" the
								// index is -1 and substring(0) keeps the whole string.
								int index = mLastAudioStreamType.indexOf("|");			
								String driverId = (mLastAudioStreamType.length() > index ? mLastAudioStreamType.substring(index+1) : ""); 
								Driver driver = result.getDrivers().get(driverId);
								if (driver != null) {
									LiveAudioStream s = result.getLiveAudioStreams()
											.getStream(driver.getName(), false);
									String url = s.getStreamUrl();
									// A null URL leaves stream null, so the radio fallback
									// applies.
									if( url != null ){
										stream = new RaceAudioActivity.RaceAudioStream(
												3,
												driver.getName(), url, null);
									}
								}
							}
						}
						// get RADIO stream by default
						if (stream == null) {
							stream = new RaceAudioActivity.RaceAudioStream(
									0, "Radio",
                result.getLiveAudioStreams()
                .getStream("radio", true)
											.getStreamUrl(), null);
						}
						
						// The "env" preference defaults to true; when it is false the resolved URL
						// is replaced by a fixed test address.
						boolean isProd = settings.getBoolean("env", true);
						if (!isProd) {
							stream.setStreamUrl("rtsp://203.0.113.10:554/gs.sdp");
						}

						// Passing false means a resumed stream is not recorded as last played
						// again.
						playStream(stream, false);
					}
				}
			}
			
		};
		if (mLastAudioStreamType != null) {
			mTask.execute((Void) null);
		}

		// Sticky restart after the process is killed delivers a null intent, which gives no stream
		// type and so no playback.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
    // The position is in milliseconds, so dividing by 1000 reports whole seconds: 95500 ms is
    // logged as 95.
    if (mCurrentStream != null) {
      recordAnalyticsEvent(mCurrentStream.getTitle(), mPlayer.getCurrentPosition() / 1000);
    }
		Log.d(TAG, "onDestroy calling MediaPlayer.release()");
    if (mPlayer != null) {
      mPlayer.release();
    }
    // Same id that startForeground used, so this removes the audio notification.
    nm.cancel(R.id.raceRadioNotification);
    this.unregisterReceiver(mStopServiceReceiver);
    super.onDestroy();
	}

  private void recordAnalyticsEvent(String title, int duration) {
    final Intent msgIntent = new Intent(this, RaceAudioAnalyticsService.class);
    msgIntent.setAction("com.ixrorel.h2o.nascar09.analytics");
    msgIntent.putExtra("title", title);
    msgIntent.putExtra("duration", duration);
    this.startService(msgIntent);
  }

  private void recordStopEvent() {
    final Intent msgIntent = new Intent(this, RaceAudioAnalyticsService.class);
    msgIntent.setAction("com.ixrorel.h2o.nascar09.stop");
    this.startService(msgIntent);
  }

  private void recordLastStreamPlayed(RaceAudioStream stream) {
    final Intent msgIntent = new Intent(this, RaceAudioAnalyticsService.class);
    // Type and driver id are joined as "type|id", so type 3 with id "24" gives "3|24", the same
    // shape onStartCommand parses.
    msgIntent.putExtra("type", stream.getType() + "|" + stream.getDriverInternalId());
    msgIntent.setAction("com.ixrorel.h2o.nascar09.lastplayed");
    this.startService(msgIntent);
  }

  /**
   * Scans every running service for this class name and returns true on the first match.
   */
  public static boolean isRunning(Activity activity) {
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (RaceAudioService.class.getName().equals(
					service.service.getClassName())) {
				// Service of interest is running
				return true;
			}
		}
		return false;
	}

    /*
      startForeground(int, Notification) changes the foreground state of a service to the given Notification.
      stopForeground(boolean) removes that state if it was previously set, allowing it to be killed if needed.
     */

    public void playStream(RaceAudioStream stream, boolean saveStream) {
		try {
      // Logs listening time for the previous stream only while it is still playing, before the
      // player is replaced.
      if (mCurrentStream != null && mPlayer.isPlaying()) {
        recordAnalyticsEvent(mCurrentStream.getTitle(), mPlayer.getCurrentPosition() / 1000);
      }
			mCurrentStream = stream;
			// Client requests pass true; the resume path in onStartCommand passes false.
			if (saveStream && stream != null) {
          recordLastStreamPlayed(stream);
			}
			if (stream != null) {
				Toast.makeText(getApplicationContext(),
						"Connecting to " + stream.getTitle() + " stream",
						Toast.LENGTH_SHORT).show();
			}

            int icon = R.drawable.ic_stat_nscm_audio;

            Intent notificationIntent = new Intent(this, SeriesHomeActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

    		// The old player is released first so that two streams never play at once; errors from
    		// releasing are ignored.
    		if (mPlayer != null){
    			try {
    				mPlayer.release();
    			} catch (Exception ex) {
    			}
    		}

			mPlayer = new MediaPlayer();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(ServerOverride.apply(mCurrentStream.getStreamUrl()));
      // prepareAsync returns at once; the prepared callback arrives later through the looper,
      // after the listeners below are set, and starts playback.
      mPlayer.prepareAsync();
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				// Returning true marks the error as handled, so the completion listener is not
				// also called; the service keeps running but leaves the foreground.
				public boolean onError(MediaPlayer mp, int what, int extra) {
          mCurrentStream = null;
          setCurrentStream();
          stopForeground(true);
          Toast.makeText(RaceAudioService.this, R.string.race_radio_error, Toast.LENGTH_LONG).show();
          return true;
				}
			});
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
          // Unlike an error, reaching the end of the stream stops the whole service.
          mCurrentStream = null;
          setCurrentStream();
          stopForeground(true);
          Toast.makeText(RaceAudioService.this, R.string.race_radio_on_stream_completed, Toast.LENGTH_LONG).show();
          stopSelf();
				}

			});


            // Clicking stop in the notification broadcasts the action caught by the receiver from
            // onCreate.
            final Intent stopServiceIntent = new Intent(RACE_AUDIO_STOP_SERVICE);
            final PendingIntent stopServicePendingIntent =
              PendingIntent.getBroadcast(this, 0, stopServiceIntent, 0);

			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.race_audio_notifcation);
			contentView.setTextViewText(android.R.id.text1, "NASCAR");
			contentView.setTextViewText(android.R.id.text2, stream.getTitle());
            contentView.setOnClickPendingIntent(R.id.stop, stopServicePendingIntent);

            Notification noti = new NotificationCompat2.Builder(this)
                    .setSmallIcon(icon)
                    .setContentIntent(contentIntent)
                    .setContent(contentView)
                    .build();
            // Each play reposts under the same id, which replaces the previous notification.
            startForeground(R.id.raceRadioNotification, noti);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(getString(R.string.app_name), e.getMessage());
			mCurrentStream = null;
		}
		// Runs after both success and failure, so clients always learn the outcome.
		setCurrentStream();
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REGISTER_CLIENT:
			// A new client is sent the current stream at once.
			mClients.add(msg.replyTo);
			setCurrentStream();
			break;
		case MSG_UNREGISTER_CLIENT:
			mClients.remove(msg.replyTo);
			break;
		case MSG_PLAY_STREAM:
			Bundle data = msg.getData();
      // the parcelled stream class has to be resolved
      // with the app's class loader before data.getParcelable.
      data.setClassLoader(getClassLoader());
      RaceAudioStream stream = data.getParcelable("stream");
			playStream(stream, true);
			break;
		default:
			break;
		}
	}

	public static class IncomingHandler extends Handler {
		private final WeakReference<RaceAudioService> mService;

		IncomingHandler(RaceAudioService service) {
			mService = new WeakReference<RaceAudioService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			RaceAudioService service = mService.get();
			if (service != null) {
				service.handleMessage(msg);
			}
		}
	}

	public void setCurrentStream() {
		for (int i = mClients.size() - 1; i >= 0; i--) {
			try {
				Message msg = Message.obtain(null, MSG_SET_CURRENT_STREAM_INFO);
				Bundle data = new Bundle();
				// A fresh bundle is built for each client, because every message gets its own
				// data.
				data.putParcelable("stream", mCurrentStream);
				msg.setData(data);
				mClients.get(i).send(msg);

			} catch (RemoteException e) {
				// The client is dead. Remove it from the list;
				// we are going through the list from back to front
				// so this is safe to do inside the loop.
				mClients.remove(i);
			}
		}
	}

}
