package com.dorvofen.praisecore.common;

import android.content.Intent;
import android.net.Uri;

import com.dorvofen.praisecore.configmanager.PRAISEConfigManager;
import com.dorvofen.praisecore.configmanager.ServerJsonManager;

/**
 * Launch app store
 *
 */
public class PhunMarketIntent extends Intent
{
	/**
	 * Launches the configured market/store page.
	 * 
	 * @param tag, Log tag
	 */
	public PhunMarketIntent(String tag)
	{
		// The data URI set below decides which app handles the view.
		super(Intent.ACTION_VIEW);
		
		// The store URL is read only when a config manager exists. A null or empty URL falls back
		// to a bare market details URI with no app id.
		if (PRAISEConfigManager.getConfigManager() != null)
		{
			String storeUrl = new ServerJsonManager().getInformationStoreUrl();	
			if (storeUrl != null && storeUrl.length() > 0)
			{
				setData(Uri.parse(storeUrl));
			}
			else
			{
	        	// Fall back to the Market details page.
	        	setData(Uri.parse("market://details"));
	        	PhunLog.w(tag, "Cannot retrieve store url. Redirecting to Google Play.");
			}
		}
		else
		{
        	// Fall back to the Market details page.
        	setData(Uri.parse("market://details"));
        	PhunLog.w(tag, "Cannot launch store url. PRAISEConfigManager is null");
		}
	}
	
	/**
	 * Launches the market/store page of the specified uri.
	 * 
	 * @param tag, Log tag
	 * @param appUrl, caller specified uri
	 */
	public PhunMarketIntent(String tag, String appUrl)
	{
		super(Intent.ACTION_VIEW);
		// The caller's URL is used unchecked; a null appUrl makes Uri.parse throw.
		setData(Uri.parse(appUrl));
	}

}
