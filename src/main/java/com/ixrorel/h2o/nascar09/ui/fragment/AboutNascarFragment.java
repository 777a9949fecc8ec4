/*
 * Shows a list made of one header view with an about text, followed by rows from a string array.
 * onCreateView creates the ListView and starts a PraiseConfig loader, and onActivityCreated, which
 * runs afterwards, builds the header and the merged adapter. When loading finishes, only the
 * header text is filled, from the config's app info, and the config is kept in mPraiseConfig for
 * the click listener. The Facebook, Twitter and Website rows open WebActivity with an address from
 * the config's information block, or call showToBeImplementedToast() when that is missing.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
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
import com.ixrorel.h2o.nascar09.api.model.PraiseConfig;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.PraiseConfigLoader;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;

import java.util.Arrays;
import java.util.List;

public class AboutNascarFragment extends BaseFragment {
    protected static final String TAG = "AboutNascarFragment";

    private ListView mListView;
    private MergeAdapter mMergeAdapter;
    private SettingsAdapter mAdapter;

    private ImageView mImageLogo;
    /**
     * Assigned in onActivityCreated and written by onLoadFinished, which therefore depends on the
     * header already existing.
     */
    private TextView mTextAbout;

    /**
     * Stays null until a load succeeds; every link row checks it before reading.
     */
    private PraiseConfig mPraiseConfig;

    private LoaderManager.LoaderCallbacks<LoaderResult<PraiseConfig>> mLoaderCallbacksAbout = new LoaderManager.LoaderCallbacks<LoaderResult<PraiseConfig>>() {
        @Override
        public Loader<LoaderResult<PraiseConfig>> onCreateLoader(int id, Bundle args) {
            final PraiseConfigLoader loader = new PraiseConfigLoader(getActivity());
            // Marks the content as changed ahead of the first start, so a loader checking
            // takeContentChanged() loads fresh data.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<PraiseConfig>> loader, LoaderResult<PraiseConfig> result) {
            // Either failure path shows the error state; a missing result supplies null as the
            // exception.
            if (result == null || result.hasException()) {
                setErrorText(result != null ? result.getException() : null);
                showError(false);
                return;
            }

            // A null payload returns early, keeping the header empty and sending link taps to the
            // toast.
            mPraiseConfig = result.getData();
            if (mPraiseConfig == null) {
                return;
            }

            PraiseConfig.ShareKit shareKit = mPraiseConfig.getShareKit();
            if (shareKit != null && shareKit.getAppInfo() != null) {
                // Converting the Spanned back to a String strips the HTML tags and discards their
                // formatting.
                mTextAbout.setText(Html.fromHtml(shareKit.getAppInfo()).toString());
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<PraiseConfig>> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_settings);

        // Entries must equal Facebook, Twitter or Website to react to taps; entries wrapped in --
        // are headers.
        final List<String> items = Arrays.asList(getResources().getStringArray(R.array.about));

        final int maxNbItemsShown = -1;

        mAdapter = new SettingsAdapter(items, mInflater, maxNbItemsShown);
        mMergeAdapter = new MergeAdapter();

        final LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.item_about_nascar,
                                                                    null);
        mImageLogo = (ImageView)layout.findViewById(R.id.logo);
        mTextAbout = (TextView)layout.findViewById(R.id.about);
        mTextAbout.setLinkTextColor(getSeriesColor());
        // Header first: it sits at position 0, ahead of every string row.
        mMergeAdapter.addView(layout);
        mMergeAdapter.addAdapter(mAdapter);

        mListView.setAdapter(mMergeAdapter);

        // Called before any data arrives; the about text fills in later.
        hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (ListView)inflater.inflate(R.layout.listview, null);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setFooterDividersEnabled(false);
        // If loader 0 already exists, for instance after the view is recreated, its last result is
        // delivered again without calling onCreateLoader.
        getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacksAbout);
        return mListView;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the header, so the merged adapter resolves it; position 1 is the
            // first array entry.
            String item = (String)mListView.getItemAtPosition(position);
            if ("Facebook".equals(item)) {
                // Without the config or its information block, this falls through to
                // showToBeImplementedToast().
                if (mPraiseConfig != null) {
                    PraiseConfig.Information information = mPraiseConfig.getInformation();
                    if (information != null) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("ttl",
                                        getString(R.string.title_settings_aboutnascar_facebook));
                        // The fan page id is appended as it is; an id of 6789 yields the Facebook
                        // base followed by 6789.
                        intent.putExtra("wu", "http://www.facebook.com/" + information.getInfoFacebookFanPageId());
                        intent.putExtra("fou", true);
                        startActivity(intent);
                        return;
                    }
                }

                ((BaseActivity)getActivity()).showToBeImplementedToast();
            }

            else if ("Twitter".equals(item)) {
                if (mPraiseConfig != null) {
                    PraiseConfig.Information information = mPraiseConfig.getInformation();
                    if (information != null) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("ttl",
                                        getString(R.string.title_settings_aboutnascar_twitter));
                        // A null Twitter id would be concatenated as the text null.
                        intent.putExtra("wu",
                                        "http://www.twitter.com/" + information.getInfoTwitterId());
                        intent.putExtra("fou", true);
                        startActivity(intent);
                        return;
                    }
                }

                ((BaseActivity)getActivity()).showToBeImplementedToast();
            }

            else if ("Website".equals(item)) {
                if (mPraiseConfig != null) {
                    PraiseConfig.Information information = mPraiseConfig.getInformation();
                    if (information != null) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("ttl",
                                        getString(R.string.title_settings_aboutnascar_website));
                        // Passed through unchanged; no base address is prepended.
                        intent.putExtra("wu", information.getWebsiteUrl());
                        intent.putExtra("fou", true);
                        startActivity(intent);
                        return;
                    }
                }

                ((BaseActivity)getActivity()).showToBeImplementedToast();
            }
        }
    };

    /**
     * Two row kinds, decided by the label alone; both inflate item_settings.
     */
    public static class SettingsAdapter extends NascarBaseAdapter<String> {
        private static final int ITEM_HEADER = 0;
        private static final int ITEM_NORMAL = 1;

        public SettingsAdapter(List<String> list, LayoutInflater inflater, int maxNBItemsShown) {
            super(null, list, inflater, maxNBItemsShown);
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two type constants 0 and 1; ListView requires each type to be less than
            // this.
            return 2;
        }

        /**
         * Example: --Social-- is ITEM_HEADER and Website is ITEM_NORMAL; even the two-character --
         * is a header.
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
            // Headers are disabled, so taps on them never reach mOnItemClickListener.
            return (ITEM_NORMAL == getItemViewType(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String item = getItem(position);

            if (convertView == null) {
                // The shared layout lets a recycled header row become a normal row and back; the
                // root is cast to TextView.
                convertView = mInflater.inflate(R.layout.item_settings, parent, false);
            }

            ((TextView)convertView).setText(item);

            // Repeated for recycled rows so the styling matches the new position.
            setAlternatingBackground(convertView, position);

            return convertView;
        }
    }
}
