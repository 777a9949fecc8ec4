/*
 * Shows one news article loaded in the background. The view is inflated with its flag area hidden
 * and a loader is started from the fragment arguments. When the loader finishes, the headline, the
 * byline with its date, the body text and the image fill the view, the flag area is shown and a
 * page view is reported. A failed or empty load shows an error instead. The loaded article is kept
 * so getNewsDetail can return it, and it stays null until a load succeeds.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.NewsDetailLoader;
import com.ixrorel.h2o.nascar09.util.Analytics;

import org.joda.time.format.DateTimeFormat;

public class NewsDetailFragment extends BaseFragment {

    private String TAG = "NewsDetailActivity";

    private NewsDetail mDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_news_detail, null);
        ((LinearLayout) view.findViewById(R.id.flag)).setVisibility(View.INVISIBLE);
        // The fragment arguments are handed to onCreateLoader, which reads the article id from
        // their "id" key.
        getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacksNewsDetail);
        return view;
    }

    private LoaderManager.LoaderCallbacks<LoaderResult<NewsDetail>> mLoaderCallbacksNewsDetail = new LoaderManager.LoaderCallbacks<LoaderResult<NewsDetail>>() {

        @Override
        public void onLoaderReset(Loader<LoaderResult<NewsDetail>> loader) {
            // do nothing
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<NewsDetail>> loader, LoaderResult<NewsDetail> data) {
            hideLoading();
            // A null result counts as a failure, and the error text then gets null rather than an
            // exception.
            if (data == null || data.hasException()) {
                setErrorText(data != null ? data.getException() : null);
                showError(false);
            } else {
                mDetail = data.getData();
                TextView title = (TextView) getView().findViewById(R.id.item_title);
                TextView byLine = (TextView) getView().findViewById(R.id.item_by_line);
                TextView text = (TextView) getView().findViewById(R.id.item_text);
                ImageView image = (ImageView) getView().findViewById(R.id.item_image);
                View flag = getView().findViewById(R.id.flag);
                // The byline and the formatted article date are joined with a comma and a space.
                byLine.setText(String.format("%s, %s", mDetail.getByLine(),
                        mDetail.getDate().toString(DateTimeFormat.forPattern("MMMM dd, yyy h:mm a z"))));
                title.setText(mDetail.getHeadline());
                // Each line break is doubled to put a blank line between paragraphs, so "a\nb"
                // becomes "a\n\nb". A null body stays null.
                text.setText(mDetail.getText() != null ? mDetail.getText().replace("\n", "\n\n") : null);
                getAQuery().id(image).image(mDetail.getImageUrl());
                // Shown only now, after the content is filled in, because onCreateView hid it.
                flag.setVisibility(View.VISIBLE);
                Analytics.getInstance().page("News Article||" + mDetail.getHeadline(),
                        NascarApi.getInstance().getSelectedSeries());
            }
        }

        @Override
        public Loader<LoaderResult<NewsDetail>> onCreateLoader(int id, Bundle args) {
            showLoading();
            NewsDetailLoader loader = new NewsDetailLoader(getActivity(), args.getString("id"));
            // Flags the content as changed. For a support Loader that has not started yet, this is
            // recorded and picked up when loading starts.
            loader.onContentChanged();
            return loader;
        }

    };

    /**
     * Returns null until a load has finished successfully.
     */
    public NewsDetail getNewsDetail() {
        return mDetail;
    }
}
