/*
 * Submits a fan zone sign-up through NascarApi on a background thread. The eight form values are
 * stored once at construction and passed on unchanged, so each load of the same loader sends the
 * same form.
 */
package com.ixrorel.h2o.nascar09.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.FanZoneOptIn;

/**
 * Sends one fan zone sign-up form. A refusal by the server comes back as data with an error; only a
 * failed call is returned as the exception.
 */
public class FanZoneOptInLoader extends AsyncTaskLoader<LoaderResult<FanZoneOptIn>> {
    private static final String TAG = "FanZoneOptInLoader";
    private final String mFanZoneId;
    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;
    private final String mZip;
    private final String mPhone;
    private final boolean mOptInEmail;
    private final boolean mOptInSms;

    public FanZoneOptInLoader(Context context, String fanZoneId, String firstName, String lastName,
                              String email, String zip, String phone, boolean optInEmail, boolean optInSms) {
        super(context);
        mFanZoneId = fanZoneId;
        mFirstName = firstName;
        mLastName = lastName;
        mEmail = email;
        mZip = zip;
        mPhone = phone;
        mOptInEmail = optInEmail;
        mOptInSms = optInSms;
    }

    @Override
    public LoaderResult<FanZoneOptIn> loadInBackground() {
        LoaderResult<FanZoneOptIn> result = new LoaderResult<>();
        try {
            // The argument order must match fanZoneOptIn's parameter list. Six neighbouring
            // arguments are all Strings and the last two both booleans, so a swap would still
            // compile and send fields under the wrong names.
            FanZoneOptIn data = NascarApi.getInstance().fanZoneOptIn(mFanZoneId, mFirstName, mLastName,
                    mEmail, mZip, mPhone, mOptInEmail, mOptInSms);
            result.setData(data);
        } catch (Exception e) {
            result.setException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A submission is sent only when a content change is pending. A plain restart of the loader
     * without one does not send the form again.
     */
    @Override
    protected void onStartLoading() {
        if (takeContentChanged())
            forceLoad();
    }
}
