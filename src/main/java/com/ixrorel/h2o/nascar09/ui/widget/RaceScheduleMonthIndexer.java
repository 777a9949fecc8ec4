/*
 * Implements SectionIndexer over a list of races, with one section per run of races in the same
 * month, labelled with the full month name and four-digit year. The constructor builds parallel
 * lists of month numbers and labels. getPositionForSection binary-searches for a section's first
 * race and caches the result by month in a SparseIntArray, while getSectionForPosition scans the
 * month list. The searches assume races are sorted by ascending month.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.util.Log;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.ixrorel.h2o.nascar09.api.model.Race;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class RaceScheduleMonthIndexer implements SectionIndexer {

    protected List<Race> mRaceList;
    private List<String> mMonthStrings = new ArrayList<String>();
    private List<Integer> mMonth = new ArrayList<Integer>();
    private int mNbSections;
    private SparseIntArray mAlphaMap;

    public RaceScheduleMonthIndexer(List<Race> list) {
        mRaceList = list;

        if (mRaceList != null) {
            int monthInt = -1;
            for (int i = 0; i < list.size(); i++) {
                Race race = list.get(i);
                int temp = race.getDate().getMonthOfYear();

                // A section starts whenever the month differs from the previous race's, so months
                // 3, 3, 4, 6 give three sections: 3, 4 and 6.
                if (temp != monthInt) {
                    mMonth.add(temp);
                    String monthString = race.getDate().toString(DateTimeFormat.forPattern("MMMM yyyy"));
                    mMonthStrings.add(monthString);
                    monthInt = temp;
                }
            }
        }
        mNbSections = mMonthStrings.size();

        mAlphaMap = new SparseIntArray(mNbSections);
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mMonthStrings.size()];
        mMonthStrings.toArray(sections);
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        int pos = 0;

        SparseIntArray alphaMap = mAlphaMap;

        if (mRaceList != null) {
            List<Race> raceList = new ArrayList<Race>(mRaceList);

            // Section 0 and negative indexes return position 0 without searching; indexes past the
            // end are clamped to the last section.
            if (sectionIndex > 0) {
                if (sectionIndex >= mNbSections) {
                    sectionIndex = mNbSections - 1;
                }

                int count = raceList.size();
                int start = 0;
                int end = count;

                int targetMonth = mMonth.get(sectionIndex);
                // A cached value of zero or more is returned at once; a negative cached value is
                // negated and used as the exclusive end of the search.
                pos = alphaMap.get(targetMonth, Integer.MIN_VALUE);

                if (Integer.MIN_VALUE != pos) {

                    if (pos >= 0) {

                        return pos;
                    } else {

                        end = -pos;
                    }
                }

                if (sectionIndex > 0) {

                    int prevLetter = mMonth.get(sectionIndex - 1);
                    int prevLetterPos = alphaMap.get(prevLetter, Integer.MIN_VALUE);
                    if (prevLetterPos != Integer.MIN_VALUE) {

                        // The previous section's cached position bounds the search from below,
                        // since this section's races come after it.
                        start = Math.abs(prevLetterPos);
                    }
                }

                // Do a binary search for the right section
                pos = (end + start) / 2;

                // Finds the first race of the target month: with months 3, 3, 4, 6 and target 6,
                // pos 2 is month 4 so start becomes 3, then pos 3 matches and equals start, giving
                // 3. If every race is earlier, the result is the list size.
                while (pos < end) {

                    Race race = raceList.get(pos);
                    int currentMonth = race.getDate().getMonthOfYear();

                    if (currentMonth == targetMonth) {

                        if (start == pos) {

                            break;
                        } else {

                            end = pos;
                        }
                    } else if (currentMonth < targetMonth) {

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
                alphaMap.put(targetMonth, pos);

                Log.d("", "getPositionForSection = " + pos);

                return pos;
            }
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {

        // position must be a valid index; the first section whose month matches the race's month
        // wins.
        Race race = mRaceList.get(position);

        for (int i = 0; i < mNbSections; i++) {
            int targetMonth = mMonth.get(i);
            if (race.getDate().getMonthOfYear() == targetMonth) {

                return i;
            }
        }

        // Didn't find the item, so placing it in first section
        return 0;
    }
}
