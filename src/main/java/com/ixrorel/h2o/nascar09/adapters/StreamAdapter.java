/*
 * Renders streams as rows of the shared item_video layout, with the thumbnail and category hidden.
 * Each row shows either a live marker or the description, depending on whether the stream is live.
 * Row views are cached in a ViewHolder tag, and thumbnails are requested through AQuery unless the
 * list is flinging and the image isn't cached.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.Stream;

import java.util.List;

public class StreamAdapter extends NascarBaseAdapter<Stream> {
	class ViewHolder {
		private TextView titleView;
		private TextView categoryView;
		private TextView dateView;
		private ImageView thumbView;
		private TextView liveNow;
	}
	
	public StreamAdapter(AQuery aQuery, List<Stream> streams, 
			LayoutInflater inflater) {
		super(aQuery, streams, inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// Falls back to the parent's context when no inflater was supplied.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(parent.getContext());
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_video, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.liveNow = (TextView) convertView.findViewById(R.id.item_live_now);
			// Padding is applied once, when the row is first inflated; recycled rows keep it.
			int padding = parent.getResources().getDimensionPixelSize(R.dimen.live_now);
			holder.liveNow.setPadding(padding, padding, padding, padding);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
			// Thumbnail and category are hidden only at inflation, and nothing below makes them
			// visible again.
			holder.thumbView.setVisibility(ViewGroup.GONE);
			holder.categoryView = (TextView) convertView.findViewById(R.id.item_category);
			holder.categoryView.setVisibility(ViewGroup.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Stream s = mList.get(position);
		
		if (s.isLive()) {
			holder.liveNow.setVisibility(ViewGroup.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden view's space, so the row layout doesn't
			// shift between live and non-live streams.
			holder.dateView.setVisibility(ViewGroup.INVISIBLE);
		} else {
			holder.dateView.setVisibility(ViewGroup.VISIBLE);
			holder.liveNow.setVisibility(ViewGroup.INVISIBLE);
		}
		
		holder.titleView.setText(s.getTitle());
		// The date view carries the description text.
		holder.dateView.setText(s.getDescription());
		
		// Load thumbnail through AQuery (async)
		AQuery aq = mAQuery.recycle(convertView);
		
		// Only set image if not flinging or image is cached
		if (aq.shouldDelay(position, convertView, parent, s.getThumbnailUrl())) {
			// While flinging with nothing cached, the thumbnail is cleared so a recycled row shows
			// no stale image.
			aq.id(holder.thumbView).image(null, 1.0f);
		} else {
			aq.id(holder.thumbView).image(s.getThumbnailUrl(), true, true, 0, 0, null, 0);
		}
		
		setAlternatingBackground(convertView, position);
		
		return convertView;
	}
}
