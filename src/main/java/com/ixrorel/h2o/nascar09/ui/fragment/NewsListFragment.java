/*
 * Loads news articles for one category and shows the first as a large featured row above ordinary
 * rows for the rest. Tapping any of them opens the detail screen with the article's id. The
 * category comes from the "cat" fragment argument when present, and otherwise from the selected
 * series mapped to a feed name. A loader started in onCreateView does the loading; its callbacks
 * show a spinner, then either an error or a freshly built list. The click listener handles both
 * the ordinary rows, whose items are News objects, and the featured row, which carries its News in
 * a view tag.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.NewsAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.News;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.NewsLoader;
import com.ixrorel.h2o.nascar09.ui.NewsDetailActivity;

import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class NewsListFragment extends BaseFragment {

    protected static final String TAG = "NewsFragment";

    private ListView mListView;

    private MergeAdapter mAdapter;

    /**
     * Assigned in onCreateView before initLoader runs, so onCreateLoader can read the selected
     * series from it.
     */
    private NascarApi mApi;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_news);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        mListView.setOnItemClickListener(mOnItemClickListener);
        getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacks);
        return mListView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "newsFragment");
        super.onSaveInstanceState(outState);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Adapter rows yield their News item directly. The featured row does not, so its News
            // is read from the tag set when that row was built.
            if (parent.getItemAtPosition(position) instanceof News) {
                launchNewsDetails((News) parent.getItemAtPosition(position));
            } else if (view.getTag() != null && view.getTag() instanceof News) {
                launchNewsDetails((News) view.getTag());
            }
        }
    };

    private void launchNewsDetails(News news) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // Only the article id is passed on.
        intent.putExtra("id", news.getId());
        startActivity(intent);
    }

    private LoaderManager.LoaderCallbacks<LoaderResult<List<News>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<List<News>>>() {

        @Override
        public Loader<LoaderResult<List<News>>> onCreateLoader(int id, Bundle args) {
            showLoading();
            String category = null;
            if (args != null) {
                category = args.getString("cat");
            }
            // With no "cat" argument the selected series is translated to a feed name, so "trucks"
            // becomes "camping_world_truck_series". Any other series string, or null, is passed on
            // unchanged.
            if (category == null) {
                category = mApi.getSelectedSeries();
                if ("sprintcup".equals(category)) {
                    category = "sprint_cup";
                } else if ("nationwide".equals(category)) {
                    category = "nationwide_series";
                } else if ("trucks".equals(category)) {
                    category = "camping_world_truck_series";
                }
            }
            NewsLoader loader = new NewsLoader(getActivity(), category);
            // Flags the content as changed so that the load runs when the loader starts.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<List<News>>> arg0, LoaderResult<List<News>> result) {
            hideLoading();
            // A null result is treated as an error that has no exception to report.
            if (result == null || result.hasException()) {
                setErrorText(result != null ? result.getException() : null);
                showError(false);
            } else {
                // A new adapter is built each time, so a reload does not append to the old rows.
                // An empty or null list leaves the list view with no rows.
                mAdapter = new MergeAdapter();
                List<News> newsList = result.getData();
                if (newsList != null && !newsList.isEmpty()) {
                    // The rows below start after this item so the featured article is not
                    // repeated in them.
                    News featuredItem = newsList.get(0);
                    // Inflated against the list view to get its layout parameters but not
                    // attached, because the adapter hands it to the list.
                    View featuredView = mInflater.inflate(R.layout.item_news_featured, mListView, false);

                    ((TextView) featuredView.findViewById(R.id.item_title)).setText(featuredItem.getHeadline());
                    ((TextView) featuredView.findViewById(R.id.item_by_line)).setText(
                      featuredItem.getDate().toString(DateTimeFormat.forPattern("EEEE MMMM dd - h:mm a z")));

                    ImageView featuredImage = (ImageView) featuredView.findViewById(R.id.item_image);
                    getAQuery().id(featuredImage).image(featuredItem.getImageUrl(),
                      true, true, 0, 0, null, 0, Float.MAX_VALUE);

                    // Added as an enabled view so the row can be tapped. The tap goes through the
                    // listener's tag branch, which is why the tag is set here.
                    mAdapter.addView(featuredView, true);
                    featuredView.setTag(featuredItem);
                    // subList(1, size) skips the featured item. With a single article it is empty
                    // and only the featured row shows.
                    mAdapter.addAdapter(new NewsAdapter(getAQuery(), newsList.subList(1, newsList.size()), mInflater, -1));
                }
                mListView.setAdapter(mAdapter);
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<List<News>>> arg0) {
            // do nothing
        }

    };
}
