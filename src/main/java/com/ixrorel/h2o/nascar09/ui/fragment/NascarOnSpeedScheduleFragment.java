/*
 * Lists broadcast programs grouped by day. The view is only an empty ListView until the parent
 * calls populateData. That call buckets the programs by the formatted day of their start date and
 * adds, for each day, a header view followed by a ProgramAdapter of that day's programs to a fresh
 * MergeAdapter.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.ProgramAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NascarOnSpeedScheduleFragment extends BaseFragment {
    protected static final String TAG = "NascarOnSpeedFragment";
    
    private ListView mListView;
        
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        return mListView;
    }
        
    public void populateData(NascarOnSpeed data) {
        // Null data leaves the list as it was. populateData needs onCreateView to have run first,
        // because it writes to mListView.
        if (data != null) {
            MergeAdapter adapter = new MergeAdapter();
            
            final List<NascarOnSpeed.Program> temp = data.getPrograms();
            
            LinkedHashMap<String, List<NascarOnSpeed.Program>> hash = new LinkedHashMap<String, List<NascarOnSpeed.Program>>();
            // The key holds weekday, month name and day of month but no year, so programs on the
            // same calendar day of different years would share one group.
            DateTimeFormatter DAY_MONTH_FORMATTER = DateTimeFormat.forPattern("EEEE, MMMM d");

            for (NascarOnSpeed.Program p : temp) {
                String key = p.getStartDate().toString(DAY_MONTH_FORMATTER);
                // Programs keep their incoming order within a group. For example, A and C on one
                // day and B on the next give two groups: [A, C] and then [B].
                if (hash.containsKey(key)) {
                    List<NascarOnSpeed.Program> ps = hash.get(key);
                    ps.add(p);
                } else {
                    List<NascarOnSpeed.Program> ps = new ArrayList<NascarOnSpeed.Program>();
                    ps.add(p);
                    hash.put(key, ps);
                }
            }

            // LinkedHashMap iterates in insertion order, so the day headers appear in the order
            // each day first shows up in the program list, not sorted by date.
            Iterator<Map.Entry<String, List<NascarOnSpeed.Program>>> it = hash.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<NascarOnSpeed.Program>> pairs = it.next();
                
                adapter.addView(getDataHeader(pairs.getKey()));
                
                adapter.addAdapter(new ProgramAdapter(getAQuery(), pairs.getValue(), mInflater, NascarApi.getInstance()));
            }
            
            mListView.setAdapter(adapter);
        }
    }
}
