/*
 * Shows a sweepstakes entry screen as a single ListView backed by a MergeAdapter. Loader 0 fetches
 * the FanZone record for "rocksweeps", and populateData then picks between a blank entry form and
 * a registered view. Submitting packs the entry into a Bundle for loader 1, whose callbacks copy
 * it into the m* fields. When the reply carries no exception and no server error, those values are
 * stored in default SharedPreferences. When the stored "fzrsid" equals mData's id, populateData
 * shows the registered view instead of the form.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.FanZone;
import com.ixrorel.h2o.nascar09.api.model.FanZoneOptIn;
import com.ixrorel.h2o.nascar09.loader.FanZoneLoader;
import com.ixrorel.h2o.nascar09.loader.FanZoneOptInLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.ServerOverride;
import com.ixrorel.h2o.nascar09.util.Util;

public class FanZoneRockSweepsFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<LoaderResult<FanZone>> {

	protected static final String TAG = "FanZoneRockSweepsFragment";

	/**
	 * Personal details of the latest entry: set from the Bundle when an opt-in load starts, and
	 * reloaded from preferences when the registered view is drawn.
	 */
	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private String mZipCode;
	private String mPhoneNumber;
	private boolean mOptedInEmail;
	private boolean mOptedInSMS;
	/**
	 * Set only by loader 0's onLoadFinished; populateData reads mData.getId(), so it needs this to
	 * be non-null.
	 */
	private FanZone mData;
	private ListView mListView;
	
	/**
	 * Separate callbacks object for loader id 1, because the fragment itself already implements
	 * the callbacks for the FanZone result type.
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<FanZoneOptIn>> mFanZoneOptInCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<FanZoneOptIn>>() {
		
		// Kept from onCreateLoader to onLoadFinished so the stored "fzrsid" is the id that was
		// actually sent.
		private String mFanZoneId;
		
		@Override
		public Loader<LoaderResult<FanZoneOptIn>> onCreateLoader(int id, Bundle args) {
			showLoading();
			
			// Keys match those written in submit, which always passes a non-null Bundle to this
			// loader.
			mFanZoneId = args.getString("fid");
			mFirstName = args.getString("fn");
			mLastName = args.getString("ln");
			mEmail = args.getString("e");
			mZipCode = args.getString("zc");
			mPhoneNumber = args.getString("pn");
			mOptedInEmail = args.getBoolean("eoi");
			mOptedInSMS = args.getBoolean("soi");
			
			FanZoneOptInLoader loader = new FanZoneOptInLoader(getActivity(),
					mFanZoneId, mFirstName, mLastName, mEmail, mZipCode, mPhoneNumber, mOptedInEmail, mOptedInSMS);
			// forceLoad starts the request at once instead of waiting for the loader's own start
			// handling.
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<FanZoneOptIn>> loader, LoaderResult<FanZoneOptIn> result) {
			Log.i(TAG, "onLoadFinished");
			hideLoading();
			Exception e = result.getException();
			if (e == null) {
				
				// A reply without an exception can still carry a server-side error; only when both
				// are absent is the entry stored.
				FanZoneOptIn.Error error = result.getData().getError(); 
				if (error == null) {
					
					// save submitted form to prevent resubmit
					SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
					SharedPreferences.Editor editor = defaultSettings.edit();
					editor.putString("fzrsid", mFanZoneId);
					editor.putString("firstName", mFirstName);
					editor.putString("lastName", mLastName);
					editor.putString("email", mEmail);
					editor.putString("zipCode", mZipCode);
					editor.putString("phoneNumber", mPhoneNumber);
					editor.putBoolean("fzrsidemail", mOptedInEmail);
					editor.putBoolean("fzrsidsms", mOptedInSMS);
					// commit writes synchronously and reports success, but the result is only
					// logged and the screen is redrawn either way.
					boolean ok = editor.commit();
					Log.i(TAG, "onLoadFinished - Preferenced saved? " + ok);
	
					// Redraw so isFormSubmitted can see the newly stored id and switch views.
					populateData();
				}
				else {
					Log.w(TAG, "onLoadFinished - Error: " + error.getMessage());
					showErrorMessage(error.getMessage());
				}
			}
			else {
				// A thrown exception goes to the fragment's error view, whereas server-reported
				// errors use the dialog above.
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		};
		
		@Override
		public void onLoaderReset(Loader<LoaderResult<FanZoneOptIn>> loader) {
			
		}
	};

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The list is the fragment's whole view; loader 0 is restarted on every view creation, so
		// the record is fetched again each time.
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		
		getLoaderManager().restartLoader(0, null, this);
		
		return mListView;
	}

	

	@Override
	public Loader<LoaderResult<FanZone>> onCreateLoader(int id, Bundle args) {
		showLoading();
		// "rocksweeps" is also the id that both submit buttons pass to submit.
		FanZoneLoader loader = new FanZoneLoader(getActivity(), "rocksweeps");
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<LoaderResult<FanZone>> loader,
			LoaderResult<FanZone> result) {
		hideLoading();
		Exception e = result.getException();
		if (e == null) {
			// Must be assigned before populateData, which reads its id.
			mData = result.getData();
			populateData();
		} else {
			Log.d(TAG, e.toString() );
			setErrorText(e);
			showError(false);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoaderResult<FanZone>> loader) {

	}
	
	/**
	 * Builds a new MergeAdapter on every call and replaces the list's adapter, so earlier views
	 * are dropped.
	 */
	private void populateData() {
		Log.i(TAG, "populateData");
		MergeAdapter mergeAdapter = new MergeAdapter();

		// on submission display a static screen
		if (isFormSubmitted(mData.getId())) {
				
			// Reload the stored details so the registered view's button resends the same person
			// with the extra opt-ins.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			mFirstName = prefs.getString("firstName", null);
			mLastName = prefs.getString("lastName", null);
			mEmail = prefs.getString("email", null);
			mZipCode = prefs.getString("zipCode", null);
			mPhoneNumber = prefs.getString("phoneNumber", null);
			mOptedInEmail = prefs.getBoolean("fzrsidemail", false);
			mOptedInSMS = prefs.getBoolean("fzrsidsms", false);
	
			View v = mInflater.inflate(R.layout.item_fan_zone_registered, null);
			getAQuery().id(v.findViewById(R.id.fanZoneSprintLogo)).image(ServerOverride.apply("http://media.example/native/images/settings/nscm400_raceaudio_logo_sprint@2x.png"));
			
			TextView prompt = (TextView)v.findViewById(R.id.fanZoneOptIn);
			final CheckBox checkboxEmail = (CheckBox)v.findViewById(R.id.checkBoxEmail);
			final CheckBox checkboxSMS = (CheckBox)v.findViewById(R.id.checkBoxSms);
			final Button buttonSubmit = (Button)v.findViewById(R.id.btnSubmit);
			
			// Example: stored email true, SMS false makes the prompt, SMS box and button visible;
			// the email box is left at the layout's own visibility.
			if (mOptedInEmail && mOptedInSMS) {
				prompt.setVisibility(View.GONE);
				checkboxEmail.setVisibility(View.GONE);
				checkboxSMS.setVisibility(View.GONE);
				buttonSubmit.setVisibility(View.GONE);
			}
			else {
				prompt.setVisibility(View.VISIBLE);
				if (!mOptedInEmail) {
					checkboxEmail.setVisibility(View.VISIBLE);
				}
				if (!mOptedInSMS) {
					checkboxSMS.setVisibility(View.VISIBLE);
				}
				buttonSubmit.setVisibility(View.VISIBLE);
				
				buttonSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opt-ins already granted are always sent as true, so a resubmit cannot
						// withdraw them; with email already true and the SMS box checked this
						// sends (true, true).
						submit("rocksweeps",
								mFirstName,
								mLastName,
								mEmail,
								mZipCode, 
								mPhoneNumber, 
								mOptedInEmail ? true : checkboxEmail.isChecked(), 
								!mOptedInSMS ? checkboxSMS.isChecked() : true);
					}
				});
			}
						
			mergeAdapter.addView(v);
		}
		// display a form element
		else {
			// Entry form, shown when no stored id matches this fan zone.
			View v = mInflater.inflate(R.layout.item_fan_zone_rock_sweeps, null);
			((TextView)v.findViewById(R.id.fanZoneTitle)).setText(Util.emptyToDashes(mData.getTitle()));
			getAQuery().id(v.findViewById(R.id.fanZoneImage)).image(mData.getImageUrl());
			((TextView)v.findViewById(R.id.fanZoneDescription)).setText(Util.emptyToDashes(mData.getDescription()));
			((TextView)v.findViewById(R.id.fanZoneTerms)).setText(Util.emptyToDashes(mData.getTerms()));
			
			final EditText firstName = (EditText)v.findViewById(R.id.inputFirstName);
			final EditText lastName = (EditText)v.findViewById(R.id.inputLastName);
			final EditText email = (EditText)v.findViewById(R.id.inputEmail);
			final EditText zipCode = (EditText)v.findViewById(R.id.inputZipCode);
			final EditText phoneNumber = (EditText)v.findViewById(R.id.inputPhoneNumber);
			final CheckBox checkboxEmail = (CheckBox)v.findViewById(R.id.checkBoxEmail);
			final CheckBox checkboxSMS = (CheckBox)v.findViewById(R.id.checkBoxSms);
			
			Button buttonSubmit = (Button)v.findViewById(R.id.btnSubmit);
			buttonSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Field values are read at click time, so edits made after population are
					// sent.
					submit("rocksweeps",
							firstName.getText().toString(),
							lastName.getText().toString(),
							email.getText().toString(),
							zipCode.getText().toString(), 
							phoneNumber.getText().toString(), 
							checkboxEmail.isChecked(), 
							checkboxSMS.isChecked());
				}
			});
			
			// set last registered values
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			// Prefill from the last successful entry; with nothing stored, the text getters
			// default to null and the boxes to unchecked.
			firstName.setText(prefs.getString("firstName", null));
			lastName.setText(prefs.getString("lastName", null));
			email.setText(prefs.getString("email", null));
			zipCode.setText(prefs.getString("zipCode", null));
			phoneNumber.setText(prefs.getString("phoneNumber", null));
			checkboxEmail.setChecked(prefs.getBoolean("fzrsidemail", false));
			checkboxSMS.setChecked(prefs.getBoolean("fzrsidsms", false));
			
			mergeAdapter.addView(v);
		}
					
		mListView.setAdapter(mergeAdapter);
	}
	
	public void submit(String fanZoneId,
			String firstName,
			String lastName,
			String email, 
			String zipCode,
			String phoneNumber, 
			boolean emailOptIn, 
			boolean smsOptIn){
		
		// Only first and last name are checked; the other fields may be empty. On failure a dialog
		// is shown and no request is made.
		if (TextUtils.isEmpty(firstName)) {
			showErrorMessage(getString(R.string.error_first_name));
			return;
		}
		if (TextUtils.isEmpty(lastName)) {
			showErrorMessage(getString(R.string.error_last_name));
			return;
		}
		
		Bundle b = new Bundle();
		b.putString("fid",fanZoneId);
		b.putString("fn",firstName);
		b.putString("ln",lastName);
		b.putString("e",email);
		b.putString("zc",zipCode);
		b.putString("pn",phoneNumber);
		b.putBoolean("eoi",emailOptIn);
		b.putBoolean("soi",smsOptIn);

		// restartLoader drops any earlier opt-in loader, so each tap runs onCreateLoader again
		// with this Bundle.
		getLoaderManager().restartLoader(1, b, mFanZoneOptInCallbacks);
		
		// Page name is logged on every tap, before the result is known; with both opt-ins false,
		// concatenation yields "ROCK SWEEPS||null".
		String optInValue = null;
		if (emailOptIn && smsOptIn) {
			optInValue = "wantsEmail and wantsSMS";
		}
		else if (emailOptIn) {
			optInValue = "wantsEmail";
		}
		else if (smsOptIn) {
			optInValue = "wantsSMS";
		}
		Analytics.getInstance().page("ROCK SWEEPS"+"||"+optInValue,
				NascarApi.getInstance().getSelectedSeries());
	}
	
	/**
	 * The dialog is not cancelable by back or outside touch; only its OK button closes it.
	 */
	private void showErrorMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.error)).setMessage(msg).setCancelable(false).setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * True only when the stored "fzrsid" equals the given id; a null or empty id gives false, and
	 * the "" default never matches a non-empty id.
	 */
	private boolean isFormSubmitted(String fanZoneId) {
		Log.i(TAG, "isFormSubmitted: " + fanZoneId);
		if (TextUtils.isEmpty(fanZoneId)) { return false; }
		
		SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		String id = defaultSettings.getString("fzrsid", "");
		Log.i(TAG, "isFormSubmitted -> " + id.equals(fanZoneId));
		return id.equals(fanZoneId);
	}

	@Override
	public void refreshData() {
		// Fetches the record again and, through onLoadFinished, rebuilds the list.
		getLoaderManager().restartLoader(0, null, this);
	}
}
