/*
 * Builds share text for a photo and shows it in a ShareDialogFragment. doSharePhoto formats a
 * subject, an HTML email body and a plain message, then passes them to doShareLink, which replaces
 * any share dialog already showing.
 */
package com.ixrorel.h2o.nascar09.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;
import com.ixrorel.h2o.nascar09.ui.fragment.ShareDialogFragment;

/**
 * Share helpers that take the calling Activity as a parameter.
 */
public class ShareUtil {

	public static void doSharePhoto(FragmentActivity owner, PhotoMediaFile photo, String analyticsTitle) {

		String shareSubject = owner.getString(R.string.share_subject_email, photo.getCaption());
		
		// The email body is HTML formatted
		String emailBody = owner.getString(R.string.share_message_email, "Photo", photo.getCaption(), "", photo.getImageUrl());
		// fromHtml turns the formatted markup into styled text for the email.
		CharSequence emailBodySpanned = Html.fromHtml(emailBody);

		// Plain share message with the caption and link
		String shareMessage = owner.getString(R.string.share_message, "PHOTO", photo.getCaption(), photo.getImageUrl());
		doShareLink(owner, shareSubject, emailBodySpanned, shareMessage, analyticsTitle);
	}
	
	public static void doShareLink(FragmentActivity owner, String shareSubject, CharSequence emailBodySpanned, String shareMessage, String analyticsTitle) {
		
		FragmentTransaction ft = owner.getSupportFragmentManager().beginTransaction();
		// The same "shareDialog" tag is used to find and to show the dialog, so a previous one is
		// removed in the same transaction before the new one appears.
		Fragment prev = owner.getSupportFragmentManager().findFragmentByTag("shareDialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Adding to the back stack lets Back undo this transaction and dismiss the dialog.
		ft.addToBackStack(null);

		// Create and show the dialog.
		ShareDialogFragment newFragment = ShareDialogFragment.newInstance(shareSubject , emailBodySpanned, shareMessage, analyticsTitle);
		newFragment.show(ft, "shareDialog");
	}
}
