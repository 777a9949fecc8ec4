/*
 * Lists scheduled programs as a row with a start time and a title. The time is tinted with the
 * colour of whichever series the NascarApi passed in reports as selected. Every row is disabled,
 * so the list is display only. Unlike LeftMenuAdapter, the series colour is looked up on every
 * bind, so rows follow a series change once they are redrawn.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class ProgramAdapter extends NascarBaseAdapter<NascarOnSpeed.Program> {

	/**
	 * Queried on every bind to pick the time colour.
	 */
	private NascarApi mApi;

	public ProgramAdapter(AQuery aq, List<NascarOnSpeed.Program> items, LayoutInflater inflater, NascarApi api) {
		super(aq, items, inflater);
		mApi = api;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes every row unclickable and unselectable.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced in both branches below.
		ViewHolder holder = new ViewHolder();

		if (mInflater == null) {
			mInflater = LayoutInflater.from(parent.getContext());
		}

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_program, null);
			holder.time = (TextView) convertView.findViewById(R.id.programTime);
			holder.name = (TextView) convertView.findViewById(R.id.programName);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NascarOnSpeed.Program item = mList.get(position);

		// "hh:mm a" pads the hour to two digits, so 14:05 shows as "02:05 PM".
		holder.time.setText(item.getStartDate().toString(DateTimeFormat.forPattern("hh:mm a")));

		// Nationwide is checked before trucks, and Sprint Cup is the fallback. The colour is set
		// on every bind because a recycled row may carry another series' colour.
		if (mApi.isNationwideSeriesSelected()) {
			holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.theme_nationwide));
		} else if (mApi.isTrucksSeriesSelected()) {
			holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.theme_truck));
		} else {
			holder.time.setTextColor(parent.getContext().getResources().getColor(R.color.theme_sprintcup));
		}

		holder.name.setText(item.getTitle());

		// Background chosen by position in the base class, so it is reapplied on every bind.
		setAlternatingBackground(convertView, position);

		return convertView;
	}

	class ViewHolder {
		private TextView time;
		private TextView name;
	}
}
