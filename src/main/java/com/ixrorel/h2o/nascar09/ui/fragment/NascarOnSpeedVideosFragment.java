/*
 * Shows a list that starts with live streams, labelled with the next scheduled program, followed
 * by one headed section of videos per category, and opens a player or a web screen when a row is
 * tapped. onCreateView builds the list view and its click handling, and populateData, called later
 * with loaded data, fills it by assembling a MergeAdapter. The click listener tells rows apart by
 * the type of item the merged adapter returns. Stream rows and VideoMediaFile rows launch
 * different screens, while header views match neither type and do nothing.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.StreamAdapter;
import com.ixrorel.h2o.nascar09.adapters.VideoMediaFileAdapter;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.api.model.Stream;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.util.CarrierCheck;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class NascarOnSpeedVideosFragment extends BaseFragment {

    protected static final String TAG = NascarOnSpeedVideosFragment.class.getSimpleName();

    /**
     * Set in onCreateView and read by populateData, so populateData must not run before the view
     * has been created.
     */
    private ListView mListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type decides the action. Category header views added in populateData
                // are neither type and fall through without starting anything.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Stream) {
                    // When the carrier check returns false, the stream is not played in the app. A
                    // WebActivity opens with the fixed extras below instead, and the stream's own
                    // address is not used.
                    if (!CarrierCheck.isSprintDevice(getActivity())) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("ttl", getString(R.string.title_nos));
                        intent.putExtra("wu", "http://media.example/www/speed_a.html");
                        intent.putExtra("fou", true);
                        startActivity(intent);
                    } else {
                        Stream stream = (Stream) item;
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("android.intent.extra.title", stream.getTitle());
                        // Live streams and on-demand videos differ only in this tag, which carries
                        // the "-Live" suffix here, and in where the title and URL come from.
                        intent.putExtra("ap", "VIDEO||NascarOnSpeed-Live");
                        intent.setData(Uri.parse(stream.getStreamingUrl()));
                        startActivity(intent);
                    }
                } else if (item instanceof VideoMediaFile) {
                    VideoMediaFile video = (VideoMediaFile) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("android.intent.extra.title", video.getTitle());
                    intent.putExtra("ap", "VIDEO||NascarOnSpeed");
                    intent.setData(Uri.parse(video.getStreamingURL()));
                    startActivity(intent);
                }
            }
        });

        return mListView;
    }

    public void populateData(NascarOnSpeed data) {
        // Null data leaves the list untouched, keeping whatever adapter it already had.
        if (data != null) {
            // Will be getting videos in categories.
            MergeAdapter adapter = new MergeAdapter();
            List<Stream> liveStreams = data.getLiveStreams();
            if (liveStreams != null && !liveStreams.isEmpty()) {
                // Taken once so every stream is judged live against the same instant.
                DateTime now = new DateTime();
                NascarOnSpeed.Program p = data.getNextProgram();
                // Without a next program the whole live section is left out, even when streams
                // exist.
                if (p != null) {
                    for (Stream s : liveStreams) {
                        // Every stream gets the same program title, formatted start time and live
                        // flag, overwriting the values it had.
                        s.setTitle(p.getTitle());
                        s.setDescription(p.getStartDate().toString(DateTimeFormat.forPattern("MMM d, Y h:mm a z")));
                        s.setIsLive(p.isLiveBasedOnDates(now));
                    }
                    adapter.addAdapter(new StreamAdapter(getAQuery(), liveStreams, mInflater));
                }
            }
            List<NascarOnSpeed.Category> categories = data.getCategories();
            // Categories follow the live section in list order, and a category with a null or
            // empty video list gets neither a header nor rows. For example, categories A (3
            // videos), B (none) and C (2) yield header A, three rows, header C and two rows.
            for (NascarOnSpeed.Category cat : categories) {
                List<VideoMediaFile> videos = cat.getVideos();
                if (videos != null && !videos.isEmpty()) {
                    adapter.addView(getDataHeader(cat.getName()));
                    adapter.addAdapter(new VideoMediaFileAdapter(getAQuery(), videos, mInflater));
                }
            }
            // Replaces any earlier adapter, so each call rebuilds the whole list.
            mListView.setAdapter(adapter);
        }
    }
}
