/*
 * Keeps label and value pairs as two-element arrays in the base adapter's list and builds each row
 * view in code. Recycled rows are reused through a ViewHolder kept in the view's tag. addRow
 * refreshes the list at once, so rows can be added while the adapter is already attached to a list
 * view.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;

import java.util.ArrayList;

/**
 * Label and value rows of a driver's details, in the order they were added. Rows are display only
 * (see isEnabled).
 */
public class DriverDetailRowAdapter extends NascarBaseAdapter<String[]> {

	public DriverDetailRowAdapter() {
		super(null, new ArrayList<String[]>(), null);
	}

	public void addRow(String label, String value) {
		mList.add(new String[] { label, value });
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Built in code: a grey label on the left, the value beside it.
			Context context = parent.getContext();
			// 8 dp converted to pixels for this screen's density, e.g. 16 px at a density of 2;
			// rows get the full amount at the sides and half of it above and below.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());
			LinearLayout row = new LinearLayout(context);
			row.setPadding(padding, padding / 2, padding, padding / 2);
			holder = new ViewHolder();
			holder.label = new TextView(context);
			holder.label.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.label.setPadding(0, 0, padding, 0);
			holder.value = new TextView(context);
			holder.value.setTextColor(context.getResources().getColor(android.R.color.white));
			// Width 0 with weight 1 on both views gives label and value equal halves of the row,
			// whatever the length of their text.
			row.addView(holder.label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(holder.value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.setTag(holder);
			convertView = row;
		} else {
			// Only rows built by this adapter come back here, so the tag always holds a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		String[] row = getItem(position);
		holder.label.setText(row[0]);
		holder.value.setText(row[1]);

		setAlternatingBackground(convertView, position);

		return convertView;
	}

	class ViewHolder {
		private TextView label;
		private TextView value;
	}
}
