/*
 * Shows a dialog grid of every activity that accepts a plain-text ACTION_SEND and, on a tap, sends
 * the share text straight to the chosen app. newInstance packs the subject, email body, share
 * message and analytics title into the fragment arguments. The click listener reads them back,
 * builds an explicit intent with getSendIntent, classifies the app by its label for analytics,
 * starts it and dismisses the dialog. Apps that also handle message/rfc822 receive the email body
 * instead of the short share message.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.dorvofen.praisepocketshare.PocketShareSession;

import java.util.List;

public class ShareDialogFragment extends DialogFragment {

	/**
	 * Values go through setArguments so they are restored with the fragment if the system
	 * recreates it.
	 */
	public static ShareDialogFragment newInstance(String subject, CharSequence emailBody, String shareMessage, String analyticsTitle) {
		
		ShareDialogFragment frag = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putString("subject", subject);
		args.putCharSequence("emailBody", emailBody);
		args.putString("shareMessage", shareMessage);
		args.putString("analyticsTitle", analyticsTitle);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frag_share_grid, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.grid);
		getDialog().setTitle(R.string.title_share);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.setType("text/plain");

		// The text/plain type decides which apps appear, one grid cell per resolved activity.
		List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
		gridView.setAdapter(new ShareIntentListAdapter(resInfo));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String subject = ShareDialogFragment.this.getArguments().getString("subject");
				CharSequence emailBody = ShareDialogFragment.this.getArguments().getCharSequence("emailBody");
				String shareMessage = ShareDialogFragment.this.getArguments().getString("shareMessage");
				String analyticsTitle = ShareDialogFragment.this.getArguments().getString("analyticsTitle");
				
				ResolveInfo item = (ResolveInfo) parent.getItemAtPosition(position);

				Intent intent = getSendIntent(item, subject, emailBody, shareMessage);
			
				// The label is lowercased so the substring checks below ignore case, e.g. "Gmail"
				// becomes "gmail" and matches "mail".
				String appName = item.activityInfo.applicationInfo.loadLabel(parent.getContext().getPackageManager()).toString().toLowerCase();
				
				PocketShareSession.PraisePocketShareNetwork network = null;

				// Checks run in order, so a label containing both "mail" and "text" counts as
				// email. A label matching nothing leaves network null, which is logged and passed
				// to analytics as is.
				if(appName != null) {
		             if(appName.contains("mail")) {
		            	 network = PocketShareSession.PraisePocketShareNetwork.PRAISE_EMAIL;
		             } else if(appName.contains("messaging") || appName.contains("text")) {
		            	 network = PocketShareSession.PraisePocketShareNetwork.PRAISE_TEXT;
		            	 
		             } else if(appName.contains("facebook") || appName.contains("seesmic")) {
		            	 network = PocketShareSession.PraisePocketShareNetwork.PRAISE_FACEBOOK;
		            	 
		             } else if(appName.contains("twitter") || appName.contains("ubersocial") || appName.contains("tweetdeck") || appName.contains("tweetcaster") || appName.contains("plume")) {
		            	 network = PocketShareSession.PraisePocketShareNetwork.PRAISE_TWITTER;
		            	 
		             }
		        }
				Log.d("", "appName = " + appName + " : network = " + ((network != null) ? network.toString() : null));
				
				Analytics.getInstance().share(analyticsTitle, network);
				
				getActivity().startActivity(intent);
				
				ShareDialogFragment.this.dismiss();
			}
		});
		
		return view;
	}
	
	/**
	 * setClassName targets the exact activity, so no chooser appears. EXTRA_TEXT starts as the
	 * share message and is overwritten with the email body when the chosen package also resolves a
	 * message/rfc822 send. The match is by package, so any activity of an email-capable app gets
	 * the email body.
	 */
	public Intent getSendIntent (ResolveInfo resolveInfo, String subject, CharSequence emailBody, String shareMessage) {
		
		// quick call to get the packagename of Email type
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		List<ResolveInfo> emailresInfo = getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
		
	   	final String packageName = resolveInfo.activityInfo.packageName;
	
	   	Intent intent = new Intent(Intent.ACTION_SEND);
	   
	   	intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);		
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // compare to see if type is email
        for (ResolveInfo emailResolveInfo : emailresInfo) {
        	 final String emailPackageName = emailResolveInfo.activityInfo.packageName;
             if (emailPackageName.equals(packageName)) {
            	 intent.putExtra(Intent.EXTRA_TEXT, emailBody);
             }
        }
		
        return intent;
	}
	
	
	/**
	 * Grid adapter over the resolved activities; each item's id is its position.
	 */
	public static class ShareIntentListAdapter extends BaseAdapter {
		
	    private final List<ResolveInfo> mItems;
	    
	    private LayoutInflater mInflater;
	    
	    public ShareIntentListAdapter(List<ResolveInfo> items) {
	        mItems = items;
	    }
	    
	    @Override
	    public int getCount() {
	        return mItems.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mItems.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public View getView(int pos, View convertView, ViewGroup parent) {
	        // The inflater is fetched lazily from the parent's context on the first getView,
	        // because the constructor receives no context.
	        if (mInflater == null) {
	           mInflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }
	        if (convertView == null) {
	           convertView = mInflater.inflate(R.layout.item_share, parent, false);
	        }
	        
	        TextView label = (TextView) convertView.findViewById(R.id.text1);
	        
	        ResolveInfo item = mItems.get(pos);
	        label.setText(item.activityInfo.applicationInfo.loadLabel(parent.getContext().getPackageManager()).toString());
	
	        Drawable loadIcon = item.activityInfo.applicationInfo.loadIcon(parent.getContext().getPackageManager());
	        // The icon goes in the top slot, so each cell shows the app icon above its label.
	        label.setCompoundDrawablesWithIntrinsicBounds(null, loadIcon, null, null);
	        
	        return convertView;
	    }
	}

}
