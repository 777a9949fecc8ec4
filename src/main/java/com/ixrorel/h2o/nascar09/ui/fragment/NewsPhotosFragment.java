/*
 * Shows a swipeable photo gallery with a caption, a position counter and a share button. The pager
 * gets an empty adapter at creation, and the loader started in onCreateView fills it with the
 * photo list and selects the first photo. Page changes and that first load both go through
 * setCurrentPhoto and setCounter. These keep mCurrentPhoto, the caption and the counter in step
 * with the visible page, and the share button acts on mCurrentPhoto.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.PhotoPagerAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.PhotosListLoader;
import com.ixrorel.h2o.nascar09.util.ShareUtil;

import java.util.List;

public class NewsPhotosFragment extends BaseFragment {

    protected static final String TAG = NewsPhotosFragment.class.getSimpleName();

    private ViewPager mPager;

    private TextView mCounter;

    private TextView mCaption;

    private NascarApi mApi;

    /**
     * The photo on the current page. It is null until the first load, and the share button does
     * nothing while it is null.
     */
    private PhotoMediaFile mCurrentPhoto;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentPhoto != null) {
                ShareUtil.doSharePhoto(getActivity(), mCurrentPhoto, "PHOTO");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();
        View view = inflater.inflate(R.layout.frag_news_photos, null);
        mCounter = (TextView) view.findViewById(R.id.counter);
        mPager = (ViewPager) view.findViewById(R.id.inner_pager);
        mCaption = (TextView) view.findViewById(R.id.caption);
        view.findViewById(R.id.seventySevenDegreeHeader).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.btn_share).setOnClickListener(mOnClickListener);
        // Starts with no items, and onLoadFinished fills it through setItems.
        mPager.setAdapter(new PhotoPagerAdapter(null, null, getAQuery(), true));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // do nothing
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the adapter back from the pager so it sees the items set by the latest
                // load.
                PhotoPagerAdapter adapter = (PhotoPagerAdapter) mPager.getAdapter();
                setCurrentPhoto((PhotoMediaFile) adapter.getItemAtPosition(position));
                setCounter(position, adapter.getCount());
            }
        });
        // No arguments are passed, since the photo list loader is built from the activity alone.
        getLoaderManager().initLoader(0, null, mLoaderCallbacks);
        return view;
    }

    private void setCounter(int position, int total) {
        // The position is zero-based, so the first of 12 photos passes "1" and 12 into the counter
        // string.
        mCounter.setText(getString(R.string.photo_counter, "" + (position + 1), total));
    }

    public void setCurrentPhoto(PhotoMediaFile photo) {
        mCurrentPhoto = photo;
        // A null photo is stored, but the caption is left unchanged.
        if (mCurrentPhoto != null) {
            mCaption.setText(photo.getCaption());
        }
    }

    private LoaderManager.LoaderCallbacks<LoaderResult<List<PhotoMediaFile>>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<List<PhotoMediaFile>>>() {

        @Override
        public Loader<LoaderResult<List<PhotoMediaFile>>> onCreateLoader(int id, Bundle args) {
            showLoading();
            PhotosListLoader loader = new PhotosListLoader(getActivity());
            // Flags the content as changed so that the load runs when the loader starts.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<List<PhotoMediaFile>>> loader,
                LoaderResult<List<PhotoMediaFile>> data) {

            hideLoading();
            // A null result is treated as an error that has no exception to report.
            if (data == null || data.hasException()) {
                setErrorText(data != null ? data.getException() : null);
                showError(false);
            } else {
                List<PhotoMediaFile> content = data.getData();
                PhotoPagerAdapter adapter = (PhotoPagerAdapter) mPager.getAdapter();
                adapter.setItems(content);
                // The pager is notified after its items are replaced so it rebuilds its pages.
                adapter.notifyDataSetChanged();
                // Page 0 is shown without a page change, so the first photo and the counter are
                // set here. With no photos, nothing is set.
                if (!content.isEmpty()) {
                    setCurrentPhoto(content.get(0));
                    setCounter(0, adapter.getCount());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<List<PhotoMediaFile>>> loader) {
            // do nothing
        }
    };
}
