/*
 * Binds News items to rows with a headline, a formatted date and an optional thumbnail. The
 * thumbnail prefers the second image URL, falls back to the first, and is hidden when both are
 * empty. Loading goes through AQuery with fast-scroll delay, and the optional item cap and
 * alternating backgrounds come from the base class.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.News;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class NewsAdapter extends NascarBaseAdapter<News> {

	public NewsAdapter(AQuery aq, List<News> items, LayoutInflater inflater, int maxNbItemsShown) {
		super(aq, items, inflater, maxNbItemsShown);
	}

	public NewsAdapter(AQuery aq, List<News> items, LayoutInflater inflater) {
		super(aq, items, inflater);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced in both branches below.
		ViewHolder holder = new ViewHolder();

		// Created lazily from the parent's context when no inflater was passed in.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(parent.getContext());
		}

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_news, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News item = mList.get(position);
		
		holder.titleView.setText(item.getHeadline());
		// The pattern gives the full weekday and month names, day of month, 12-hour time, AM/PM
		// marker and the short time-zone name. getDate must not return null here.
		holder.date.setText(item.getDate().toString(DateTimeFormat.forPattern("EEEE MMMM dd h:mm a z")));
		// imageUrl2 wins whenever it is non-empty; otherwise imageUrl is used, which may itself be
		// empty.
		String imageUrl = TextUtils.isEmpty(item.getImageUrl2())?item.getImageUrl():item.getImageUrl2();

		if (!TextUtils.isEmpty(imageUrl) ) {
			// Set visible again because a recycled row may have hidden the view for an item
			// without an image.
			holder.thumbView.setVisibility(View.VISIBLE);
			final AQuery aq = mAQuery.recycle(convertView);
			if (aq.shouldDelay(position, convertView, parent, imageUrl)) {
				aq.id(holder.thumbView).image(null, 1.0f);
			} else {
				// Float.MAX_VALUE is AQuery's preserve-ratio value, so the thumbnail keeps the
				// image's own aspect ratio rather than the square sizing used by MediaFileAdapter.
				aq.id(holder.thumbView).image(imageUrl, true, true, 0, 0, null, 0, Float.MAX_VALUE);
			}
		} else {
			// Hiding the view also stops a recycled row from showing the previous item's image.
			holder.thumbView.setVisibility(View.GONE);
		}
		
		setAlternatingBackground(convertView, position);

		return convertView;
	}

	class ViewHolder {
		private TextView titleView;
		private TextView date;
		private ImageView thumbView;
	}
}
