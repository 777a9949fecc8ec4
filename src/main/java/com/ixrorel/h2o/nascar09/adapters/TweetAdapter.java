/*
 * Renders tweets as rows showing screen name, age and text, with a thumbnail. When a ClickSpan
 * listener has been set, each link that ClickSpan.PATTERN finds in the text becomes a clickable
 * yellow span reporting to that listener; with no listener the text stays plain. The listener is
 * read on every getView, so rows already bound before it is set stay unlinked until they are bound
 * again.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.util.ClickSpan;

import java.util.List;
import java.util.regex.Matcher;

public class TweetAdapter extends NascarBaseAdapter<Tweet> {
	class ViewHolder {
		private TextView titleView;
		private TextView timeView;
		private TextView descView;
		private ImageView thumbView;
	}
	
	/**
	 * Null by default; set through setOnClickListener.
	 */
	private ClickSpan.OnClickListener mOnClickListener;
	
	public TweetAdapter(AQuery aQuery, List<Tweet> tweets, LayoutInflater inflater) {
		super(aQuery, tweets, inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		if (mInflater == null) {
			mInflater = LayoutInflater.from(parent.getContext());
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_tweet, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);			
			holder.descView = (TextView) convertView.findViewById(R.id.item_desc);			
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Tweet t = mList.get(position);
		holder.titleView.setText(t.getScreenName());
		holder.timeView.setText(t.getAge());
		holder.descView.setText(t.getText());
		
		if (mOnClickListener != null) {
			// The text is read back from the view, so matching works on exactly what is displayed.
			String tweet = holder.descView.getText().toString();
			Matcher matcher = ClickSpan.PATTERN.matcher(tweet);
			
			while (matcher.find()) {
				// The link starts at group 1, so anything the pattern matches before that group is
				// left out; it ends at the end of the whole match.
				String originalLink = tweet.subSequence(matcher.start(1), matcher.end()).toString();
				int count = originalLink.length();
				// A trailing period or comma is treated as punctuation: a ten-character match
				// ending in ',' is passed on as its first nine characters. At most one such
				// character is removed.
				if (originalLink.charAt(count - 1) == '.' || originalLink.charAt(count - 1) == ',') {
					originalLink = originalLink.substring(0, count - 1);
				}
				// Each match gets its own clickify call on the same view, in the yellow color.
				ClickSpan.clickify(holder.descView, originalLink, parent.getResources().getColor(R.color.yellow), mOnClickListener);
			}
		}
		
		// A focusable child in a ListView row stops the row from receiving item clicks, so focus
		// is turned off each time the row is bound.
		holder.descView.setFocusable(false);
		
		// Load thumbnail through AQuery (async)
		AQuery aq = mAQuery.recycle(convertView);
		
		// Only set image if not flinging or image is cached
		String imageUrl = t.getProfileImageUrl() != null ? t.getProfileImageUrl() : t.getImageUrl();
		if (aq.shouldDelay(position, convertView, parent, imageUrl)) {
			aq.id(holder.thumbView).image(null, 1.0f);
		} else {
			// Loaded with memory and file caching and an aspect ratio argument of 1.0f.
			aq.id(holder.thumbView).image(imageUrl, 
					true, true, 0, 0, null, 0, 1.0f);
		}
		
		setAlternatingBackground(convertView, position);
		
		return convertView;
	}
	
	public ClickSpan.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(ClickSpan.OnClickListener listener) {
		mOnClickListener = listener;
	}
}
