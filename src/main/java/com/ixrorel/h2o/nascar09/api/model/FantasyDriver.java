/*
 * Extends Driver with fantasy fields read from JSON: Rank, StatLabel, StatValue and ChangeRank. It
 * also builds a placeholder row through a separate constructor. It copies eight string values to
 * and from a Parcel, and the constructor and writeToParcel must use one fixed order.
 */
package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

public class FantasyDriver extends Driver {
	
	// Placeholder entry that invites the user to add a fantasy driver
	public FantasyDriver(boolean isFake) {
		super();
		setName("Add a Fantasy Driver");		
		setAbbrevName("Add a Fantasy Driver");		
		setDriverBadgeUrl(ServerOverride.apply("http://media.example/assets/badges/other/nscm005_fantasy_btn_add@2x.png"));
		setRank("");		
		setChangeRank("");		
		// This row gets id -1 and empty rank text instead of real values. The badge address goes
		// through ServerOverride.apply before it is stored.
		setInternalId("-1");
		
	}
	
	/**
	 * Reads eight strings in exactly the order writeToParcel writes them, after passing the parcel
	 * to Driver's constructor. Parcel reads are positional, so reordering either side shifts every
	 * later value into the wrong field.
	 */
	public FantasyDriver(Parcel in) {
		super(in);
		setName(in.readString());
		setCarNumber(in.readString());
		setInternalId(in.readString());
		setAbbrevName(in.readString());
		setRank(in.readString());
		setStatLabel(in.readString());
		setStatValue(in.readString());
		setChangeRank(in.readString());
	}
	
	@SerializedName("Rank")
	private String mRank;
	@SerializedName("StatLabel")
	private String mStatLabel;
	@SerializedName("StatValue")
	private String mStatValue;
	@SerializedName("ChangeRank")
	private String mChangeRank;
	
	public String getRank() {
		return mRank;
	}
	
	public void setRank(String rank) {
		this.mRank = rank;						
	}

	public String getStatLabel() {
		return mStatLabel;
	}
	
	public void setStatLabel(String statLabel) {
		this.mStatLabel = statLabel;						
	}

	public String getStatValue() {
		return mStatValue;
	}
	
	public void setStatValue(String statValue) {
		this.mStatValue = statValue;						
	}

	public void setChangeRank(String changeRank) {		
		this.mChangeRank = changeRank;
	}

	public String getChangeRank() {
		return mChangeRank;
	}	
	
	/**
	 * Writes these eight strings in the order the Parcel constructor reads them. A new field must
	 * be added at the same position in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getCarNumber());
		dest.writeString(getInternalId());
		dest.writeString(getAbbrevName());
		dest.writeString(getRank());
		dest.writeString(getStatLabel());
		dest.writeString(getStatValue());
		dest.writeString(getChangeRank());		
	}
}
