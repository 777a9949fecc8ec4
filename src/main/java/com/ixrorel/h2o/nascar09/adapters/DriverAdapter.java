/*
 * Binds Driver items to rows inflated from a caller-chosen layout, with an optional 1-based rank
 * and an optional car badge. getView inflates and wires a row only when none is recycled, keeping
 * its child views in a ViewHolder stored as the row tag. On every call it then fills the name,
 * tags the driver-info view with its Driver and loads the badge through AQuery. Favourite state
 * and series come from the NascarApi singleton; the default badge comes from the base class.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.ui.widget.BadgeImageView;

import java.util.List;

/**
 * Adapter to display list of Driver.
 * 
 */
public class DriverAdapter extends BaseDriverAdapter<Driver> {

    /**
     * Attached only when a row is inflated, so it must be set before the list first draws;
     * recycled rows keep whatever listener they got.
     */
    private View.OnClickListener mDriverInfoOnClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangedListener;
    private NascarApi mApi;
    /**
     * Final because rank and badge visibility are applied once at inflation, and recycled rows
     * keep that state.
     */
    private final boolean mShowRank;
    private final boolean mShowBadge;
    private boolean mDoFade = true;
    private final int mItemLayoutResourceId;

    /**
     * Constructor.
     * 
     * @param aQuery
     *            AQuery instance.
     * @param mList
     *            List to be displayed.
     * @param inflater
     *            LayoutInflater instance.
     * @param mLimit
     *            Maximum number of items to display.
     * @param itemLayoutResourceId
     *            Resource ID of the layout to use to inflate the items.
     * @param showBadge
     *            true to show the car number badge in the item, false otherwise.
     * @param showRank
     *            true to show the rank in the item, false otherwise.
     */
    public DriverAdapter(AQuery aQuery, List<Driver> mList, LayoutInflater inflater,
            int mLimit, int itemLayoutResourceId, boolean showBadge, boolean showRank) {
        super(aQuery, mList, inflater, mLimit);
        mItemLayoutResourceId = itemLayoutResourceId;
        mShowBadge = showBadge;
        mShowRank = showRank;
        mApi = NascarApi.getInstance();
    }

    public void setDoFade(boolean doFade) {
        this.mDoFade = doFade;
    }

    public void setDriverInfoOnclickListener(View.OnClickListener onclickListener) {
        this.mDriverInfoOnClickListener = onclickListener;
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangedListener) {
        this.mOnCheckedChangedListener = onCheckedChangedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list adds the row itself, while the parent still
            // supplies the layout params.
            convertView = mInflater.inflate(mItemLayoutResourceId, parent, false);

            holder.driverInfo = convertView.findViewById(R.id.driverInfo);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.badge = (BadgeImageView) convertView.findViewById(R.id.badge);
            // The layout must contain rank, badge and driverName: they are dereferenced whatever
            // the flags are. driverInfo and favButton may be absent.
            holder.driverName = (TextView) convertView.findViewById(R.id.driverName);
            holder.favButton = (ToggleButton) convertView.findViewById(R.id.favButton);

            if (holder.driverInfo != null && mDriverInfoOnClickListener != null) {
                holder.driverInfo.setOnClickListener(mDriverInfoOnClickListener);
            }

            if (holder.favButton != null && mOnCheckedChangedListener != null) {
                holder.favButton.setOnCheckedChangeListener(mOnCheckedChangedListener);
            }

            if (!mShowRank) {
                holder.rank.setVisibility(View.GONE);
            }

            if (!mShowBadge) {
                holder.badge.setVisibility(View.GONE);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Driver driver = mList.get(position);

        if (holder.driverInfo != null && mDriverInfoOnClickListener != null) {
            // The Driver travels on the view tag so the shared click listener can tell which row
            // was tapped.
            holder.driverInfo.setTag(driver);
        }

        holder.driverName.setText(driver.getName());

        if (mShowBadge) {
            AQuery aq = new AQuery(parent);
            // Checked before any badge work. When AQuery asks to delay, such as during a fast
            // scroll with no cached image, the badge is reset and nothing is requested.
            boolean delay = aq.shouldDelay(position, convertView, parent, driver.getDriverBadgeUrl());

            // Favorite
            boolean isFav = false;
            if (mApi.hasFavoriteDriverId()) {
                // With no stored favourite id, no driver is a favourite; otherwise the stored id
                // is compared with this driver's internal id.
                isFav = mApi.getFavoriteDriverId().equals(driver.getInternalId());
            }
            holder.badge.setIsFavoriteDriver(isFav, mApi.getSelectedSeries());

            BitmapAjaxCallback callback = new BitmapAjaxCallback();
            // Memory and file caches are on, with no downscaling (width 0), no fallback image and
            // no preset; Float.MAX_VALUE keeps the image's own aspect ratio.
            callback.memCache(true).fileCache(true).targetWidth(0).fallback(0).preset(null)
                    .ratio(Float.MAX_VALUE);

            if (delay) {
                holder.badge.setUseDefaultBadge(false, null);
            } else {
                // A null badge URL shows the series default bitmap and passes the car number to
                // the badge view; with a URL the image is fetched and no car number is passed.
                if (driver.getDriverBadgeUrl() == null) {
                    holder.badge.setUseDefaultBadge(true, driver.getCarNumber());
                    // Set default badge
                    callback.bitmap(getDefaultBadgeBitmap(parent.getContext()));
                    aq.id(holder.badge).image(callback);
                } else {
                    holder.badge.setUseDefaultBadge(false, null);
                    callback.url(driver.getDriverBadgeUrl());
                    aq.id(holder.badge).image(callback);
                }
            }
        }

        if (mShowRank) {
            // position + 1 is evaluated before the concatenation, so position 0 shows "1" and
            // position 9 shows "10".
            holder.rank.setText(position + 1 + "");
        }

        setAlternatingBackground(convertView, position);

        return convertView;
    }

    /**
     * driverInfo and favButton may be null when the layout lacks them; the other three views are
     * required.
     */
    class ViewHolder {
        private BadgeImageView badge;
        private TextView rank;
        private TextView driverName;
        private View driverInfo;
        private ToggleButton favButton;
    }

}
