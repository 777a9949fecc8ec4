/*
 * Renders video media files as item_video rows with title, formatted date, category and a
 * thumbnail loaded through AQuery. Rows are reused through a ViewHolder tag, and unlike the stream
 * rows, all four views stay visible.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class VideoMediaFileAdapter extends NascarBaseAdapter<VideoMediaFile> {
	class ViewHolder {
		private TextView titleView;
		private TextView categoryView;
		private TextView dateView;
		private ImageView thumbView;
	}
	
	public VideoMediaFileAdapter(AQuery aQuery, List<VideoMediaFile> videos, LayoutInflater inflater) {
		super(aQuery, videos, inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// Uses the parent's context when no inflater was supplied.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(parent.getContext());
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_video, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.categoryView = (TextView) convertView.findViewById(R.id.item_category);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoMediaFile vmf = mList.get(position);
		holder.titleView.setText(vmf.getTitle());
		// The pattern gives a short month name, an unpadded day, the year, then 12-hour time, an
		// AM/PM marker and the zone name.
		holder.dateView.setText(vmf.getDate().toString(DateTimeFormat.forPattern("MMM d, Y h:mm a z")));
		holder.categoryView.setText(vmf.getCategory());
		
		// Load thumbnail through AQuery (async)
		AQuery aq = mAQuery.recycle(convertView);
		
		// Only set image if not flinging or image is cached
		if (aq.shouldDelay(position, convertView, parent, vmf.getImageUrl())) {
			// The thumbnail is cleared while flinging unless it is cached, so a recycled row
			// doesn't show the previous video's image.
			aq.id(holder.thumbView).image(null, 1.0f);
		} else {
			// Float.MAX_VALUE is AQuery's RATIO_PRESERVE value, so the view follows the image's
			// aspect ratio.
			aq.id(holder.thumbView).image(vmf.getImageUrl(), 
					true, true, 0, 0, null, 0, Float.MAX_VALUE);
		}
		
		setAlternatingBackground(convertView, position);
		
		return convertView;
	}
}
