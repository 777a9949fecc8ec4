package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the dashboard feed: the live State under the "state" key. Parcelable so the
 * DashboardService can hand it to its clients and fragments can keep it in their arguments.
 */
public class Dashboard implements Parcelable {

    @SerializedName("state")
    private State mState;

    public Dashboard() {
        // DEFAULT
    }

    public State getState() {
        return mState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mState, flags);
    }

    public Dashboard(Parcel in) {
        mState = in.readParcelable(State.class.getClassLoader());
    }

    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };
}
