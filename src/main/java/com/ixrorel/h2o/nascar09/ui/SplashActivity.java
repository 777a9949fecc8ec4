/*
 * Runs app start-up: it resets a stored audio value, registers with the config manager, loads
 * start-up data through a loader, and then routes to the next screen. Control goes fetchData, then
 * a config-manager callback, then InitLoader, then onLoadFinished, then SplashHandler, then
 * launchNextActivity, which starts one activity and finishes this one. When the intent carries a
 * "next" target or a media id, the splash art is skipped and the loading view is shown, but the
 * same load still runs. Pausing cancels the pending launch and the loader, and resuming restarts
 * the whole sequence.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.ViewSwitcher;

import com.ixrorel.h2o.nascar09.NascarApp;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.loader.InitLoader;
import com.ixrorel.h2o.nascar09.loader.InitLoader.InitData;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.service.SmsUnsubscribeService;
import com.ixrorel.h2o.nascar09.ui.fragment.RateAppDialogFragment;
import com.ixrorel.h2o.nascar09.ui.widget.LoadingView;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.dorvofen.praisecore.configmanager.PRAISEConfigManager;
import com.dorvofen.praisecore.configmanager.PRAISEConfigManagerListener;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SplashActivity extends FragmentActivity implements PRAISEConfigManagerListener {
	
	private final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Minimum time in milliseconds that the splash art stays up, counted from the latest fetchData
	 * call.
	 */
	private static final int SPLASH_MIN_DELAY = 2000;
	public static final String EXTRA_NEXT_ACTIVITY = "next";
	public static final String EXTRA_NEXT_MEDIA_ID = "mediaId";
	public static final String NEXT_ACTIVITY_WATCH = "watch";
	public static final String NEXT_ACTIVITY_READ = "read";

	
	private LoadingView mLoadingView;
	private ViewSwitcher mViewSwitcher;
	private SplashHandler mSplashHandler;
	/**
	 * Set by fetchData and read in onLoadFinished to work out how much of the minimum delay is
	 * left.
	 */
	private long mStartTime;
	/**
	 * Start-up data from the last successful load. launchNextActivity reads it, so it must be set
	 * before the handler fires.
	 */
	private InitData mData;
	private String mNextActivity = null;
	private String mMediaId = null;
	private boolean mShowSplash = true; // When false, the splash screen is skipped but the data is still loaded
	private boolean mPaused = false;

	@Override
	protected void onCreate(Bundle bundle) {
		  super.onCreate(bundle);
		  
		SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	// Resets "audioStop" to zero each time this screen is created. commit writes synchronously
    	// before the method continues.
    	editor.putLong("audioStop", 0);
    	editor.commit();

		mNextActivity = getIntent().getStringExtra(EXTRA_NEXT_ACTIVITY);
		mMediaId = getIntent().getStringExtra(EXTRA_NEXT_MEDIA_ID);
		
		// If there are a next activity or media id, we don't show the splash
		mShowSplash = mNextActivity == null && mMediaId == null;
		
		// Brought to front without a favorite driver yet: close instead of
		// launching the next screen with an uninitialized API
		if (mShowSplash && NascarApi.getInstance().getFavoriteDriver() == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// The early finish leaves mSplashHandler null, and onResume's null check then keeps
			// this activity from starting a fetch.
			finish();
		} else {
			setContentView(R.layout.act_splash);
			mViewSwitcher = (ViewSwitcher)findViewById(R.id.viewSwitcher);
			mLoadingView = (LoadingView)findViewById(R.id.loading);
	
			// Handler that enforces the minimum splash time
			mSplashHandler = new SplashHandler(this);
	
			if (!mShowSplash) {
				// Hide splash at the beginning
				mViewSwitcher.showNext();
				// Before this call, the switcher was moved off its first child, the same move
				// onLoadFinished makes before showing an error.
				mLoadingView.showLoading();
			}

			fetchData();
		}
	}
	
	public void showRateAppDialog() {
		
	    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
	    // Removing any existing "dialog" fragment in the same transaction keeps a single rate-app
	    // dialog showing. The back-stack entry lets Back undo the transaction.
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);

	    // Create and show the dialog.
	    RateAppDialogFragment newFragment = RateAppDialogFragment.newInstance();
	    newFragment.show(ft, "dialog");
	}
	
	public void fetchData() {
		// Drops any launch already queued, so a restarted fetch cannot fire a launch based on the
		// previous load.
		mSplashHandler.removeCallbacksAndMessages(null);
		mStartTime = System.currentTimeMillis();
		
		PRAISEConfigManager.init(this, getResources().getString(R.string.praise_app_key));
		// No load starts here. Loading begins only when the config manager reports that
		// registration finished or failed, and both callbacks restart loader 0.
		PRAISEConfigManager.register(this);
	}
	
	private void launchNextActivity() {		
		Intent intent = null;
		
		// With no deep-link target, the route depends on the stored favorite and on the promos. A
		// favorite plus two promos goes to PromoActivity with both promos. A favorite with no
		// promos goes to series home with the driver. No favorite goes to the welcome screen,
		// which gets the promos and index 0 when there are any.
		if (mNextActivity == null) {
			if (NascarApi.getInstance().hasFavoriteDriverId()) {
				if (mData.getPromos() != null && !mData.getPromos().isEmpty()) {
					intent = new Intent(this, PromoActivity.class);
					intent.putParcelableArrayListExtra("promos", (ArrayList<? extends Parcelable>) mData.getPromos());
				} else {
					intent = new Intent(this, SeriesHomeActivity.class);
					intent.putExtra("drv", mData.getMyDriver());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
				
            } else {
            	intent = new Intent(this, WelcomeActivity.class);
				if (mData.getPromos() != null && !mData.getPromos().isEmpty()) {
					intent.putParcelableArrayListExtra("promos", (ArrayList<? extends Parcelable>) mData.getPromos());
					intent.putExtra("promoIndex", 0);
				}
            }
			// Counted only on normal launches, never on deep links.
			NascarApp.incrementRateAppDialogCount(this);
		} else {
			// Each deep link needs its content in the loaded data. A "watch" with no clip, a
			// "read" with no news detail, or any other value leaves intent null, so it falls
			// through to series home.
			if (NEXT_ACTIVITY_WATCH.equals(mNextActivity) && mData.getVideoClip() != null) {
				intent = new Intent(this, VideoPlayerActivity.class);
				intent.putExtra("ap", "VIDEO||" + mData.getVideoClip().getTitle());
				intent.putExtra("android.intent.extra.title", mData.getVideoClip().getTitle());
				intent.setData(Uri.parse(mData.getVideoClip().getStreamingURL()));
			} else if (NEXT_ACTIVITY_READ.equals(mNextActivity) && mData.getNewsDetail() != null) {
				intent = new Intent(this, NewsDetailActivity.class);
				intent.putExtra("id", mMediaId);
			}
		}
		
		// This fallback to series home is shared by all deep links that could not be served.
		if (intent == null) {
			intent = new Intent(this, SeriesHomeActivity.class);
			intent.putExtra("drv", mData.getMyDriver());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		startActivity(intent);
		// Finishing removes the splash screen from the back stack, so Back from the next screen
		// does not return here.
		finish();
		
	}
	
	@Override
    protected void onDestroy() {
      super.onDestroy();
      // Runs on every destroy, including the early finish in onCreate. The unsubscribe request is
      // therefore sent each time until the "sms" preference becomes true, and this class never
      // sets that preference.
      boolean smsHasBeenSubscribed = getSharedPreferences("nascar", MODE_PRIVATE).getBoolean("sms", false);
      if (!smsHasBeenSubscribed) {
          Analytics.getInstance().page("unsubscribeSmsRequest", "unsubscribeSmsRequest");
          Intent intent = new Intent(this, SmsUnsubscribeService.class); 
          startService(intent);
      } else {
    	  Log.d(TAG, "SMS - already unsubscribed");
      }
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mSplashHandler != null) {
			// Cancelling the handler and destroying loader 0 means a load that ends while the
			// activity is paused cannot launch the next screen. onResume starts over instead.
			mSplashHandler.cancel();
		}
		getSupportLoaderManager().destroyLoader(0);
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mPaused keeps the first onResume after onCreate from fetching a second time. The null
		// check skips activities that finished early in onCreate.
		if (mPaused && mSplashHandler != null) {
			mPaused = false;
			fetchData();
		}
	}

	@Override
	public void onPRAISEConfigHasForceUpdate() {
	}

	@Override
	public void onPRAISEConfigHasUpdateNotification() {
	}

	@Override
	public void onPRAISEConfigRegisterFailed(String arg0) {
		// A failed registration still loads data, so start-up goes on without the config manager.
		getSupportLoaderManager().restartLoader(0, null, mLoaderCallbacks);
	}

	@Override
	public void onPRAISEConfigRegisterFinished(boolean arg0) {
		
		// Analytics is set up only on the finished callback, not on failure.
		Analytics.getInstance().init(this);
		getSupportLoaderManager().restartLoader(0, null, mLoaderCallbacks);
	}

	@Override
	public void onPRAISEConfigUpdateAlertDismissedToApp() {
	}

	@Override
	public void onPRAISEConfigUpdateAlertDismissedToMarket(String arg0) {
	}
	

    private LoaderCallbacks<LoaderResult<InitData>> mLoaderCallbacks = new LoaderCallbacks<LoaderResult<InitData>>() {

	@Override
	public Loader<LoaderResult<InitData>> onCreateLoader(int id, Bundle args) {
		InitLoader loader = new InitLoader(SplashActivity.this, mNextActivity, mMediaId);
		loader.onContentChanged();
		return loader;
	}


	
	@Override
	public void onLoadFinished(Loader<LoaderResult<InitData>> loader,
			LoaderResult<InitData> result) {
		// A null result is treated as a failure, like an exception. Either way the error text is
		// set, the switcher leaves its first child, and no launch is scheduled, so the user stays
		// on the error view.
		if (result == null || result.hasException()) {
			// Show Error Screen
			
			 if (result != null && result.hasException() && result.getException() instanceof UnknownHostException) {
				 // UnknownHostException means a failed host lookup and gets the network-down
				 // message. Every other failure gets the generic message.
				 mLoadingView.setErrorText(R.string.network_down_app);
		     } else {
		    	 mLoadingView.setErrorText(R.string.exception_occurred);
		     }
		     
		      mLoadingView.showError(false);
		      if (mViewSwitcher.getDisplayedChild() == 0) {
		    	  mViewSwitcher.showNext();
		      }
		} else {
			mData = result.getData();
			long splashTime = System.currentTimeMillis() - mStartTime;
			// Example: a load that took 600 ms leaves a 1400 ms delay. A 2500 ms load, or a
			// skipped splash, posts the launch with no delay, and it still runs through the
			// handler after this callback returns.
			if (mShowSplash && SPLASH_MIN_DELAY > splashTime) {

				mSplashHandler.start(SPLASH_MIN_DELAY - splashTime);
			} else {
				mSplashHandler.start(0);
			}

		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<InitData>> loader) {
		
	}
    	
    };

	private static class SplashHandler extends Handler {

		/**
		 * Held weakly, so a queued delayed message does not keep a finished activity reachable.
		 */
		private final WeakReference<SplashActivity> mActivity;

		private static final int MSG_SPLASH_FINISH = 1;

		SplashHandler(SplashActivity activity) {
			mActivity = new WeakReference<SplashActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SPLASH_FINISH:
					mActivity.get().launchNextActivity();
					// Removes any duplicate launch message still in the queue.
					removeMessages(MSG_SPLASH_FINISH);
					break;
			}
		}

		public void start(long delayMilli) {
			// Cancelling first keeps at most one launch message pending.
			cancel();
			sendEmptyMessageDelayed(MSG_SPLASH_FINISH, delayMilli);
		}

		public void cancel() {
			removeMessages(MSG_SPLASH_FINISH);
		}
	}
}
