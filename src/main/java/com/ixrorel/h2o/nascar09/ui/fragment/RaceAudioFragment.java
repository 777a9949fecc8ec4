/*
 * Shows a list of race audio choices and hands the chosen stream to the hosting RaceAudioActivity
 * for playback. The inner adapter serves a fixed table of entries that mixes disabled separators,
 * one-tap stream rows and a driver row that opens a driver picker. A loader fetches the live audio
 * streams and the drivers. The click listener then resolves a tapped row to a stream URL, or
 * starts the picker, whose result arrives in onActivityResult under request code 208. Each path
 * that starts playback also moves the adapter's checked position and selected driver name.
 * initCurrentStream and clearStream let the host restore or reset that state.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.LiveAudioStreams;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.RaceAudioLoader;
import com.ixrorel.h2o.nascar09.loader.RaceAudioLoader.RaceAudioData;
import com.ixrorel.h2o.nascar09.service.RaceAudioService;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity;
import com.ixrorel.h2o.nascar09.ui.RaceAudioActivity.RaceAudioStream;
import com.ixrorel.h2o.nascar09.ui.SelectDriverActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays In-Car or Race Audio.
 * 
 * In-car audio is the same view as the race audio except its display in-car teams. it only happens if the other container is present.
 */
public class RaceAudioFragment extends BaseFragment {
    /**
     * Keeps the checked row and the driver label as its own state, so callers must call
     * notifyDataSetChanged after changing them for the list to redraw.
     */
    private static class RaceAudioAdapter extends BaseAdapter {
        /**
         * These three values must stay in 0..2, because ListView recycles views by these type
         * numbers and getViewTypeCount returns 3.
         */
        public static final int ITEM_DRIVER_AUDIO = 2;
        public static final int ITEM_SEPARATOR = 1;
        public static final int ITEM_SINGLE_CHOICE = 0;
        private String mSelectedDriverName;
        private Context mContext;
        /**
         * A value of -1 means no row is checked, since no position is ever negative.
         */
        private int mCheckedPosition = -1;
        /**
         * Stream types: -1 marks a separator header, 0 radio, 1 scan all, 2 officials and 3 the
         * driver row. The order matters because getCount cuts the table to its first two entries.
         */
        private RaceAudioStream[] mStreams = {
                new RaceAudioStream(-1, "Race Broadcast", null, null),
                new RaceAudioStream(0, "Radio", null, null),
                new RaceAudioStream(-1, "Scanner", null, null),
                new RaceAudioStream(1, "Scan All", null, null),
                new RaceAudioStream(2, "Race Officials", null,
                        null),
                new RaceAudioStream(3, "Driver Audio", null, null) };
        /**
         * When false, only the "Race Broadcast" header and the "Radio" row are listed.
         */
        private boolean mShowInCarAudio;

        public RaceAudioAdapter(Context context, boolean showInCarAudio) {
            mContext = context;
            mShowInCarAudio = showInCarAudio;
        }

        public void setShowInCarAudio(boolean show) {
            mShowInCarAudio = show;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the stream type to a view type. For example, "Scanner" (type -1) becomes
            // ITEM_SEPARATOR, "Driver Audio" (type 3) becomes ITEM_DRIVER_AUDIO, and types 0, 1
            // and 2 share the single-choice layout.
            final int OS;
            switch (mStreams[position].getType()) {
                case -1:
                    OS = ITEM_SEPARATOR;
                    break;

                case 3:
                    OS = ITEM_DRIVER_AUDIO;
                    break;

                default:
                    OS = ITEM_SINGLE_CHOICE; // radio!, scan, officials,
            }
            return OS;
        }

        @Override
        public int getCount() {
            // Example: with in-car audio hidden, the count is 2, so positions 2 to 5 (scanner,
            // scan all, officials, driver) are never shown.
            return mShowInCarAudio ? mStreams.length : 2;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false; // separator are disabled
        }

        @Override
        public boolean isEnabled(int position) {
            // Separator rows cannot be clicked, so the click listener never sees type -1.
            return -1 != mStreams[position].getType();
        }

        @Override
        public Object getItem(int position) {
            return mStreams[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedDriverName(String name) {
            mSelectedDriverName = name;
        }

        public boolean isPositionChecked(int position) {
            // Only one position can be checked at a time, because it is held as a single int.
            boolean s = position == mCheckedPosition;
            return s;
        }

        public void setCheckedPosition(int position) {
            mCheckedPosition = position;
        }

        public void clearCheckedPostion() {
            setCheckedPosition(-1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A new view is inflated per view type. The separator and driver layouts hold their
            // text in a child view, while the single-choice layout is itself the TextView.
            if (null == convertView) {
                switch (getItemViewType(position)) {
                    case ITEM_SEPARATOR:
                        convertView = LayoutInflater.from(mContext).inflate(
                                R.layout.header_77_degree_bar, parent, false);
                        tv = (TextView) convertView.findViewById(R.id.seventySevenDegreeHeader);
                        break;

                    case ITEM_DRIVER_AUDIO:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_audio, parent,
                                false);
                        tv = (TextView) convertView.findViewById(R.id.driverName);
                        break;

                    default:
                        tv = (TextView) LayoutInflater.from(mContext).inflate(
                                R.layout.simple_list_item_single_choice, parent, false);
                        convertView = tv;
                        break;
                }
            } else {
                // A recycled view always matches this position's view type, so the same lookup as
                // on inflation finds its TextView again.
                switch (getItemViewType(position)) {
                    case ITEM_SEPARATOR:
                        tv = (TextView) convertView.findViewById(R.id.seventySevenDegreeHeader);
                        break;

                    case ITEM_DRIVER_AUDIO:
                        tv = (TextView) convertView.findViewById(R.id.driverName);
                        break;

                    default:// item single choice
                        tv = (TextView) convertView;
                        break;

                }
            }
            // set the text: driver name or stream title
            switch (getItemViewType(position)) {

                // The driver row shows the picked driver's name, or "None" when no driver audio is
                // selected. It never shows its own title.
                case ITEM_DRIVER_AUDIO:
                    if (null != mSelectedDriverName) {
                        tv.setText(mSelectedDriverName);
                    } else {
                        tv.setText("None");
                    }
                    break;
                default:
                    tv.setText(((RaceAudioStream) getItem(position)).getTitle());
                    break;
            }

            // set the state
            if (convertView instanceof Checkable) {
                ((Checkable) convertView).setChecked(isPositionChecked(position));
            }
            // The checked state is set on every call, so recycled rows never keep a stale check.
            return convertView;
        }
    }

    public static final String EXTRA_SHOW_IN_CAR_AUDIO = "incar";
    protected static final String TAG = "RaceAudioFragment";
    /**
     * Set by playRaceAudio or by initCurrentStream. Its driver internal id is sent to the driver
     * picker.
     */
    private RaceAudioStream mCurrentStream;
    /**
     * Copied from the loaded drivers map's values, so the list can be put into the picker intent
     * as a parcelable ArrayList.
     */
    private List<Driver> mDriversList;
    private ListView mListView;
    /**
     * Stays null until a load succeeds. The single-choice click path reads it without a null
     * check.
     */
    private LiveAudioStreams mLiveAudioStreams;
    private RaceAudioAdapter mRaceAudioAdapter;
    private ViewSwitcher mViewSwitcher;

    /**
     * Loads once per fragment view. The ViewSwitcher stays invisible until a load succeeds, so a
     * failed load leaves nothing to tap.
     */
    private LoaderManager.LoaderCallbacks<LoaderResult<RaceAudioData>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<RaceAudioLoader.RaceAudioData>>() {

        @Override
        public Loader<LoaderResult<RaceAudioData>> onCreateLoader(int id, Bundle args) {
            showLoading();
            RaceAudioLoader loader = new RaceAudioLoader(getActivity());
            // Marks the content as changed so the loader fetches fresh data when it starts, rather
            // than waiting for a change signal.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<LoaderResult<RaceAudioData>> loader,
                LoaderResult<RaceAudioData> result) {
            hideLoading();
            // On a null result or an error, only the loading indicator is hidden.
            if (null != result && !result.hasException()) {
                mLiveAudioStreams = result.getData().getLiveAudioStreams();
                // A missing other container turns off the in-car rows, even if the fragment was
                // created with in-car audio on.
                if (null != mLiveAudioStreams && null == mLiveAudioStreams.getOtherContainer()) {
                    //hide in-car
                    mRaceAudioAdapter.setShowInCarAudio(false);
                    mRaceAudioAdapter.notifyDataSetChanged();
                }
                mDriversList = new ArrayList<Driver>(result.getData().getDrivers().values());
                mViewSwitcher.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<RaceAudioData>> loader) {
            // no op
        }

    };
    // selection
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's view type decides the action. Separators never get here because they are
            // disabled.
            int type = ((Adapter) parent.getAdapter()).getItemViewType(position);
            boolean isChecked = ((Checkable) view).isChecked();
            RaceAudioAdapter raceAudioAdapter = (RaceAudioAdapter) parent.getAdapter();
            switch (type) {
                case RaceAudioAdapter.ITEM_SINGLE_CHOICE:
                    // play the stream unless it is already checked
                    if (!isChecked) {
                        RaceAudioStream stream = (RaceAudioStream) parent.getItemAtPosition(position);
                        LiveAudioStreams.LiveAudioStream liveAudioStream = null;
                        // Resolves the row's type to a live stream. If no stream matches, nothing
                        // changes: the check stays where it was and nothing plays.
                        switch (stream.getType()) {
                            case 0:
                                liveAudioStream = mLiveAudioStreams.getStream("radio", false);
                                break;
                            case 1:
                                liveAudioStream = mLiveAudioStreams.getStream("scan ", true);
                                break;
                            case 2:
                                liveAudioStream = mLiveAudioStreams.getStream("officials", true);
                                break;
                        }
                        // Picking a plain stream clears the driver label and moves the check to
                        // this row before handing off playback.
                        if (null != liveAudioStream) {
                            raceAudioAdapter.setSelectedDriverName(null);
                            raceAudioAdapter.setCheckedPosition(position);
                            raceAudioAdapter.notifyDataSetChanged();
                            playRaceAudio(stream.getType(), stream.getTitle(), liveAudioStream.getStreamUrl(),
                                    null);
                        }
                    }
                    break;

                case RaceAudioAdapter.ITEM_DRIVER_AUDIO:
                    // show select driver
                    Intent intent = new Intent(getActivity(), SelectDriverActivity.class);
                    // The picker gets the title, flags, the driver list and, when a stream is
                    // current, its driver internal id.
                    intent.putExtra("fou", true);
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.title_select_driver));
                    intent.putExtra("sch", true);
                    intent.putParcelableArrayListExtra("drvlist",
                            (ArrayList<? extends Parcelable>) mDriversList);
                    if (null != mCurrentStream) {
                        intent.putExtra("drv",
                                mCurrentStream.getDriverInternalId());
                    }
                    // Request code 208 is matched in onActivityResult to read back the chosen
                    // driver.
                    startActivityForResult(intent, 208);
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_race_audio);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Requires arguments to be set, because the in-car flag is read from them without a null
        // check.
        View view = inflater.inflate(R.layout.frag_race_radio, null);
        TextView radioOffMessage = (TextView) view.findViewById(R.id.radioOffMessage);
        boolean showInCarAudio = getArguments().getBoolean(EXTRA_SHOW_IN_CAR_AUDIO);
        if (showInCarAudio) {
            radioOffMessage.setText(R.string.in_car_audio_off);
        }
        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
        mListView = (ListView) view.findViewById(R.id.list);
        mRaceAudioAdapter = new RaceAudioAdapter(getActivity(), showInCarAudio);
        mListView.setAdapter(mRaceAudioAdapter);
        mListView.setItemsCanFocus(false);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Hidden until onLoadFinished succeeds, so no row can be tapped before the streams and
        // drivers are loaded.
        mViewSwitcher.setVisibility(View.INVISIBLE);
        // The fragment's arguments are passed on to the loader's create call.
        getLoaderManager().initLoader(0, getArguments(), mLoaderCallbacks);
        return view;
    }

    public void switchView() {
        // switch the views
        mViewSwitcher.showNext();
        // After advancing the switcher, any view other than the list counts as switched away, and
        // that clears the checked row and driver label.
        if (null !=  mListView && mListView.getId() != mViewSwitcher.getCurrentView().getId()) {
            Log.d(TAG, "TEST switchView");
            clearStream();
        }
    }
    
    /**
     * Resets the adapter to no checked row and no driver. It does not stop playback or change
     * mCurrentStream.
     */
    private void clearStream() {
        Log.d(TAG, "TEST clearStream ");
        RaceAudioAdapter raceAudioAdapter = (RaceAudioAdapter) mListView.getAdapter();
        raceAudioAdapter.clearCheckedPostion();
        raceAudioAdapter.setSelectedDriverName(null);
        raceAudioAdapter.notifyDataSetChanged();
    }

    /**
     * Reflects a stream given by the host in the list. Null clears the selection, and a driver
     * stream (type 3) also restores the driver name label.
     */
    public void initCurrentStream(RaceAudioStream stream) {
        mCurrentStream = stream;
        Log.d(TAG, "TEST initCurrentStream : " + mCurrentStream );
        if (null == mCurrentStream) {
            Log.d(TAG, "TEST initCurrentStream : stream is NULL ");
            clearStream();
        } else {
            if (3 == mCurrentStream.getType()) {
                RaceAudioAdapter raceAudioAdapter = (RaceAudioAdapter) mListView.getAdapter();
                raceAudioAdapter.setSelectedDriverName(mCurrentStream.getTitle());
                raceAudioAdapter.notifyDataSetChanged();
            }
            RaceAudioAdapter raceAudioAdapter = (RaceAudioAdapter) mListView.getAdapter();
            // Checks the row whose type matches. If more than one visible row matches, the last
            // one wins. Rows hidden by getCount are never checked.
            for (int i = 0; i < mListView.getCount(); ++i) {
                RaceAudioStream s = (RaceAudioStream) mListView.getItemAtPosition(i);
                
                if (mCurrentStream.getType() == s.getType()) {
                    raceAudioAdapter.setCheckedPosition(i);
                    raceAudioAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result is handled, and the result intent must carry a driver under the
        // key read below.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 208:
                    Driver driver = data.getParcelableExtra("drv");
                    // A driver without a live stream URL is ignored, leaving the current selection
                    // and playback as they are.
                    if (null != driver.getLiveStreamUrl()) {
                        playRaceAudio(3, driver.getName(),
                                driver.getLiveStreamUrl(), driver);
                        RaceAudioAdapter raceAudioAdapter = (RaceAudioAdapter) mListView.getAdapter();
                        raceAudioAdapter.setSelectedDriverName(driver.getName());
                        // The check moves to the driver row (type 3). If in-car rows are hidden,
                        // no visible row has type 3 and the checked position stays unchanged.
                        for (int i = 0; i < mListView.getCount(); ++i) {
                            RaceAudioStream s = (RaceAudioStream) mListView.getItemAtPosition(i);
                            if (3 == s.getType()) {
                                raceAudioAdapter.setCheckedPosition(i);
                            }
                        }
                        raceAudioAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Hands the stream to the hosting activity for playback.
     */
    private void playRaceAudio(int streamType, String title, String url, Driver driver) {
        // When the API reports a test race, a fixed test stream address replaces the given URL.
        if (NascarApi.getInstance().isTestRaceOn()) {
            url = "rtsp://203.0.113.10:554/gs.sdp";
        }
        // Records the stream as current before handing it off. A driver-less stream carries a null
        // driver internal id.
        mCurrentStream = new RaceAudioStream(streamType, title, url, (null != driver ? driver.getInternalId()
                : null));
        ((RaceAudioActivity) getActivity()).playRaceAudio(mCurrentStream);
    }

    /**
     * Stops the race audio service through the hosting activity. It leaves the list state as it
     * is.
     */
    public void stopRaceAudioService() {
        getActivity().stopService(new Intent(getActivity(), RaceAudioService.class));
    }
}
