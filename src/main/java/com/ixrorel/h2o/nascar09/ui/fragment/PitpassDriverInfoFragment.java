/*
 * Shows live telemetry for one chosen driver: badge, name, race position, gap to the leader,
 * speed, and throttle and brake bars. Each setData call stores the message's car records and
 * builds the driver list once, sorted by car number. It then finds the selected driver's record by
 * car number and takes the race position from that record's index. setSelectedDriver accepts a
 * driver only when it differs from the current one and appears in the latest records. Before any
 * records arrive, every driver is accepted. setData uses the views, so it must not run before
 * onCreateView.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.ui.DriverDetailActivity;
import com.ixrorel.h2o.nascar09.ui.SelectDriverActivity;
import com.ixrorel.h2o.nascar09.ui.widget.AnimatedEqualizerBarView;
import com.ixrorel.h2o.nascar09.ui.widget.BadgeImageView;
import com.ixrorel.h2o.nascar09.util.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PitpassDriverInfoFragment extends Fragment {

    @SuppressWarnings("unused")
    private static final String TAG = "PitpassDriverInfoFragment";

    private BadgeImageView mBadgeImage;
    private TextView mDriverName;
    private TextView mPosition;
    private TextView mBehind;
    private TextView mSpeed;
    private AnimatedEqualizerBarView mProgressThrottle;
    private AnimatedEqualizerBarView mProgressBrake;
    private Button mBtnChange;

    private Driver mSelectedDriver;
    /**
     * Built on the first setData call and passed to the driver picker. It is null until then.
     */
    private ArrayList<Driver> mDriversList;
    private AQuery mAquery;

    /**
     * Null until the first setData call. While it is null, isDriverInRace accepts any driver.
     */
    private RaceStatusMessage.CarRecord mCarRecords[];
    /**
     * Starts true so the first matching setData loads a badge. It is set true again whenever the
     * selection changes.
     */
    private boolean mUpdateBadgeImage = true;
    /**
     * Decoded lazily by getDefaultBadgeBitmap and then reused for the life of the fragment.
     */
    private Bitmap mDefaultBadge = null;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // The driver row opens details only once a driver has been chosen.
                case R.id.driverLayout:
                    if (mSelectedDriver == null) {
                        break;
                    }
                    Intent driverDetailIntent = new Intent(getActivity(), DriverDetailActivity.class);
                    driverDetailIntent.putExtra("fou", true);
                    driverDetailIntent.putExtra("dn", mSelectedDriver.getName());
                    driverDetailIntent.putExtra("series", NascarApi.getInstance().getSelectedSeries());
                    startActivity(driverDetailIntent);
                    break;
                case R.id.btnChange:
                    Intent intent = new Intent(getActivity(), SelectDriverActivity.class);
                    intent.putExtra("fou", true);
                    intent.putExtra("android.intent.extra.TITLE", getString(R.string.title_select_driver));
                    intent.putExtra("sch", true);
                    // Sends the list built on the first setData call. Before that call the list is
                    // null.
                    intent.putParcelableArrayListExtra("drvlist", mDriversList);
                    if (mSelectedDriver != null) {
                        intent.putExtra("drv", mSelectedDriver.getInternalId());
                    }
                    Analytics.getInstance().page("PITPASS-DRIVERS", NascarApi.getInstance().getSelectedSeries());
                    // Started through the activity, so the result for request 208 reaches the
                    // activity rather than this fragment.
                    getActivity().startActivityForResult(intent, 208);
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pitpass_driver_info, null);

        mBadgeImage = (BadgeImageView) view.findViewById(R.id.badge);
        mDriverName = (TextView) view.findViewById(R.id.driverName);
        mPosition = (TextView) view.findViewById(R.id.position);
        mBehind = (TextView) view.findViewById(R.id.behind);
        mSpeed = (TextView) view.findViewById(R.id.speed);

        mProgressThrottle = (AnimatedEqualizerBarView) view.findViewById(R.id.throttleView);
        mProgressBrake = (AnimatedEqualizerBarView) view.findViewById(R.id.brakeView);

        view.findViewById(R.id.driverLayout).setOnClickListener(mOnClickListener);

        mBtnChange = (Button) view.findViewById(R.id.btnChange);
        mBtnChange.setOnClickListener(mOnClickListener);

        // Bound to the inflated view. setData uses it to load the badge image.
        mAquery = new AQuery(getActivity(), view);

        return view;
    }

    public void setSelectedDriver(Driver driver) {
        // Choosing the same internal id again does nothing, so repeated calls neither reload the
        // badge nor log again. A driver not found in the records is ignored and the previous
        // selection stays.
        if (mSelectedDriver == null || (mSelectedDriver.getInternalId() != driver.getInternalId())) {
            if (isDriverInRace(driver)) {
                mSelectedDriver = driver;
                mUpdateBadgeImage = true;
                Analytics.getInstance().page("Pitpass Driver Changed || " + driver.getName(), NascarApi.getInstance().getSelectedSeries());
            }
        }
    }

    /**
     * Matches each record id against the driver's car number by string equality. No records yet
     * counts as in the race.
     */
    public boolean isDriverInRace(Driver driver) {
        boolean inRace = true;
        if (mCarRecords != null) {
            inRace = false;
            for (int j = 0; j < mCarRecords.length; j++) {
                if (mCarRecords[j].getId().equals(driver.getCarNumber())) {
                    inRace = true;
                    break;
                }
            }
        }

        return inRace;
    }

    /**
     * Returns drivers reordered by car number. Worked example: car numbers "14", "9", "00" and
     * "01". The first pass pads "9" to "09" and notes "00" and "01" as special. Sorting gives
     * "00", "01", "09", "14". The second pass strips "09" back to "9", giving the order "00",
     * "01", "9", "14". Each final number is then looked up as a key in drivers.
     */
    private LinkedHashMap<String, RaceOrder.RaceOrderDriver> getSortedDrivers(LinkedHashMap<String, RaceOrder.RaceOrderDriver> drivers) {
        LinkedHashMap<String, RaceOrder.RaceOrderDriver> returnValue = new LinkedHashMap<String, RaceOrder.RaceOrderDriver>();

        List<String> items = new ArrayList<String>();
        List<String> itemsSpecial = new ArrayList<String>();

        for (String k : drivers.keySet()) {
            items.add(drivers.get(k).getCarNumber());
        }

        // Replacing an entry with remove then add at the same index keeps the list size and later
        // indices unchanged during the loop.
        for (int i = 0; i < items.size(); i++) {
            String number = items.get(i);
            if (number.startsWith("0")) {
                // add this number as special case, we need to keep the leading zeros to remain here
                itemsSpecial.add(number);
            }
            // Plain string sorting would put "14" before "9". Padding to "09" makes one-digit
            // numbers sort ahead of two-digit ones.
            if (number.length() == 1) {
                // pad single digit numbers with a leading zero so they sort before two digit numbers
                items.remove(i);
                items.add(i, "0" + number);
            }
        }

        Collections.sort(items);

        // now, we will remove the leading zeros except the special case
        for (int i = 0; i < items.size(); i++) {
            String number = items.get(i);
            // "00" is never stripped, whether or not it came from padding.
            if (!number.equals("00")) {
                if (number.startsWith("0")) {
                    boolean isSpecial = false; // if it is special case, do not touch.

                    // Each special entry is consumed by one match. So if cars "01" and "1" both
                    // exist, the first "01" keeps its zero and the second becomes "1" again.
                    for (int j = 0; j < itemsSpecial.size(); j++) {
                        if (number.equals(itemsSpecial.get(j))) {
                            isSpecial = true;
                            itemsSpecial.remove(j);
                            break;
                        }
                    }

                    if (!isSpecial) {
                        items.remove(i);
                        items.add(i, number.substring(1)); // remove the leading zero
                    }
                }
            }
        }

        // now rebuild the sorted linked map
        for (String s : items) {
            returnValue.put(s, drivers.get(s));
        }

        return returnValue;
    }

    public void setData(LinkedHashMap<String, RaceOrder.RaceOrderDriver> drivers, RaceStatusMessage msg) {

        // Replaced on every call, so isDriverInRace always checks the newest message.
        mCarRecords = msg.getCarRecords();

        // The change button appears once race data has arrived.
        if (mBtnChange.getVisibility() != View.VISIBLE) {
            mBtnChange.setVisibility(View.VISIBLE);
        }

        // Only the first call's drivers are used. Later calls do not rebuild the picker list.
        if (mDriversList == null) {
            mDriversList = new ArrayList<Driver>(getSortedDrivers(drivers).values());
        }

        // Update the driver info
        if (mSelectedDriver != null) {
            int position;
            RaceStatusMessage.CarRecord record = null;

            // With no records, a toast is shown and the views keep their earlier values.
            if (mCarRecords != null && mCarRecords.length > 0) {
                // The loop leaves position at the matching record's index, and that index becomes
                // the displayed race position.
                for (position = 0; position < mCarRecords.length; position++) {
                    if (mCarRecords[position].getId().equals(mSelectedDriver.getCarNumber())) {
                        record = mCarRecords[position];
                        break;
                    }
                }
            } else {
                Toast.makeText(getActivity(), R.string.driver_not_found, Toast.LENGTH_SHORT).show();
                return;
            }

            // If the selected car is not among the records, nothing on screen changes.
            if (record != null) {
                if (mSelectedDriver != null) {
                    mDriverName.setText(mSelectedDriver.getName());
                    // The badge is reloaded only after a selection change, or when the view has no
                    // image yet.
                    if (mUpdateBadgeImage || mBadgeImage.getDrawable() == null) {
                        NascarApi api = NascarApi.getInstance();

                        // Set favorite driver
                        boolean isFavoriteDriver = false;
                        if (api.hasFavoriteDriverId()) {
                            isFavoriteDriver = api.getFavoriteDriverId().equals(mSelectedDriver.getInternalId());
                        }
                        mBadgeImage.setIsFavoriteDriver(isFavoriteDriver, api.getSelectedSeries());

                        BitmapAjaxCallback callback = new BitmapAjaxCallback();
                        // Enables memory and file caching for the badge request.
                        callback.memCache(true).fileCache(true).targetWidth(0).fallback(0).preset(null).ratio(Float.MAX_VALUE);

                        // With no badge URL, the cached default bitmap for the series is shown and
                        // the car number is passed to the badge view.
                        if (mSelectedDriver.getDriverBadgeUrl() == null) {
                            mBadgeImage.setUseDefaultBadge(true, mSelectedDriver.getCarNumber());
                            callback.bitmap(getDefaultBadgeBitmap(getActivity()));
                            mAquery.id(mBadgeImage).image(callback);
                        } else {
                            mBadgeImage.setUseDefaultBadge(false, null);
                            callback.url(mSelectedDriver.getDriverBadgeUrl());
                            mAquery.id(mBadgeImage).image(callback);
                        }
                        mUpdateBadgeImage = false; // Don't need to reload the image for the selected driver
                    }
                } else {
                    mDriverName.setText("");
                }

                // Records are read in array order, so the index plus one is the shown position.
                // For example, the third record displays "3".
                mPosition.setText("" + (position + 1));
                mBehind.setText(record.getFormatedTimeOffLeader());
                mSpeed.setText(record.getSpeed() + " MPH");

                mProgressThrottle.setProgress(record.getThrottle());
                mProgressBrake.setProgress(record.getBrake());
            }
        }

    }

    /**
     * Chooses the cup, Nationwide or trucks blank badge for the series selected at the first call.
     * Later calls return that same bitmap even after the series changes.
     */
    public Bitmap getDefaultBadgeBitmap(Context context) {
        if (mDefaultBadge == null) {
            int resId = R.drawable.nscm001_shared_badge_default; // Default cup series badge
            NascarApi api = NascarApi.getInstance();

            if (api.isNationwideSeriesSelected()) {
                resId = R.drawable.nscm001_shared_badge_blank_nw;
            } else if (api.isTrucksSeriesSelected()) {
                resId = R.drawable.nscm001_shared_badge_blank_cw;
            }

            mDefaultBadge = BitmapFactory.decodeResource(context.getResources(), resId);
        }

        return mDefaultBadge;
    }

}
