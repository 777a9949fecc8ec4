/*
 * Holds the permission name string used for cloud-to-device messaging.
 */
package com.ixrorel.h2o.nascar09;

public final class Manifest 
{
	
	public Manifest() 
	{
		
	}
	
	
	public static final class permission 
	{
		public static final String C2D_MESSAGE = "com.ixrorel.h2o.nascar09.permission.C2D_MESSAGE";
	}
}
