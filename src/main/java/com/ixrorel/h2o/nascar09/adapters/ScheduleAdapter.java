/*
 * Feeds a pinned-header list with a season's races, one row per race, grouped into sections by a
 * RaceScheduleMonthIndexer built from the same list. getView fills a row through getRaceView, then
 * bindSectionHeader shows a section title on the first row of each section. The list widget calls
 * getPinnedHeaderState and configurePinnedHeader to draw the floating header, and both read the
 * same indexer. The constructor also finds the index of the latest race that has already started,
 * which callers read through getPreviousRacePosition, and picks header colors from the series the
 * API reports as selected.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Race;
import com.ixrorel.h2o.nascar09.ui.widget.PinnedHeaderListView;
import com.ixrorel.h2o.nascar09.ui.widget.RaceScheduleMonthIndexer;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ScheduleAdapter extends NascarBaseAdapter<Race> 
	implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	
	/**
	 * Maps list positions to sections and back; every section lookup in this adapter goes through
	 * it.
	 */
	private SectionIndexer mIndexer;
	private NascarApi mApi;
	/**
	 * Index of the last race, in list order, whose date is before construction time; stays 0 when
	 * the list is null, empty or has no past race.
	 */
	private int mPreviousRacePosition = 0;
	
	/**
	 * Header colors are resolved once here so configurePinnedHeader can re-apply them with any
	 * alpha without looking up resources again.
	 */
	private int mPinnedHeaderBackgroundColor;
	private int mPinnedHeaderTextColor;	
	
	public ScheduleAdapter(AQuery aQuery, List<Race> races, 
			LayoutInflater inflater, NascarApi api) {
		super(aQuery, races, inflater);
		mIndexer = new RaceScheduleMonthIndexer(races);
		mApi = api;	

		if (api.isNationwideSeriesSelected())
			mPinnedHeaderBackgroundColor = inflater.getContext().getResources().getColor(R.color.theme_nationwide);
		else if (api.isTrucksSeriesSelected())
			mPinnedHeaderBackgroundColor = inflater.getContext().getResources().getColor(R.color.theme_truck);
		else
			mPinnedHeaderBackgroundColor = inflater.getContext().getResources().getColor(R.color.theme_sprintcup);
		
		mPinnedHeaderTextColor = inflater.getContext().getResources().getColor(R.color.pinned_header_text);
		
		if (races != null) {
			DateTime currentDate = DateTime.now();
			// Scans the whole list and overwrites the index on each past race, so the last past
			// race in list order wins: with four races where only positions 0 and 1 are before
			// now, the result is 1.
			for (int position=0;position<races.size();position++) {
				Race race = races.get(position);
				if (race.getDate().isBefore(currentDate)) {
					// remember the last race that has already started
					mPreviousRacePosition = position;
				}
			}
		}
		
	}
	
	/**
	 * Returns the stored index even when it is out of range; the range check only guards the debug
	 * log, which needs a real item.
	 */
	public int getPreviousRacePosition() {
		if (mPreviousRacePosition < getCount()) {
			Race r = this.getItem(mPreviousRacePosition);
			Log.d("", String.format("getPreviousRacePosition : %s ",r.getName()));
		}
		return mPreviousRacePosition;
	}
		
	/**
	 * Builds or reuses a row from item_race_info_with_header, keeping its child views in a
	 * ViewHolder stored as the row's tag so recycled rows skip findViewById. Past races are greyed
	 * and show the winner when one is known; upcoming races show start time, broadcaster logo and
	 * series colors.
	 */
	public View getRaceView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_race_info_with_header, null);

			holder.trackBgImage = (ImageView) convertView.findViewById(R.id.trackBgImage);
			holder.listSeparator = (TextView) convertView.findViewById(R.id.separatorText);
			holder.dayOfWeek = (TextView) convertView.findViewById(R.id.dayOfWeek);
			holder.dayOfMonth = (TextView) convertView.findViewById(R.id.dayOfMonth);
			holder.raceName = (TextView) convertView.findViewById(R.id.raceName);
			holder.trackName = (TextView) convertView.findViewById(R.id.trackName);
			holder.raceTime = (TextView) convertView.findViewById(R.id.raceTime);
			holder.broadcastNetwork = (ImageView) convertView.findViewById(R.id.broadcasterLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//Fill the data
		Race r = getItem(position);
		// Points the shared AQuery at this row so the id() lookups below search inside it.
		AQuery aq = mAQuery.recycle(convertView);
		
		// Only set track image if not flinging or image is cached
		if (aq.shouldDelay(position, convertView, parent, r.getTrackBackgroundImageFile())) {
			// While the list is flinging and the image isn't cached, the view is cleared rather
			// than left showing a recycled row's image.
			aq.id(holder.trackBgImage).image(null, 1.0f);
		} else {
			// Memory and file caching are both on, and the target width is the row's current
			// width.
			aq.id(holder.trackBgImage).image(r.getTrackBackgroundImageFile(), true, true, 
					convertView.getWidth(), 0, null, 0);
		}
		
		// Only the &quot; entity is decoded; any other entity in the name is shown as is.
		holder.raceName.setText(r.getName().replace("&quot;", "\""));
		holder.trackName.setText(r.getTrack());
		
		// set the colors for different states
		parent.getContext().getResources().getColor(R.color.yellow);
		int colorGrey = parent.getContext().getResources().getColor(R.color.text_gray);
		int colorWhite = parent.getContext().getResources().getColor(android.R.color.white);
		
		// set the dates
		if (r.getDate().isBefore(DateTime.now())) {
			// if the race is completed, show the winner
			if (r.isCompleted() && !TextUtils.isEmpty(r.getCurrentSeasonRaceWinner())) {
				// A completed race with a known winner shows it through the race_winner format
				// string; any other past race gets an empty time and no logo, so a recycled row
				// doesn't keep old text.
				holder.raceTime.setText(parent.getContext().getString(R.string.race_winner,
						r.getCurrentSeasonRaceWinner()));
				holder.broadcastNetwork.setImageBitmap(null);
			} else {
				holder.raceTime.setText("");
				holder.broadcastNetwork.setImageBitmap(null);
			}
			
			// grey out colors
			holder.raceName.setTextColor(colorGrey);
			holder.trackName.setTextColor(colorGrey);
			// The time or winner line stays white while the rest of a past row is greyed.
			holder.raceTime.setTextColor(colorWhite);
			holder.dayOfWeek.setTextColor(colorGrey);
			holder.dayOfMonth.setTextColor(colorGrey);
		} else {
			// set the date to the time
			holder.raceTime.setText(r.getDate().toString(DateTimeFormat.forPattern("h:mm a z")));
			
			// Same fling check as the track image, applied to the broadcaster logo.
			if (aq.shouldDelay(position, convertView, parent, r.getTvBroadcasterUrl())) {
				aq.id(holder.broadcastNetwork).image(null, 1.0f);
			} else {
				// Float.MAX_VALUE is AQuery's RATIO_PRESERVE value, so the logo follows its
				// image's aspect ratio.
				aq.id(holder.broadcastNetwork).image(r.getTvBroadcasterUrl(), true, true, 
					0, 0, null, 0, Float.MAX_VALUE);
			}
			
			holder.raceName.setTextColor(colorWhite);
			holder.trackName.setTextColor(colorWhite);
			holder.raceTime.setTextColor(colorWhite);
			holder.dayOfMonth.setTextColor(colorWhite);
	
			// The separator and weekday take the selected series' theme color, checked in the same
			// order as in the constructor, with the Sprint Cup color as the fallback.
			if (mApi.isNationwideSeriesSelected()) {			    
			    holder.listSeparator.setBackgroundColor(parent.getContext().getResources().getColor(R.color.theme_nationwide));
			    holder.dayOfWeek.setTextColor(parent.getContext().getResources().getColor(R.color.theme_nationwide));
			} else if (mApi.isTrucksSeriesSelected()) {			    
				holder.listSeparator.setBackgroundColor(parent.getContext().getResources().getColor(R.color.theme_truck));
				holder.dayOfWeek.setTextColor(parent.getContext().getResources().getColor(R.color.theme_truck));
			} else {
				holder.listSeparator.setBackgroundColor(parent.getContext().getResources().getColor(R.color.theme_sprintcup));
				holder.dayOfWeek.setTextColor(parent.getContext().getResources().getColor(R.color.theme_sprintcup));
			}
		}
		
		// Weekday is the short name in upper case, such as SUN, and the day of month always has
		// two digits, so 7 becomes 07.
		holder.dayOfWeek.setText(r.getDate().toString(DateTimeFormat.forPattern("EEE")).toUpperCase());
		holder.dayOfMonth.setText(r.getDate().toString(DateTimeFormat.forPattern("dd")));
		
		setAlternatingBackground(convertView, position);
		
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// Header binding runs after the row is filled because it toggles views inside the possibly
		// recycled row.
		View v = getRaceView(position, convertView, parent);
		bindSectionHeader(v, position);
		return v;
	}
	
	/**
	 * Shows the section title only on the first row of its section. Example with sections starting
	 * at 0 and 3: row 0 shows the title, and rows 1 and 2 hide it.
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
			// This check runs last, so it alone decides the divider. In the example above, row 2
			// has getPositionForSection(1) - 1 = 2 and hides its divider, while row 0 ends with
			// the divider visible.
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
		// Example: sections start at 0, 3 and 7. Position 6 is in section 1 and the next section
		// starts at 7, so 6 == 7 - 1 and the header is pushed up. A -1 from the indexer never
		// matches.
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
		// The header view must be a TextView; its title is the section of the top visible
		// position.
		TextView header2 = (TextView)header;
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		header2.setText(title);
		
		// Full alpha uses the stored colors directly. Any other alpha rebuilds both colors from
		// their own RGB plus that alpha, so alpha 128 on 0xFF112233 gives 0x80112233; the colors'
		// own alpha is dropped.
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

	/**
	 * Caches a row's child views; only getRaceView creates and reads it.
	 */
	class ViewHolder {
		private ImageView trackBgImage;
		private TextView listSeparator;
		private TextView dayOfWeek;
		private TextView dayOfMonth;
		private TextView raceName;
		private TextView trackName;
		private TextView raceTime;
		private ImageView broadcastNetwork;
	}

}
