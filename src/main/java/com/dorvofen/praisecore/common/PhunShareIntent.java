/*
 * Builds a plain-text ACTION_SEND intent that shares the app by filling the subject and text
 * extras. Subject and text given by the caller are used when both are non-null. Otherwise the
 * share message from ServerJsonManager is used with the store URL filled in, and when that message
 * is missing, fixed English sentences built from the app label and store URL are used.
 */
package com.dorvofen.praisecore.common;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.dorvofen.praisecore.common.helpers.ConvertUtils;
import com.dorvofen.praisecore.configmanager.ServerJsonManager;

/**
 * Share intent helper.
 * 
 */
public class PhunShareIntent extends Intent {
	
	/** default constructor for not providing any extras */
	public PhunShareIntent() {
		// Passing all nulls forces the config or default path, and the null context skips the
		// PackageManager label fallback.
		this(null, null, null, null, null);
	}

	public PhunShareIntent (Context context, String emailSubject, String customMessageSubject, String customMessageText, String customMessageUrl){
		// The static method fills this intent, and the same method can fill any existing Intent.
		setPhunShareIntent (context, emailSubject, this, customMessageSubject, customMessageText, customMessageUrl);
	}

	public static void setPhunShareIntent (Context context, String emailSubject, Intent intentShare, String customMessageSubject, String customMessageText, String customMessageUrl)
	{
		String sSubjectTransformed = null;
		String sTextTransformed = null;
		String sSubjectCustomMessage = null;
		String sTextCustomMessage = null;
		String sAppLabel = null;
		String sStoreUrl = null;
		
		intentShare.setAction(Intent.ACTION_SEND);
		intentShare.setType("text/plain");
		
		// Both values are needed; if only one is given, both are ignored and the config path is
		// taken.
		if ( customMessageSubject != null && customMessageText != null )
		{			
			sSubjectCustomMessage = customMessageSubject;
			sSubjectTransformed =  Html.fromHtml (sSubjectCustomMessage).toString();
			// Text is HTML-decoded and then cleaned, while the subject is only decoded.
			sTextCustomMessage = ConvertUtils.cleanFromHtml (Html.fromHtml(customMessageText).toString());
			
			intentShare.putExtra(Intent.EXTRA_SUBJECT, sSubjectTransformed);
			intentShare.putExtra(Intent.EXTRA_TEXT, sTextCustomMessage);
		}
		else
		{	
			ServerJsonManager configMgr = new ServerJsonManager();
			
			sAppLabel = configMgr.getInformationAppName();
			// The app name from config comes first; the PackageManager label is used only when
			// that is null and a context exists.
			if ( sAppLabel == null && context != null )
				sAppLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();

	    	sStoreUrl = configMgr.getInformationStoreUrl();
	    	// Subject and text come from the same share message. Only the text goes through
	    	// String.format, so "Get it at %s" becomes "Get it at " plus the store URL, or "null"
	    	// when the URL is null.
	    	sSubjectCustomMessage = configMgr.getShareMessage();
	    	sTextCustomMessage = configMgr.getShareMessage();
	    	
	    	if ( sTextCustomMessage != null && sSubjectCustomMessage != null )
	    	{	
	    		sTextCustomMessage = ConvertUtils.cleanFromHtml(sTextCustomMessage);
	    		sTextCustomMessage = String.format(sTextCustomMessage, sStoreUrl);
	
	    		sSubjectTransformed =  Html.fromHtml (sSubjectCustomMessage).toString();
	    		sTextTransformed =  Html.fromHtml (sTextCustomMessage).toString();
	    		
				intentShare.putExtra(Intent.EXTRA_SUBJECT, sSubjectTransformed);
				intentShare.putExtra(Intent.EXTRA_TEXT, sTextTransformed);
	    	}
	    	else
	    		addDefaultExtras (sAppLabel,sStoreUrl,intentShare);
		}
	}
	
	/**
	 * The subject uses the label when one exists. The store URL appears only when both label and
	 * URL are non-null, and the text extras are the Spanned results of Html.fromHtml rather than
	 * Strings.
	 */
	private static void addDefaultExtras (String sAppLabel, String sStoreUrl, Intent intentShare)
	{
        if ( sAppLabel != null )
    		intentShare.putExtra(Intent.EXTRA_SUBJECT, "Check out " + sAppLabel);
        else
    		intentShare.putExtra(Intent.EXTRA_SUBJECT, "Check out this app ");
        
        if ( sAppLabel != null )
        {
        	if ( sStoreUrl != null )
                intentShare.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I found the Android app "
                		+ sAppLabel + " and wanted to share it with you." + "" +
                		"Check it out at: " + sStoreUrl));
        	else
                intentShare.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I found the Android app " + sAppLabel + " and wanted to share it with you."));
        }
        else
            intentShare.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I found a great app and wanted to share it with you."));
	}
}
