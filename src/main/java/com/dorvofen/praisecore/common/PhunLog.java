/*
 * Wraps android.util.Log behind tag constants that are shared across the library. Debug, info and
 * verbose messages are dropped unless setShowLog(true) has been called, while warnings and errors
 * always reach the log.
 */
package com.dorvofen.praisecore.common;

import android.util.Log;

public class PhunLog
{
    public static final String LOG_PRAISE = "PRAISE";
    public static final String LOG_PHUNDEALS = "PRAISE_PHUNDEALS";
    public static final String LOG_PHUNPROMO = "PRAISE_PHUNPROMO";
    public static final String LOG_PHUNADS = "PRAISE_PHUNADS";
    public static final String LOG_PHUNANALYTICS = "PRAISE_ANALYTICS";
    
    // private flag.  Log/use only for non production version
	private static boolean localNoProd = false;

	/**
	 * Sets the one static flag that gates d, i and v for every caller; it is false until this is
	 * called.
	 */
	public static void setShowLog(boolean p_enabled)
	{
		localNoProd = p_enabled;
	}

	public static void d(String tag, String msg)
	{
    	if ( localNoProd )
    		Log.d(tag, msg);
    }
    
    public static void i(String tag, String msg)
    {
    	if ( localNoProd )
    		Log.i(tag, msg);
    }
    
    public static void v(String tag, String msg)
    {
    	if ( localNoProd )
    		Log.v(tag, msg);
    }
    
    public static void w(String tag, String msg)
    {
    	Log.w(tag, msg);
    }
    
    public static void e(String tag, String msg)
    {
    	Log.e(tag, msg);
    }
}
