/*
 * Implements SectionIndexer over a list of race events, with one section per run of events that
 * share a day of the year, labelled with the weekday, month name and day. The constructor builds
 * parallel lists of day numbers and labels. getPositionForSection binary-searches for a section's
 * first event and caches the result by day in a SparseIntArray, while getSectionForPosition scans
 * the day list. The searches assume events are sorted by ascending day of year.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.util.Log;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.ixrorel.h2o.nascar09.api.model.RaceEvents;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class RaceEventIndexer implements SectionIndexer {

    protected List<RaceEvents.Event> mEvents;
    private List<String> mDayStrings = new ArrayList<String>();
    private List<Integer> mDay = new ArrayList<Integer>();
    private int mNbSections;
    private SparseIntArray mAlphaMap;

    public RaceEventIndexer(List<RaceEvents.Event> list) {
        mEvents = list;

        if (mEvents != null) {
            int dayInt = -1;
            for (int i = 0; i < list.size(); i++) {
                RaceEvents.Event event = list.get(i);
                int temp = event.getDate().getDayOfYear();

                // A section starts whenever the day differs from the previous event's, so days
                // 100, 100, 101, 103 give three sections: 100, 101 and 103.
                if (temp != dayInt) {
                    mDay.add(temp);
                    String dayString = event.getDate().toString(DateTimeFormat.forPattern("EEEE, MMMM dd"));
                    mDayStrings.add(dayString);
                    dayInt = temp;
                }
            }
        }
        mNbSections = mDayStrings.size();

        mAlphaMap = new SparseIntArray(mNbSections);
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mDayStrings.size()];
        mDayStrings.toArray(sections);
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        int pos = 0;

        SparseIntArray alphaMap = mAlphaMap;

        if (mEvents != null) {
            List<RaceEvents.Event> eventList = new ArrayList<RaceEvents.Event>(mEvents);

            // Section 0 and negative indexes return position 0 without searching; indexes past the
            // end are clamped to the last section.
            if (sectionIndex > 0) {
                if (sectionIndex >= mNbSections) {
                    sectionIndex = mNbSections - 1;
                }

                int count = eventList.size();
                int start = 0;
                int end = count;

                int targetDay = mDay.get(sectionIndex);
                // A cached value of zero or more is returned at once; a negative cached value is
                // negated and used as the exclusive end of the search.
                pos = alphaMap.get(targetDay, Integer.MIN_VALUE);

                if (Integer.MIN_VALUE != pos) {

                    if (pos >= 0) {

                        return pos;
                    } else {

                        end = -pos;
                    }
                }

                if (sectionIndex > 0) {

                    int prevLetter = mDay.get(sectionIndex - 1);
                    int prevLetterPos = alphaMap.get(prevLetter, Integer.MIN_VALUE);
                    if (prevLetterPos != Integer.MIN_VALUE) {

                        // The previous section's cached position bounds the search from below,
                        // since this section's events come after it.
                        start = Math.abs(prevLetterPos);
                    }
                }

                // Do a binary search for the right section
                pos = (end + start) / 2;

                // Finds the first event of the target day: with days 100, 100, 101, 103 and target
                // 101, pos 2 matches so end becomes 2, pos 1 is earlier so start becomes 2, and
                // the loop ends at 2. If every event is earlier, the result is the list size.
                while (pos < end) {

                    RaceEvents.Event event = eventList.get(pos);
                    int currentDay = event.getDate().getDayOfYear();

                    if (currentDay == targetDay) {

                        if (start == pos) {

                            break;
                        } else {

                            end = pos;
                        }
                    } else if (currentDay < targetDay) {

                        start = pos + 1;

                        if (start >= count) {

                            pos = count;
                            break;
                        }
                    } else {

                        end = pos;
                    }

                    pos = (start + end) / 2;
                }

                // Save this position
                alphaMap.put(targetDay, pos);

                Log.d("", "getPositionForSection = " + pos);

                return pos;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {

        // position must be a valid index; the first section whose day matches the event's day
        // wins.
        RaceEvents.Event event = mEvents.get(position);

        int i;

        for (i = 0; i < mNbSections; i++) {
            int targetDay = mDay.get(i);
            if (event.getDate().getDayOfYear() == targetDay) {

                return i;
            }
        }

        // Didn't find the item, so placing it in first section
        return 0;
    }
}
