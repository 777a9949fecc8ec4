/*
 * Holds one fantasy group read with Gson: a Label string plus its FantasyDriver list under the
 * JSON key Driver. The list starts empty, so getDrivers returns a list even when that key is
 * absent.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Fantasy {	
	
	@SerializedName("Label")
	private String mLabel;
	@SerializedName("Driver")
	private List<FantasyDriver> mDrivers = new ArrayList<FantasyDriver>();
		
	public Fantasy() {}
			
	public List<FantasyDriver> getDrivers() {
		return mDrivers;
	}

	public void setDrivers(List<FantasyDriver> driver) {
		this.mDrivers = driver;
	}
	
	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		this.mLabel = label;
	}
}
