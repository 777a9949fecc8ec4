/*
 * Feeds a pinned-header list with race-weekend events, sectioned by a RaceEventIndexer over the
 * same list. It uses the same flow as the season schedule adapter: getView, then section binding,
 * then the pinned-header callbacks. Each row is a single line of time and event type, with the
 * time tinted in the selected series' color. Every row reports itself disabled, so none can be
 * selected or clicked. The pinned header is always black with grey text.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.RaceEvents;
import com.ixrorel.h2o.nascar09.ui.widget.PinnedHeaderListView;
import com.ixrorel.h2o.nascar09.ui.widget.RaceEventIndexer;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class ScheduleWeeklyAdapter extends NascarBaseAdapter<RaceEvents.Event> 
	implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	
	private SectionIndexer mIndexer;
	private NascarApi mApi;
	
	private int mPinnedHeaderBackgroundColor;
	private int mPinnedHeaderTextColor;	
	
	public ScheduleWeeklyAdapter(AQuery aQuery, List<RaceEvents.Event> events, 
			LayoutInflater inflater, NascarApi api) {
		super(aQuery, events, inflater);
		mIndexer = new RaceEventIndexer(events);
		mApi = api;
		
		// Fixed header colors, not chosen by series; configurePinnedHeader only varies their
		// alpha.
		mPinnedHeaderBackgroundColor = inflater.getContext().getResources().getColor(android.R.color.black);
		mPinnedHeaderTextColor = inflater.getContext().getResources().getColor(R.color.text_gray2);
	}
	
	/**
	 * Builds or reuses a row from item_race_event_with_header, with a one-view ViewHolder in its
	 * tag, then writes a single spanned line.
	 */
	public View getRaceView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_race_event_with_header, null);

			holder.eventName = (TextView) convertView.findViewById(R.id.eventName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//Fill the data
		RaceEvents.Event e = getItem(position);
		// hh pads the hour, so a time looks like 07:30 PM rather than 7:30 PM.
		String timestamp = e.getDate().toString(DateTimeFormat.forPattern("hh:mm a"));
		String eventName = e.getType();

		// Color the time preceding the title
		SpannableString text = new SpannableString(String.format("%s  %s", timestamp, eventName));
		if (mApi.isNationwideSeriesSelected()) {			    
		    text.setSpan(new ForegroundColorSpan(parent.getContext().getResources().getColor(R.color.theme_nationwide)), 0, timestamp.length(), 0);
		} else if (mApi.isTrucksSeriesSelected()) {			    
			text.setSpan(new ForegroundColorSpan(parent.getContext().getResources().getColor(R.color.theme_truck)), 0, timestamp.length(), 0);
		} else {
			text.setSpan(new ForegroundColorSpan(parent.getContext().getResources().getColor(R.color.theme_sprintcup)), 0, timestamp.length(), 0);
		}

		holder.eventName.setText(text);

		setAlternatingBackground(convertView, position);

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Section binding must follow the fill because it changes views in the reused row.
		View v = getRaceView(position, convertView, parent);
		bindSectionHeader(v, position);
		return v;
	}
	
	/**
	 * The first row of a section shows its title and the last row of a section hides its divider.
	 * The divider check runs second, so it sets the final divider state.
	 */
	private void bindSectionHeader(View itemView, int position) {
		TextView section = (TextView) itemView.findViewById(R.id.separatorText);
		View listDivider = itemView.findViewById(R.id.list_divider);

		final int sectionPosition = getSectionForPosition(position);

		if (getPositionForSection(sectionPosition) == position) {
			String title = (String) mIndexer.getSections()[sectionPosition];
			section.setText(title);
			section.setVisibility(View.VISIBLE);
			listDivider.setVisibility(View.GONE);
		} else {
			section.setVisibility(View.GONE);
			listDivider.setVisibility(View.VISIBLE);
		}

		// move the divider for the last item in a section
		if (getPositionForSection(sectionPosition + 1) - 1 == position) {
			listDivider.setVisibility(View.GONE);
		} else {
			listDivider.setVisibility(View.VISIBLE);
		}
	}
	
    public int getPositionForSection(int section) {
        return mIndexer == null ? -1 : mIndexer.getPositionForSection(section);
    }

    public int getSectionForPosition(int position) {
        return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
    }

    public Object[] getSections() {
        return mIndexer == null ? new String[] { " " } : mIndexer.getSections();
    }
    
	@Override
	public int getPinnedHeaderState(int position) {
		if (mIndexer  == null || getCount() == 0 || position < 0) {
			// gone
			return 0;
		}
		
		// The header should get pushed up if the top item shown is the last item in a section.
		int section = getSectionForPosition(position);
		// A position one before the next section's start gets 2 (pushed up); a -1 from the indexer
		// never matches.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			// pushed up
			return 2;
		}

		// visible
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView header2 = (TextView)header;
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		header2.setText(title);
		
		// Alpha below 255 rebuilds black and grey with that alpha, so alpha 0 makes both
		// background and text fully transparent.
		if (alpha == 255) {
			header2.setBackgroundColor(mPinnedHeaderBackgroundColor);
			header2.setTextColor(mPinnedHeaderTextColor);
		} else {
			// Set transparency on background and foreground
			header2.setBackgroundColor(Color.argb(alpha, Color.red(mPinnedHeaderBackgroundColor),
					Color.green(mPinnedHeaderBackgroundColor), Color.blue(mPinnedHeaderBackgroundColor)));
			header2.setTextColor(Color.argb(alpha, Color.red(mPinnedHeaderTextColor),
					Color.green(mPinnedHeaderTextColor), Color.blue(mPinnedHeaderTextColor)));
		}
	}   

	class ViewHolder {
		private TextView eventName;
	}
	
	
	/**
	 * Disabling every position makes the events list display-only: ListView doesn't select these
	 * rows or dispatch item clicks for them.
	 */
	@Override
    public boolean isEnabled(int position) {
		return false;
	}

}
