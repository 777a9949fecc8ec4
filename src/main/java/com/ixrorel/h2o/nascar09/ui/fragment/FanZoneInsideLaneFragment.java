/*
 * Shows the opt-in form for the "insidelane" fan zone, either as an editable form or, once a
 * submission has been saved, as a registered view that offers only the channels not yet opted
 * into. populateData chooses the layout by checking the stored "fzilid" preference, puts that one
 * row into a MergeAdapter and wires the submit button to submit. submit validates the input, packs
 * it into a Bundle and restarts loader 1. The callbacks copy the Bundle into the m* fields and run
 * FanZoneOptInLoader; on success they write those fields to the default SharedPreferences and call
 * populateData again, so the list switches to the registered view. The m* fields are therefore
 * shared between the registered view's click handler and the loader callbacks.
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
import com.ixrorel.h2o.nascar09.api.model.FanZoneOptIn;
import com.ixrorel.h2o.nascar09.loader.FanZoneOptInLoader;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

/**
 * Fan Zone Inside Lane Fragment
 * 
 */
public class FanZoneInsideLaneFragment extends BaseFragment {

	protected static final String TAG = "FanZoneInsideLaneFragment";


	/**
	 * Holds the single merged row; populateData gives it a new adapter on every call.
	 */
	private ListView mListView;
	/**
	 * Profile fields: loaded from preferences in the registered branch, overwritten from the
	 * loader Bundle in onCreateLoader, and written back to preferences after a successful opt-in.
	 */
	private String	mFirstName;
	private String	mLastName;
	private String	mEmail;
	private String	mZipCode;
	private String	mPhoneNumber;
	/**
	 * In the registered view, a true value leaves that channel's checkbox unshown and forces the
	 * flag to true on a resubmit.
	 */
	private boolean	mOptedInEmail;
	private boolean	mOptedInSMS;


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent because the ListView itself is the root view that this method
		// returns.
		mListView = (ListView) inflater.inflate(R.layout.listview, null);
		populateData();
		return mListView;
	}


	private void populateData()
	{
		MergeAdapter mergeAdapter = new MergeAdapter();

		if (isFormSubmitted())
		{
			// The registered layout has no input fields, so the stored values are read into the
			// fields for the click handler to resend.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			mFirstName = preferences.getString("firstName", null);
			mLastName = preferences.getString("lastName", null);
			mEmail = preferences.getString("email", null);
			mZipCode = preferences.getString("zipCode", null);
			mPhoneNumber = preferences.getString("phoneNumber", null);
			mOptedInEmail = preferences.getBoolean("fzilidemail", false);
			mOptedInSMS = preferences.getBoolean("fzilidsms", false);

			View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_fan_zone_registered, null);
			getAQuery().id(v.findViewById(R.id.fanZoneSprintLogo)).image(ServerOverride.apply("http://cdn.example/native/images/settings/nscm400_raceaudio_logo_sprint@2x.png"));
			
			TextView	fanZoneOptIn	= (TextView) v.findViewById(R.id.fanZoneOptIn);
			final CheckBox	emailCheckBox	= ((CheckBox) v.findViewById(R.id.checkBoxEmail));
			final CheckBox	smsCheckBox		= ((CheckBox) v.findViewById(R.id.checkBoxSms));
			Button		submitBtn		= (Button) v.findViewById(R.id.btnSubmit);
			
			// Both channels are already opted into, so every opt-in control is hidden and only the
			// registered layout remains.
			if (mOptedInEmail && mOptedInSMS)
			{
				fanZoneOptIn.setVisibility(View.GONE);
				emailCheckBox.setVisibility(View.GONE);
				smsCheckBox.setVisibility(View.GONE);
				submitBtn.setVisibility(View.GONE);
			}
			else
			{
				fanZoneOptIn.setVisibility(View.VISIBLE);
				
				// Only the missing channel's checkbox is made visible; a channel already opted
				// into keeps whatever visibility the layout gives it.
				if (!mOptedInEmail)
					emailCheckBox.setVisibility(View.VISIBLE);
				
				if (!mOptedInSMS)
					smsCheckBox.setVisibility(View.VISIBLE);
				
				submitBtn.setVisibility(View.VISIBLE);
				submitBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						// Channels already opted into are sent as true, so a resubmit never clears
						// them; for example, email stored as true with the SMS box ticked sends
						// submit(..., true, true).
						submit("insidelane", mFirstName, mLastName, mEmail, mZipCode, mPhoneNumber, mOptedInEmail ? true : emailCheckBox.isChecked(), mOptedInSMS ? true : smsCheckBox.isChecked());
					}
				});

			}
			mergeAdapter.addView(v);
		}
		else
		{
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_fan_zone_inside_lane, null);

			final EditText firstName = (EditText) v.findViewById(R.id.inputFirstName);
			final EditText lastName = (EditText) v.findViewById(R.id.inputLastName);
			final EditText email = (EditText) v.findViewById(R.id.inputEmail);
			final EditText zipCode = (EditText) v.findViewById(R.id.inputZipCode);
			final EditText phoneNumber = (EditText) v.findViewById(R.id.inputPhoneNumber);
			final CheckBox emailCheckBox = ((CheckBox) v.findViewById(R.id.checkBoxEmail));
			final CheckBox smsCheckBox = ((CheckBox) v.findViewById(R.id.checkBoxSms));
			final Button submitBtn = (Button) v.findViewById(R.id.btnSubmit);
			submitBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// Raw text is passed on; empty name fields reach submit as "" and are rejected
					// there.
					submit("insidelane", firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), zipCode.getText().toString(), phoneNumber.getText().toString(), emailCheckBox.isChecked(), smsCheckBox.isChecked());
				}
			});

			// Prefills the form from preferences; on first use the keys are absent, so the fields
			// get null text (shown as empty) and both boxes start unchecked.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			firstName.setText(preferences.getString("firstName", null));
			lastName.setText(preferences.getString("lastName", null));
			email.setText(preferences.getString("email", null));
			zipCode.setText(preferences.getString("zipCode", null));
			phoneNumber.setText(preferences.getString("phoneNumber", null));
			emailCheckBox.setChecked(preferences.getBoolean("fzilidemail", false));
			smsCheckBox.setChecked(preferences.getBoolean("fzilidsms", false));

			mergeAdapter.addView(v);
		}

		// Because the adapter is replaced, the second call from onLoadFinished swaps the form for
		// the registered view.
		mListView.setAdapter(mergeAdapter);
	}


	/**
	 * Checks run in order (first name, last name, then at least one channel), and only the first
	 * failure shows a dialog with no load; email, zip code and phone number are not checked.
	 */
	public void submit(String fanZoneId, String firstName, String lastName, String email, String zipCode, String phoneNumber, boolean optedInEmail, boolean optedInSMS)
	{
		if (TextUtils.isEmpty(firstName))
		{
			showErrorMessage(getString(R.string.error_first_name));
		}
		else if (TextUtils.isEmpty(lastName))
		{
			showErrorMessage(getString(R.string.error_last_name));
		}
		else if (!optedInEmail && !optedInSMS)
		{
			showErrorMessage(getString(R.string.error_email_or_sms));
		}
		else
		{
			Bundle b = new Bundle();
			b.putString("fid", fanZoneId);
			b.putString("fn", firstName);
			b.putString("ln", lastName);
			b.putString("e", email);
			b.putString("zc", zipCode);
			b.putString("pn", phoneNumber);
			b.putBoolean("eoi", optedInEmail);
			b.putBoolean("soi", optedInSMS);

			// restartLoader with id 1 discards any earlier opt-in loader, so onCreateLoader always
			// receives this Bundle.
			getLoaderManager().restartLoader(1, b, mFanZoneOptInCallbacks);
			
			// Validation guarantees at least one channel here, so the label is never null; email
			// only gives "INSIDE LANE||wantsEmail".
			String optInValue = null;
			if (optedInEmail && optedInSMS)
				optInValue = "wantsEmail and wantsSMS";
			else if (optedInEmail)
				optInValue = "wantsEmail";
			else if (optedInSMS)
				optInValue = "wantsSMS";
			// The page event is sent as soon as the loader starts, before its result is known.
			Analytics.getInstance().page("INSIDE LANE||" + optInValue, NascarApi.getInstance().getSelectedSeries());
		}
	}


	/**
	 * onCreateLoader overwrites the fragment's m* fields, and onLoadFinished persists exactly
	 * those values.
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<FanZoneOptIn>> mFanZoneOptInCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<FanZoneOptIn>>()
	{
		// Kept so it can be saved as "fzilid", which isFormSubmitted compares against.
		private String	mFanZoneId;


		public Loader<LoaderResult<FanZoneOptIn>> onCreateLoader(int id, Bundle args)
		{
			// args is never null, because submit is the only caller of restartLoader for this id
			// and always passes a Bundle.
			showLoading();
			mFanZoneId = args.getString("fid");
			mFirstName = args.getString("fn");
			mLastName = args.getString("ln");
			mEmail = args.getString("e");
			mZipCode = args.getString("zc");
			mPhoneNumber = args.getString("pn");
			mOptedInEmail = args.getBoolean("eoi");
			mOptedInSMS = args.getBoolean("soi");

			FanZoneOptInLoader loader = new FanZoneOptInLoader(getActivity(), mFanZoneId, mFirstName, mLastName, mEmail, mZipCode, mPhoneNumber, mOptedInEmail, mOptedInSMS);
			// forceLoad starts the load at once instead of waiting for the loader's own start
			// logic.
			loader.forceLoad();
			return loader;
		}


		public void onLoadFinished(Loader<LoaderResult<FanZoneOptIn>> loader, LoaderResult<FanZoneOptIn> result)
		{
			hideLoading();
			Exception exception = result.getException();
			if (exception == null)
			{
				FanZoneOptIn fanZoneOptInResutlt = result.getData();
				FanZoneOptIn.Error error = fanZoneOptInResutlt.getError();
				// A server-reported error shows a dialog, saves nothing and leaves the current
				// form in place.
				if (error == null)
				{
					// Save the preferences to the device
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
					SharedPreferences.Editor editor = preferences.edit();
					// Storing "fzilid" makes isFormSubmitted return true on the next populateData.
					editor.putString("fzilid", mFanZoneId);
					editor.putString("firstName", mFirstName);
					editor.putString("lastName", mLastName);
					editor.putString("email", mEmail);
					editor.putString("zipCode", mZipCode);
					editor.putString("phoneNumber", mPhoneNumber);
					editor.putBoolean("fzilidemail", mOptedInEmail);
					editor.putBoolean("fzilidsms", mOptedInSMS);
					// commit writes synchronously, so the values are stored before populateData
					// reads them; a false return is only logged.
					boolean result2 = editor.commit();
					Log.i(TAG, "onLoadFinished - Preferenced saved? " + result2);

					populateData();
				} 
				else
				{
					showErrorMessage(error.getMessage());
				}
			}
			else
			{
				// A loader exception uses the inherited error display instead of a dialog.
				setErrorText(result != null ? result.getException() : null);
				showError(false);
			}
		}


		public void onLoaderReset(Loader<LoaderResult<FanZoneOptIn>> loader)
		{
		}
	};


	/**
	 * The dialog cannot be cancelled by back or an outside tap; only the OK button closes it.
	 */
	private void showErrorMessage(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.error)).setMessage(msg).setCancelable(false).setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		builder.create().show();
	}


	/**
	 * True only when the stored "fzilid" equals "insidelane"; an absent key defaults to "", giving
	 * false.
	 */
	private boolean isFormSubmitted()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		if (preferences.getString("fzilid", "").equals("insidelane"))
			return true;
		else
			return false;
	}
}
