/*
 * Shows the series' latest photos, videos and tweets as one scrolling list. onCreateView builds
 * the list and starts a loader. When the result arrives, onLoadFinished stacks four sections into
 * a MergeAdapter: a swipeable photo pager, a videos header with its rows, and an updates header
 * with tweet rows. The pager keeps mCurrentPhoto and the counter text in step with the visible
 * page, and the pager's share button reads mCurrentPhoto. Tapping a video row plays its stream.
 * Tapping a tweet row opens the account's Twitter page in a web screen.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.PhotoPagerAdapter;
import com.ixrorel.h2o.nascar09.adapters.TweetAdapter;
import com.ixrorel.h2o.nascar09.adapters.VideoMediaFileAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.MissSprintCupContent;
import com.ixrorel.h2o.nascar09.api.model.PhotoMediaFile;
import com.ixrorel.h2o.nascar09.api.model.Tweet;
import com.ixrorel.h2o.nascar09.api.model.VideoMediaFile;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.MissSprintCupLoader;
import com.ixrorel.h2o.nascar09.ui.VideoPlayerActivity;
import com.ixrorel.h2o.nascar09.ui.WebActivity;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;
import com.ixrorel.h2o.nascar09.util.ClickSpan;
import com.ixrorel.h2o.nascar09.util.ShareUtil;
import com.ixrorel.h2o.nascar09.util.Util;

public class MissSprintCupLatestFragment extends BaseFragment { 
    protected static final String TAG = MissSprintCupLatestFragment.class.getSimpleName();
    
    private NascarApi mApi;
    private MergeAdapter mMergeAdapter;
    private ListView mListView;
    private TextView mCounter;

    /**
     * The photo the share button acts on. It stays null until a load returns at least one photo.
     */
    private PhotoMediaFile mCurrentPhoto;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_msc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApi = NascarApi.getInstance();
        mMergeAdapter = new MergeAdapter();
        mListView = (ListView) inflater.inflate(R.layout.listview, null);
        // The listener reads items back from the merged adapter, so it stays valid however many
        // sections are added later.
        mListView.setOnItemClickListener(mOnItemClickListener);
        Bundle b = new Bundle();
        b.putString("series", mApi.getSelectedSeries());
        // initLoader reuses an existing loader with id 0 when the view is rebuilt, so a result
        // already loaded can be delivered again without a new fetch.
        getLoaderManager().initLoader(0, b, mLoaderCallbacks);
        return mListView;
    }
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			Object obj = a.getItemAtPosition(position);
			
			// Rows from the merged adapter are told apart by their item type. The photo pager and
			// header views match neither branch, so tapping them does nothing here.
			if (obj instanceof VideoMediaFile) {
				VideoMediaFile vid = (VideoMediaFile) a.getItemAtPosition(position);
				Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
				i.putExtra("android.intent.extra.title", vid.getTitle());
                i.putExtra("ap", "VIDEO||MissSprintCup");
				// The streaming URL becomes the intent's data URI, which the player uses as its
				// source. The "ap" extra carries a fixed tag naming this screen and the media
				// type.
				i.setData(Uri.parse(vid.getStreamingURL()));
				startActivity(i);
			} else if (obj instanceof Tweet) {
				Tweet tweet = (Tweet) a.getItemAtPosition(position); 
                Intent i = new Intent(getActivity(), WebActivity.class);
                // Every tweet row opens the same account page, whichever tweet was tapped.
                i.putExtra("wu", Util.getTwitterPageUrl("MissSprintCup")); 
                i.putExtra("fou", true);	
                getActivity().startActivity(i);
			}
			
		}
    	
    };
    
    private LoaderManager.LoaderCallbacks<LoaderResult<MissSprintCupContent>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<MissSprintCupContent>>() {

		@Override
		public Loader<LoaderResult<MissSprintCupContent>> onCreateLoader(int id, Bundle args) {
			showLoading();
			MissSprintCupLoader loader = new MissSprintCupLoader(getActivity());
			// Flags the loader's content as changed, so a fresh load runs rather than relying on
			// earlier data.
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<MissSprintCupContent>> loader, LoaderResult<MissSprintCupContent> data) {
			hideLoading();
			
			// A null result and a result carrying an exception both take the error branch.
			if (data != null && !data.hasException()) {
				MissSprintCupContent content = data.getData();
				
				// Add photo pager
				View photoPager = mInflater.inflate(R.layout.photo_pager, mListView, false);
                photoPager.findViewById(R.id.btn_share).setOnClickListener(mOnClickListener);
                final TextView header = (TextView) photoPager.findViewById(R.id.seventySevenDegreeHeader);
                header.setText(R.string.title_photos);
                // mCounter must be assigned before setCounter is called below, because setCounter
                // writes to it.
                mCounter = (TextView) photoPager.findViewById(R.id.counter);

                final ViewPager pager = (ViewPager) photoPager.findViewById(R.id.inner_pager);
                PhotoPagerAdapter adapter = new PhotoPagerAdapter(content.getPhotos(), null, getAQuery(), false);
				pager.setAdapter(adapter);
                // With no photos, mCurrentPhoto stays null, which disables sharing, and the
                // counter is never set.
                if (!content.getPhotos().isEmpty()) {
                    setCurrentPhoto(content.getPhotos().get(0));
                    setCounter(0, pager.getAdapter().getCount());
                }
				
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                    
                    @Override
                    public void onPageSelected(int position) {
                        PhotoPagerAdapter adapter = (PhotoPagerAdapter) pager.getAdapter();
                        // Swiping to page 2 of 5 makes that photo the share target and passes
                        // position 2 with a count of 5 to the counter.
                        setCurrentPhoto((PhotoMediaFile) adapter.getItemAtPosition(position));
                        setCounter(position, adapter.getCount());
                    }
                });
                
                SeventySevenDegreeHeader separatorText = (SeventySevenDegreeHeader) photoPager.findViewById(R.id.separatorText);
                if( separatorText != null)
                    separatorText.setText(R.string.title_photos);
                // Sections appear in the list in the order they are added: pager, videos header,
                // videos, updates header, tweets.
                mMergeAdapter.addView(photoPager);
                
                // Add header + videos
                mMergeAdapter.addView(getSeventySevenDegreeHeaderBar(R.string.title_videos, mListView));
                VideoMediaFileAdapter videos = new VideoMediaFileAdapter(getAQuery(), content.getVideos(), mInflater);
                mMergeAdapter.addAdapter(videos);
                
                // Add header + tweets
                mMergeAdapter.addView(getSeventySevenDegreeHeaderBar(R.string.title_updates, mListView));
                TweetAdapter tweets = new TweetAdapter(getAQuery(), content.getTweets(), mInflater);
                // Links inside a tweet's text open their own target in the web screen, separately
                // from a tap on the whole row.
                tweets.setOnClickListener(new ClickSpan.OnClickListener() {

                    @Override
                    public void onClick(ClickSpan.DataType type, String name, String data) {
                        Intent i = new Intent(getActivity(), WebActivity.class);
                        i.putExtra("wu", data); 
                        i.putExtra("fou", true);	
                        getActivity().startActivity(i);                    
                    }
                });
                mMergeAdapter.addAdapter(tweets);
                
                // The merged adapter is attached only after every section has been added, so the
                // list first draws with all of them.
                mListView.setAdapter(mMergeAdapter);
			} else {
				// A null result passes null as the error, leaving the message to setErrorText.
				setErrorText(data != null ? data.getException() : null);
				showError(false);
			}
			
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<MissSprintCupContent>> loader) {
			
		}
    	
    };
    
    public void setCurrentPhoto(PhotoMediaFile currentPhoto) {
        mCurrentPhoto = currentPhoto;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check makes a share tap do nothing when no photo has been loaded.
            if (mCurrentPhoto != null) {
                ShareUtil.doSharePhoto(getActivity(), mCurrentPhoto, "PHOTO");
            }
        }
    };

    private void setCounter(int position, int count) {
        // The display number is one-based: position 0 of 5 passes "1" and 5 to the photo_counter
        // string.
        mCounter.setText(getString(R.string.photo_counter, ""+(position+1), count));
    }
}
