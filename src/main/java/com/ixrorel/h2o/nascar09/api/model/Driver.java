package com.ixrorel.h2o.nascar09.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Driver data as delivered by the API; the live stream URL is not mapped from JSON.
 */
public class Driver implements Parcelable {

	@SerializedName("Name")
	private String mName;

	@SerializedName("CarNumber")
	private String mCarNumber;

	@SerializedName("InternalID")
	private String mInternalId;

	@SerializedName("AbbrevName")
	private String mAbbrevName;

	@SerializedName("Birthdate")
	private String mBirthdate;

	/**
	 * Age is kept as the raw string the API sends, and nothing here parses or checks it.
	 */
	@SerializedName("Age")
	private String mAge;

	@SerializedName("HeadshotImageUrl")
	private String mHeadshotImageUrl;

	@SerializedName("HeadshotImageHiResUrl")
	private String mHeadshotImageHiResUrl;

	@SerializedName("DriverBadgeUrl")
	private String mDriverBadgeUrl;

	@SerializedName("PitPassBadgeUrl")
	private String mPitPassBadgeUrl;

	private String mLiveStreamUrl;

	/**
	 * Held as text, so a plain string comparison orders "10" before "9".
	 */
	@SerializedName("SortRank")
	private String mSortRank;

	/**
	 * Gson and code can both create an empty driver this way, with every field starting null.
	 */
	public Driver() {
		super();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Parcel strings carry no names,
	 * so moving one line here without the matching line there shifts every later value into the
	 * wrong field.
	 */
	public Driver(Parcel source) {
		super();

		setName(source.readString());
		setCarNumber(source.readString());
		setInternalId(source.readString());
		setAbbrevName(source.readString());
		setBirthdate(source.readString());
		setAge(source.readString());
		setHeadshotImageUrl(source.readString());
		setHeadshotImageHiResUrl(source.readString());
		setDriverBadgeUrl(source.readString());
		setPitPassBadgeUrl(source.readString());
		// The live stream URL travels through the parcel even though JSON never fills it, so a
		// value set in code survives the hand-off.
		setLiveStreamUrl(source.readString());
		setSortRank(source.readString());
	}

	/**
	 * @return the driverBadgeUrl
	 */
	public String getDriverBadgeUrl() {
		return mDriverBadgeUrl;
	}

	/**
	 * @param driverBadgeUrl
	 *            the driverBadgeUrl to set
	 */
	public void setDriverBadgeUrl(String driverBadgeUrl) {
		this.mDriverBadgeUrl = driverBadgeUrl;
	}

	/**
	 * @return the pitPassBadgeUrl
	 */
	public String getPitPassBadgeUrl() {
		return mPitPassBadgeUrl;
	}

	/**
	 * @param pitPassBadgeUrl
	 *            the pitPassBadgeUrl to set
	 */
	public void setPitPassBadgeUrl(String pitPassBadgeUrl) {
		this.mPitPassBadgeUrl = pitPassBadgeUrl;
	}

	/**
	 * @return the headshotImageHiResUrl
	 */
	public String getHeadshotImageHiResUrl() {
		return mHeadshotImageHiResUrl;
	}

	/**
	 * @param headshotImageHiResUrl
	 *            the headshotImageHiResUrl to set
	 */
	public void setHeadshotImageHiResUrl(String headshotImageHiResUrl) {
		this.mHeadshotImageHiResUrl = headshotImageHiResUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * @return the carNumber
	 */
	public String getCarNumber() {
		return mCarNumber;
	}

	/**
	 * @param carNumber
	 *            the carNumber to set
	 */
	public void setCarNumber(String carNumber) {
		this.mCarNumber = carNumber;
	}

	/**
	 * @return the internalId
	 */
	public String getInternalId() {
		return mInternalId;
	}

	/**
	 * @param internalId
	 *            the internalId to set
	 */
	public void setInternalId(String internalId) {
		this.mInternalId = internalId;
	}

	/**
	 * @return the abbrevName
	 */
	public String getAbbrevName() {
		return mAbbrevName;
	}

	/**
	 * @param abbrevName
	 *            the abbrevName to set
	 */
	public void setAbbrevName(String abbrevName) {
		this.mAbbrevName = abbrevName;
	}

	/**
	 * @return the birthdate
	 */
	public String getBirthdate() {
		return mBirthdate;
	}

	/**
	 * @param birthdate
	 *            the birthdate to set
	 */
	public void setBirthdate(String birthdate) {
		this.mBirthdate = birthdate;
	}

	/**
	 * @return the age
	 */
	public String getAge() {
		return mAge;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(String age) {
		this.mAge = age;
	}

	/**
	 * @return the headshotImageUrl
	 */
	public String getHeadshotImageUrl() {
		return mHeadshotImageUrl;
	}

	/**
	 * @param headshotImageUrl
	 *            the headshotImageUrl to set
	 */
	public void setHeadshotImageUrl(String headshotImageUrl) {
		this.mHeadshotImageUrl = headshotImageUrl;
	}

	/**
	 * @return the liveStreamUrl
	 */
	public String getLiveStreamUrl() {
		return mLiveStreamUrl;
	}

	/**
	 * @param liveStreamUrl
	 *            the liveStreamUrl to set
	 */
	public void setLiveStreamUrl(String liveStreamUrl) {
		this.mLiveStreamUrl = liveStreamUrl;
	}

	/**
	 * @return the sortRank
	 */
	public String getSortRank() {
		return mSortRank;
	}

	/**
	 * @param sortRank the sortRank to set
	 */
	public void setSortRank(String sortRank) {
		this.mSortRank = sortRank;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getName());
		dest.writeString(this.getCarNumber());
		dest.writeString(this.getInternalId());
		dest.writeString(this.getAbbrevName());
		dest.writeString(this.getBirthdate());
		dest.writeString(this.getAge());
		dest.writeString(this.getHeadshotImageUrl());
		dest.writeString(this.getHeadshotImageHiResUrl());
		dest.writeString(this.getDriverBadgeUrl());
		dest.writeString(this.getPitPassBadgeUrl());
		dest.writeString(this.getLiveStreamUrl());
		dest.writeString(this.getSortRank());
	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		// Includes super.toString(), the class name and identity hash, so two drivers with equal
		// values still print differently.
		builder.append("Driver ( ").append(super.toString())
		.append("    mName = ").append(this.mName)
		.append("    mCarNumber = ").append(this.mCarNumber)
		.append("    mInternalId = ").append(this.mInternalId) 
		.append("    mAbbrevName = ").append(this.mAbbrevName) 
		.append("    mBirthdate = ").append(this.mBirthdate) 
		.append("    mAge = ").append(this.mAge) 
		.append("    mHeadshotImageUrl = ").append(this.mHeadshotImageUrl) 
		.append("    mHeadshotImageHiResUrl = ").append(this.mHeadshotImageHiResUrl) 
		.append("    mDriverBadgeUrl = ").append(this.mDriverBadgeUrl) 
		.append("    mPitPassBadgeUrl = ").append(this.mPitPassBadgeUrl) 
		.append("    mLiveStreamUrl = ").append(this.mLiveStreamUrl) 
		.append("     )");

		return builder.toString();
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparceling, so it must stay
	 * public, static and so named.
	 */
	public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
		@Override
		public Driver createFromParcel(Parcel source) {
			return new Driver(source);
		}

		@Override
		public Driver[] newArray(int size) {
			return new Driver[size];
		}
	};

}
