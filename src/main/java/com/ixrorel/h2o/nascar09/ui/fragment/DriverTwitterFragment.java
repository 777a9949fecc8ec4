/*
 * Shows a driver's tweets in a list and opens tapped links or rows in WebActivity. onCreateView
 * builds the ListView, and onActivityCreated, which runs after it, feeds any driver detail the
 * hosting DriverDetailActivity already holds into populateData. populateData is public and can be
 * called again later; it builds a TweetAdapter, attaches a link listener and a row listener that
 * both start WebActivity, and then installs the adapter.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.TweetAdapter;
import com.ixrorel.h2o.nascar09.api.model.DriverDetail;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.util.ClickSpan;
import com.ixrorel.h2o.nascar09.util.Util;

public class DriverTwitterFragment extends BaseFragment {

    private static String TAG = "DriverTwitterFragment";

    private ListView mList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hosted by any other activity, the list stays empty until populateData is called
        // directly.
        if (getActivity() instanceof DriverDetailActivity) {
            DriverDetailActivity act = (DriverDetailActivity) getActivity();
            if (act.hasDriverDetailData()) {
                populateData(act.getDriverDetailData());
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mList must exist before populateData runs, because that method writes to it without a
        // null check.
        mList = (ListView) inflater.inflate(R.layout.listview, null);
        return mList;
    }

    public void populateData(DriverDetail d) {
        // A null driver or a null or empty tweet list returns without touching the list, so any
        // adapter set by an earlier call stays in place.
        if (d != null && d.getTweets() != null && !d.getTweets().isEmpty()) {
            TweetAdapter tweetAdapter = new TweetAdapter(getAQuery(), d.getTweets(), mInflater);
            tweetAdapter.setOnClickListener(new ClickSpan.OnClickListener() {

                @Override
                public void onClick(ClickSpan.DataType data, String link, String url) {
                    // Only the url argument is used; the data type and link text passed to the
                    // listener are ignored.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("wu", url);
                    intent.putExtra("fou", true);
                    getActivity().startActivity(intent);
                }
            });
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row tap opens the author's Twitter page, built from the screen name, not a
                    // link inside the tweet.
                    Tweet tweet = (Tweet) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("wu", Util.getTwitterPageUrl(tweet.getScreenName()));
                    intent.putExtra("fou", true);
                    getActivity().startActivity(intent);
                }
            });
            // The adapter is set after both listeners are attached.
            mList.setAdapter(tweetAdapter);
        }
    }
}
