/*
 * Wraps the Driver list read from the JSON key Driver. It can re-index that list as an
 * insertion-ordered map, keyed by one of four attributes chosen with the KEY_ constants.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Drivers {
		
	public static final String KEY_INTERNAL_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_CAR_NUMBER = "carNb";
	public static final String KEY_CAR_NUMBER_AND_NAME = "carNbName";
	
	@SerializedName("Driver")
	private List<Driver> mList = new ArrayList<Driver>();
	
	public Drivers() {}
	
	public List<Driver> getList() {
		return mList;
	}

	public void setList(List<Driver> list) {
		this.mList = list;
	}				
	
	/**
	 * Walks the list in order and puts each driver under the chosen attribute. A repeated key
	 * keeps its first position but maps to the last driver: car numbers 24, 48, 24 give two
	 * entries, with 24 first pointing to the third driver. A null list gives an empty map. An
	 * unrecognised key leaves driverKey null, so every driver lands under the null key and one
	 * entry remains.
	 */
	public LinkedHashMap<String,Driver> getMap(String key) {
		
		LinkedHashMap<String,Driver> map = new LinkedHashMap<String,Driver>();
				
		if( mList != null ) {

			String driverKey = null;

			for( Driver driver : mList ) {

				if( KEY_INTERNAL_ID.equals(key) ) {

					driverKey = driver.getInternalId();

				} else if( KEY_NAME.equals(key) ) { 

					driverKey = driver.getName();

				} else if( KEY_CAR_NUMBER.equals(key) ) { 

					driverKey = driver.getCarNumber();

				} else if( KEY_CAR_NUMBER_AND_NAME.equals(key) ) { 

					driverKey = Util.getDriverId(driver.getCarNumber(), driver.getName());
				}

				map.put(driverKey, driver);
			}
		}
		
		return map;
	}
	
	@Override
	public String toString() {
		
		StringBuilder retValue = new StringBuilder();
        
        retValue.append("Drivers ( ").append(super.toString()).append("    ")
        		.append("mList = ").append(this.mList).append("    ")
        		.append(" )");
        
        return retValue.toString();
	}
}
