/*
 * Binds FantasyDriver items to rows inflated from a layout given by the caller, optionally showing
 * a 1-based rank and a car badge. A row is inflated and wired only when no recycled view is passed
 * in, and its child views are kept in a ViewHolder stored as the row tag. Each getView call then
 * sets the name, puts the item on the driver-info view for click handling and loads the badge with
 * AQuery. Favourite and series data come from the NascarApi singleton.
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
import com.ixrorel.h2o.nascar09.api.model.FantasyDriver;
import com.ixrorel.h2o.nascar09.ui.widget.BadgeImageView;

import java.util.List;

public class FantasyDriverAdapter extends BaseDriverAdapter<FantasyDriver> {

    /**
     * Set on driverInfo only during inflation, so rows built before this setter is called never
     * receive it.
     */
    private View.OnClickListener mDriverInfoOnClickListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangedListener;
    private NascarApi mApi;
    /**
     * Final because visibility is decided once per inflated row; recycled rows keep it.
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
    public FantasyDriverAdapter(AQuery aQuery, List<FantasyDriver> mList, LayoutInflater inflater,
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
            // attachToRoot is false because the list attaches the row, while the parent supplies
            // layout params.
            convertView = mInflater.inflate(mItemLayoutResourceId, parent, false);

            holder.driverInfo = convertView.findViewById(R.id.driverInfo);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.badge = (BadgeImageView) convertView.findViewById(R.id.badge);
            // rank, badge and driverName must exist in the layout whatever the flags are.
            // driverInfo and favButton are optional.
            holder.driverName = (TextView) convertView.findViewById(R.id.driverName);
            holder.favButton = (ToggleButton) convertView.findViewById(R.id.favButton);

            if (holder.driverInfo != null && mDriverInfoOnClickListener != null) {
                holder.driverInfo.setOnClickListener(mDriverInfoOnClickListener);
            }

            if (holder.favButton != null && mOnCheckedChangedListener != null) {
                // The same listener instance serves every row, so it has to work out which toggle
                // changed from the button it receives.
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

        FantasyDriver driver = mList.get(position);

        if (holder.driverInfo != null && mDriverInfoOnClickListener != null) {
            // Storing the item as the tag lets the shared listener read the tapped driver from the
            // clicked view.
            holder.driverInfo.setTag(driver);
        }

        holder.driverName.setText(driver.getName());

        if (mShowBadge) {
            AQuery aq = new AQuery(parent);
            // When AQuery asks to delay, for example during a fast scroll with nothing cached, the
            // badge is reset and no image is requested.
            boolean delay = aq.shouldDelay(position, convertView, parent, driver.getDriverBadgeUrl());

            // Favorite
            boolean isFav = false;
            if (mApi.hasFavoriteDriverId()) {
                // A driver is a favourite only when a favourite id is stored and it equals this
                // driver's internal id.
                isFav = mApi.getFavoriteDriverId().equals(driver.getInternalId());
            }
            holder.badge.setIsFavoriteDriver(isFav, mApi.getSelectedSeries());

            BitmapAjaxCallback callback = new BitmapAjaxCallback();
            // Memory and file caches are on, with width 0 for no downscaling, no fallback or
            // preset, and Float.MAX_VALUE to preserve the aspect ratio.
            callback.memCache(true).fileCache(true).targetWidth(0).fallback(0).preset(null)
                    .ratio(Float.MAX_VALUE);

            if (delay) {
                holder.badge.setUseDefaultBadge(false, null);
            } else {
                if (driver.getDriverBadgeUrl() == null) {
                    // With no badge URL the row shows the default bitmap for the series and the
                    // badge view gets the car number; otherwise the URL is fetched and the car
                    // number is cleared.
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
            // The sum is computed first, so position 0 becomes "1" and position 9 becomes "10".
            holder.rank.setText(position + 1 + "");
        }

        // Even positions get the tinted color and odd ones no color, unless disabled in the base
        // class.
        setAlternatingBackground(convertView, position);

        return convertView;
    }

    /**
     * driverInfo and favButton may be null; rank, badge and driverName must exist in the layout.
     */
    class ViewHolder {
        private BadgeImageView badge;
        private TextView rank;
        private TextView driverName;
        private View driverInfo;
        private ToggleButton favButton;
    }

}
