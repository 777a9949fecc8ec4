/*
 * Shows race-center entries, each with an icon, a label, two sub-labels and an optional live
 * badge. Callers append rows with addItem, and getView binds them by position, reusing inflated
 * rows through a ViewHolder stored in the view tag. A non-empty live label turns the main label
 * white and shows the badge, whose background is picked from the item's series string. addItem
 * does not notify observers, so rows added after the adapter is attached appear only after the
 * caller calls notifyDataSetChanged.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;

import java.util.ArrayList;
import java.util.List;

public class LiveRaceCenterAdapter extends BaseAdapter {

	/**
	 * Rows are kept in insertion order, and position indexes straight into this list.
	 */
	private List<Item> mItems = new ArrayList<Item>();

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
		// The position doubles as the id, since rows are only ever appended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with no parent, so the root element's layout attributes from XML
			// are not resolved against the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_race_center, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.raceCenterIcon);
			holder.label = (TextView) convertView.findViewById(R.id.raceCenterLabel);
			holder.subLabel1 = (TextView) convertView.findViewById(R.id.raceCenterSubLabel1);
			holder.subLabel2 = (TextView) convertView.findViewById(R.id.raceCenterSubLabel2);
			holder.liveLabel = (TextView) convertView.findViewById(R.id.raceCenterLiveLabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Item item = mItems.get(position);
		
		// Null or empty live label both count as not live.
		boolean isLive = !TextUtils.isEmpty(item.getLiveLabel());

		holder.icon.setImageResource(item.getIconResId());
		// Recycled rows may come from a live item, so the colour is set on every bind rather than
		// only at inflation.
		holder.label.setTextColor(parent.getContext().getResources().getColor(isLive?android.R.color.white:R.color.text_gray4));
		
		holder.label.setText(item.getLabel());
		holder.subLabel1.setText(item.getSubLabel1());
		holder.subLabel2.setText(item.getSubLabel2());

		if (isLive) {
			// Sprint Cup background is the default; "nationwide" and "trucks" override it, and any
			// other or null series keeps the default. Calling equals on the literal avoids a null
			// check on the series.
			int liveRaceCenterLabelBgResId = R.drawable.live_status_button_bg_sc;
			// The padding is read before the background changes, because setting a drawable
			// background can replace the view's padding with the drawable's own; it is restored
			// right after.
			int bottomPadding = holder.liveLabel.getPaddingBottom();
			int topPadding = holder.liveLabel.getPaddingTop();
			int rightPadding = holder.liveLabel.getPaddingRight();
			int leftPadding = holder.liveLabel.getPaddingLeft();
			if ("nationwide".equals(item.getSeries())) {
				liveRaceCenterLabelBgResId = R.drawable.live_status_button_bg_nw;
			} else if ("trucks".equals(item.getSeries())) {
				liveRaceCenterLabelBgResId = R.drawable.live_status_button_bg_cw;
			}
			holder.liveLabel.setBackgroundResource(liveRaceCenterLabelBgResId);
			holder.liveLabel.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			holder.liveLabel.setVisibility(View.VISIBLE);
			holder.liveLabel.setText(item.getLiveLabel());
		} else {
			// Must be hidden explicitly: a recycled row may have shown the badge for a previous
			// live item.
			holder.liveLabel.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Appends without notifying observers; see the class overview.
	 */
	public void addItem(int iconResId, String label, String subLabel1, String subLabel2, String liveLabel, String series) {
		mItems.add(new Item(iconResId, label, subLabel1, subLabel2, liveLabel, series));
	}

	/**
	 * Immutable value for one row; all fields are set once in the constructor.
	 */
	public class Item {
		private final int mIconResId;
		private final String mLabel;
		private final String mSubLabel1;
		private final String mSubLabel2;
		private final String mLiveLabel;
		private final String mSeries;

		public Item(int iconResId, String label, String subLabel1, String subLabel2, String liveLabel, String series) {
			mIconResId = iconResId;
			mLabel = label;
			mSubLabel1 = subLabel1;
			mSubLabel2 = subLabel2;
			mLiveLabel = liveLabel;
			mSeries = series;
		}

		public int getIconResId() {
			return mIconResId;
		}

		public String getLabel() {
			return mLabel;
		}

		public String getSubLabel1() {
			return mSubLabel1;
		}

		public String getSubLabel2() {
			return mSubLabel2;
		}

		public String getLiveLabel() {
			return mLiveLabel;
		}

		public String getSeries() {
			return mSeries;
		}
	}

	class ViewHolder {
		private ImageView icon;
		private TextView label;
		private TextView subLabel1;
		private TextView subLabel2;
		private TextView liveLabel;
	}
}
