/*
 * Shared base for the app's screens. It gives subclasses a lazily built AQuery, a layout inflater,
 * cached condensed Roboto typefaces, Intent-to-Bundle conversion for fragment arguments, and
 * pass-through control of an optional LoadingView. Subclasses must register that view with
 * setLoadingView before the loading and error methods have any effect. It also unregisters a
 * client from AutoRefreshService before unbinding, and it brackets each resumed period with an
 * analytics session.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.service.AutoRefreshService;
import com.ixrorel.h2o.nascar09.service.BoundServiceConnection;
import com.ixrorel.h2o.nascar09.ui.widget.LoadingView;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.dorvofen.praisepocketshare.PocketShareSession;

public abstract class BaseActivity extends SherlockFragmentActivity {


	public static final int REQUEST_DIALOG = 0;
    public static final int REQUEST_SELECT_FAV_DRIVER = 1;
	
	private AQuery mAquery;
	protected LayoutInflater mInflater;


	public static final String TYPEFACE_ROBOTO_BOLDCONDENSED = "roboto_boldcondensed";
    /**
     * Filled on the first getTypeface call for its name and reused for the lifetime of the
     * activity.
     */
    public Typeface mTypeFaceRobotoBoldCondenced = null;
	
    public static final String TYPEFACE_ROBOTO_CONDENSED = "roboto_condensed";
    public Typeface mTypeFaceRobotoCondenced = null;
    
    
    private LoadingView mLoadingView;
    
    private PocketShareSession mPocketShareSession;
    

	private static final int MSG_SHOW_LOADING = 0;

	private static final int MSG_HIDE_LOADING = 1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		
        // Below API 14, the layer with id bgTiled is cast to BitmapDrawable and set to repeat on
        // both axes before the whole LayerDrawable is applied, so that layer id must point at a
        // bitmap.
        if (Build.VERSION.SDK_INT < 14) {
            // tile the action bar background manually
        	LayerDrawable bg = (LayerDrawable) getResources().getDrawable(R.drawable.ab_bg_sprint);
        	BitmapDrawable tiledBg = (BitmapDrawable)bg.findDrawableByLayerId(R.id.bgTiled);
        	tiledBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            getSupportActionBar().setBackgroundDrawable(bg);
        }
	}

	public AQuery getAQuery() {
		// Created on first request and then reused, so all callers share one AQuery bound to this
		// activity.
		if(mAquery == null) {
			mAquery = new AQuery(this);
		}
		return mAquery;
	}

	/**
	 * Returns an empty Bundle for a null intent. Otherwise it copies the data Uri under "_uri"
	 * plus all extras; for example, an intent with a data Uri and one extra "dn" yields a
	 * two-entry Bundle with keys "_uri" and "dn".
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle arguments = new Bundle();
        if (intent == null) {
            return arguments;
        }

        final Uri data = intent.getData();
        if (data != null) {
            arguments.putParcelable("_uri", data);
        }

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            arguments.putAll(intent.getExtras());
        }

        return arguments;
    }

    /**
     * Converts a fragment arguments bundle into an intent.
     */
    public static Intent fragmentArgumentsToIntent(Bundle arguments) {
        Intent intent = new Intent();
        if (arguments == null) {
            return intent;
        }

        final Uri data = arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }

        intent.putExtras(arguments);
        // putExtras copies "_uri" as well, so it is removed again once the Uri has been restored
        // as intent data; a round trip through intentToFragmentArguments gives back the data plus
        // the original extras.
        intent.removeExtra("_uri");
        return intent;
    }
	
	public void showToBeImplementedToast() {
		Toast.makeText(BaseActivity.this, "To Be Implemented", Toast.LENGTH_SHORT).show();
	}
	
	
    public void setLoadingView(LoadingView v) {
    	// Until this is called, the loading and error methods below do nothing.
    	mLoadingView = v;
    }
    
    public void showLoading() {
    	if(mLoadingView != null) {
        	mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoading();
    	}
    }
    
    public void hideLoading() {
    	if(mLoadingView != null) {
        	// GONE also frees the view's layout space; showLoading and showError make it VISIBLE
        	// again.
        	mLoadingView.setVisibility(View.GONE);
    	}
    }
    
    public void setErrorText(Exception e) {
    	if(mLoadingView != null) {
    		mLoadingView.setErrorText(e);
    	}
    }
    
    public void setErrorText(int res) {
    	if(mLoadingView != null) {
        	mLoadingView.setErrorText(res);
    	}
    }
    
    public void showError(boolean canRetry) {
    	if(mLoadingView != null) {
        	mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showError(canRetry);
    	}
    }

    /**
     * Matches the name case-insensitively against the two constants, creates the font from assets
     * on first use and caches it in the matching field; any other name returns null.
     */
    public Typeface getTypeface(Context context, String typefaceName) {
        Typeface retval = null;
        if (TYPEFACE_ROBOTO_BOLDCONDENSED.equalsIgnoreCase(typefaceName)) {
            if (mTypeFaceRobotoBoldCondenced == null) {
                mTypeFaceRobotoBoldCondenced = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-BoldCondensed.ttf");
            }
            retval = mTypeFaceRobotoBoldCondenced;
        } else if (TYPEFACE_ROBOTO_CONDENSED.equalsIgnoreCase(typefaceName)) {
            if (mTypeFaceRobotoCondenced == null) {
                mTypeFaceRobotoCondenced = Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Condensed.ttf");
            }
            retval = mTypeFaceRobotoCondenced;
        }

        return retval;
    }
	

	
	public void doUnbindService(Messenger sendMessenger, Messenger clientMessenger, BoundServiceConnection serviceConnection) {

		// Acts only while the connection reports that it is bound, so a second call finds isBound
		// false and does nothing.
		if (serviceConnection != null && serviceConnection.isBound()) {
			// If we have received the service, and hence registered with
			// it, then now is the time to unregister.
			if (sendMessenger != null) {
				try {
					Message msg = Message.obtain(null, AutoRefreshService.MSG_UNREGISTER_CLIENT);
					// The client's Messenger goes in replyTo together with the unregister code.
					msg.replyTo = clientMessenger;
					sendMessenger.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service
					// has crashed.
				}
			}
			// Detach our existing connection.
			unbindService(serviceConnection);
			// Clearing the flag keeps later calls from unbinding a connection that is already
			// detached.
			serviceConnection.setIsBound(false);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The session is closed after super.onPause and opened before super.onResume, so each
		// visible period of the activity is one analytics session.
		Analytics.getInstance().closeSession();
	}
	@Override
	protected void onResume() {
		 Analytics.getInstance().openSession();
		super.onResume();
	}
}
