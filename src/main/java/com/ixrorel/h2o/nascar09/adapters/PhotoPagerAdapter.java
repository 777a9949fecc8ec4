/*
 * Pages through photos for a view pager, inflating one page per item with an image, an optional
 * caption and a shared click listener. Images load through AQuery. Pages are built fresh in
 * instantiateItem and removed in destroyItem, and isViewFromObject works because the key returned
 * for each position is the page view itself. setItems does not notify, so the caller must call
 * notifyDataSetChanged after replacing the list on an attached pager.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

	private List<PhotoMediaFile> mItems;
	private LayoutInflater mInflater;
	/**
	 * The same listener is set on every page, so it must work out the clicked photo itself.
	 */
	private View.OnClickListener mOnClickListner;
	private final AQuery mAQuery;
	private final boolean mShowCaption;

	public PhotoPagerAdapter(List<PhotoMediaFile> items, View.OnClickListener onClickListener, AQuery aQuery, boolean showCaption) {
		setItems(items);
		mOnClickListner = onClickListener;
		mAQuery = aQuery;
		mShowCaption = showCaption;
	}

	public void setItems(List<PhotoMediaFile> items) {
		mItems = items;
	}

	/**
	 * Returns null when there is no list; otherwise the list's own bounds checking applies.
	 */
	public Object getItemAtPosition(int position) {
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoMediaFile item = mItems.get(position);

		// The inflater is recreated here after destroyItem clears it.
		if (mInflater == null) {
			mInflater = LayoutInflater.from(container.getContext());
		}

		// No parent is passed because the page is added to the container explicitly below.
		View view = mInflater.inflate(R.layout.item_photo, null);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		TextView caption = (TextView) view.findViewById(R.id.caption);
		caption.setText(item.getCaption());
		caption.setVisibility(mShowCaption ? View.VISIBLE : View.GONE);
		view.setOnClickListener(mOnClickListner);

		// Uses the memory and file caches and a 1.0 ratio, so the photo view is sized square.
		mAQuery.id(photo).image(item.getImageUrl(), true, true, 0, 0, null, 0, 1.0f);

		// The pager expects instantiateItem to attach the page to the container itself.
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		// Cleared so the next instantiateItem takes a fresh inflater from the container's context.
		mInflater = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
