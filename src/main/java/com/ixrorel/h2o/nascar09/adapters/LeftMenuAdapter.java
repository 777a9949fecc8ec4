/*
 * Builds the rows of a slide-out navigation list of strings, each row a single TextView. A row's
 * background shows a drawable tinted with the selected series' theme colour when the row is
 * activated, and is transparent otherwise. The colour is read from NascarApi on the first getView
 * call and cached in this instance, so a later series change does not recolour rows this adapter
 * builds. Items come from the base class list, which starts empty and is filled through setList.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeDrawable;

public class LeftMenuAdapter extends NascarBaseAdapter<String> {
	/**
	 * -1 means "not resolved yet"; a resolved colour that is itself -1 (opaque white in ARGB)
	 * would be looked up again on every call.
	 */
	private int mColor = -1;
	
	public LeftMenuAdapter(LayoutInflater inflater) {
		// Uses no AQuery, an empty list and a cap of -1 (SHOW_ALL), so getCount reports every item
		// later passed to setList.
		super(null, inflater, -1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The lookup is deferred to here because parent is the first place a Resources instance is
		// available.
		if (mColor==-1) {
			if (NascarApi.getInstance().isNationwideSeriesSelected()) {
				mColor = parent.getResources().getColor(R.color.theme_nationwide);
			} else if (NascarApi.getInstance().isTrucksSeriesSelected()) {
				mColor = parent.getResources().getColor(R.color.theme_truck);
			} else {
				mColor = parent.getResources().getColor(R.color.theme_sprintcup);
			}
		}
		
		ViewHolder holder;
		
		// create or reuse view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.slide_nav_item, parent, false);
			holder.text = (TextView)convertView.findViewById(android.R.id.text1);

			// The state drawable is built only when a row is inflated, so a recycled row keeps the
			// colour it was given at creation.
			StateListDrawable activatedBg=new StateListDrawable();
			SeventySevenDegreeDrawable seventySevenDegreeDrawable = new SeventySevenDegreeDrawable();
			seventySevenDegreeDrawable.setBackgroundColor(mColor);
			// StateListDrawable uses the first state set that matches, and the empty set matches
			// every state, so the activated entry must be added before it.
			activatedBg.addState(new int[] {android.R.attr.state_activated}, seventySevenDegreeDrawable);
			activatedBg.addState(new int[] {}, parent.getContext().getResources().getDrawable(android.R.color.transparent));
			holder.text.setBackgroundDrawable(activatedBg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = getItem(position);
		holder.text.setText(item);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView text;
	}
}
