/*
 * Shows a list made of one header view, holding a logo and an about text, followed by rows from a
 * string array. onCreateView creates the ListView and starts a WelcomeText loader, and
 * onActivityCreated, which runs afterwards, builds the header and the merged adapter. The loaded
 * WelcomeText fills the header's logo and text. The Facebook, Twitter and Website rows open
 * WebActivity with fixed addresses, so they work whether or not the load has finished.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.NascarBaseAdapter;
import com.ixrorel.h2o.nascar09.api.model.WelcomeText;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.WelcomeTextLoader;
import com.ixrorel.h2o.nascar09.ui.WebActivity;

import java.util.Arrays;
import java.util.List;

public class AboutSprintFragment extends BaseFragment {
    protected static final String TAG = "AboutSprintFragment";

    private ListView mListView;
    private MergeAdapter mMergeAdapter;
    private SettingsAdapter mAdapter;

    /**
     * Created in onActivityCreated and filled in onLoadFinished, so they must exist before the
     * load completes.
     */
    private ImageView mImageLogo;
    private TextView mTextAbout;

    private WelcomeText mWelcomeText;

    private LoaderManager.LoaderCallbacks<LoaderResult<WelcomeText>> mLoaderCallbacksWelcome = new LoaderManager.LoaderCallbacks<LoaderResult<WelcomeText>>() {
        @Override
        public Loader<LoaderResult<WelcomeText>> onCreateLoader(int id, Bundle args) {
            final WelcomeTextLoader loader = new WelcomeTextLoader(getActivity());
            // Flags the content as changed before the first start, so a loader checking
            // takeContentChanged() does a fresh load.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<WelcomeText>> loader, LoaderResult<WelcomeText> result) {
            // Any failure shows the error state; a null result passes null as the exception.
            if (result == null || result.hasException()) {
                setErrorText(result != null ? result.getException() : null);
                showError(false);
                return;
            }

            mWelcomeText = result.getData();
            // No data returns early and leaves the header as it was inflated.
            if (mWelcomeText == null) {
                return;
            }

            getAQuery().id(mImageLogo).image(mWelcomeText.getSprintLogoUrl());
            // Set as plain text, without HTML parsing.
            mTextAbout.setText(mWelcomeText.getAboutSprintCup());
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<WelcomeText>> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_settings);

        // Entries equal to Facebook, Twitter or Website open pages; entries wrapped in -- become
        // headers.
        final List<String> items = Arrays.asList(getResources().getStringArray(R.array.about));

        final int maxNbItemsShown = -1;

        mAdapter = new SettingsAdapter(items, mInflater, maxNbItemsShown);
        mMergeAdapter = new MergeAdapter();

        final LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.item_about_sprint,
                                                                    null);
        mImageLogo = (ImageView)layout.findViewById(R.id.logo);
        mTextAbout = (TextView)layout.findViewById(R.id.about);
        mTextAbout.setLinkTextColor(getSeriesColor());
        // Added before the string rows, so the header is at position 0.
        mMergeAdapter.addView(layout);
        mMergeAdapter.addAdapter(mAdapter);

        mListView.setAdapter(mMergeAdapter);

        // The list shows at once; the logo and text appear when the loader delivers.
        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView)inflater.inflate(R.layout.listview, null);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setFooterDividersEnabled(false);
        // An existing loader 0 is reused after view recreation, and its last result is delivered
        // again.
        getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacksWelcome);
        return mListView;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The merged adapter resolves the position, header included: position 1 is the first
            // array string.
            String item = (String)mListView.getItemAtPosition(position);
            // The addresses here are fixed strings, so no loaded data or fallback is needed.
            if ("Facebook".equals(item)) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("ttl",
                                getString(R.string.title_settings_aboutsprint_facebook));
                intent.putExtra("wu", "http://www.facebook.com/sprint");
                intent.putExtra("fou", true);
                startActivity(intent);
            }

            else if ("Twitter".equals(item)) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("ttl",
                                getString(R.string.title_settings_aboutsprint_twitter));
                intent.putExtra("wu", "http://www.twitter.com/sprint");
                intent.putExtra("fou", true);
                startActivity(intent);
            }

            else if ("Website".equals(item)) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("ttl",
                                getString(R.string.title_settings_aboutsprint_website));
                intent.putExtra("wu", "http://www.sprint.com/");
                intent.putExtra("fou", true);
                startActivity(intent);
            }
        }
    };

    /**
     * Decides header or normal purely from the label text; both kinds use item_settings.
     */
    public static class SettingsAdapter extends NascarBaseAdapter<String> {
        private static final int ITEM_HEADER = 0;
        private static final int ITEM_NORMAL = 1;

        public SettingsAdapter(List<String> list, LayoutInflater inflater, int maxNBItemsShown) {
            super(null, list, inflater, maxNBItemsShown);
        }

        @Override
        public int getViewTypeCount() {
            // One count per type constant, 0 and 1, which ListView requires to be below this
            // value.
            return 2;
        }

        /**
         * For instance, --More-- is ITEM_HEADER and Facebook is ITEM_NORMAL; -- alone is also a
         * header.
         */
        @Override
        public int getItemViewType(int position) {
            String item = getItem(position);
            // Items wrapped in "--" are section headers
            if (item.startsWith("--") && item.endsWith("--")) {
                return ITEM_HEADER;
            }

            return ITEM_NORMAL;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only normal rows are enabled, so header taps are not dispatched.
            return (ITEM_NORMAL == getItemViewType(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = getItem(position);

            if (convertView == null) {
                // The same layout for both types makes recycled rows interchangeable; its root
                // must be a TextView.
                convertView = mInflater.inflate(R.layout.item_settings, parent, false);
            }

            ((TextView)convertView).setText(item);

            // Reapplied on each bind so recycled rows take the styling for their new position.
            setAlternatingBackground(convertView, position);

            return convertView;
        }
    }
}
