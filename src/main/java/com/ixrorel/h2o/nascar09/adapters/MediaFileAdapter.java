/*
 * Binds MediaFile objects to rows showing a title, a description and a thumbnail loaded through
 * AQuery. Rows are reused via a ViewHolder tag, and the base class supplies the list, the count
 * cap and the alternating row backgrounds.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.MediaFile;

import java.util.List;

public class MediaFileAdapter extends NascarBaseAdapter<MediaFile>{
	
	public MediaFileAdapter(AQuery aq, List<MediaFile> items, LayoutInflater inflater) {
		super(aq, items, inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced in both branches below.
		ViewHolder holder = new ViewHolder();

		// Created lazily from the parent's context when the constructor was given no inflater.
		if(mInflater == null){
			mInflater = LayoutInflater.from(parent.getContext());
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_media, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.descView = (TextView) convertView.findViewById(R.id.item_desc);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MediaFile item = mList.get(position);

		holder.titleView.setText(item.getTitle());
		holder.descView.setText(item.getDescription());
		
		// recycle points the shared AQuery at this row, so the id and image calls below act on
		// this row's views.
		final AQuery aq = mAQuery.recycle(convertView); 

		// When AQuery asks to delay this URL, the thumbnail is cleared instead of loading, so a
		// recycled row does not keep showing the previous item's picture.
		if (aq.shouldDelay(position, convertView, parent, item.getImageUrl())) { 
			aq.id(holder.thumbView).image(null, 1.0f); 
		} else { 
			// Uses the memory and file caches, no target width, no fallback, preset or animation,
			// and an aspect ratio of 1.0, so the view is sized square.
			aq.id(holder.thumbView).image(item.getImageUrl(), true, true, 0, 0, null, 0, 1.0f); 
		}   
		
		// Background chosen by position in the base class, so it is reapplied on every bind.
		setAlternatingBackground(convertView, position);

		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView descView;
		private ImageView thumbView;
	}
}
