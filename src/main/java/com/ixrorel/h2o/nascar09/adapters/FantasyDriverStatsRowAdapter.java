/*
 * Binds DriverStatsRow items for the fantasy screens to item_driver_stats_row, adding placeholder
 * slots for empty drivers. Rows are inflated once and their views cached in a ViewHolder tag. Each
 * getView call then sets the name, the favourite and empty-driver state, the badge image and up to
 * two stat columns. The list starts empty and is filled through the inherited base. Column widths
 * are read only at inflation, so setUseBigColumn must come before the first draw.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.model.DriverStatsRow;
import com.ixrorel.h2o.nascar09.ui.widget.BadgeImageView;
import com.ixrorel.h2o.nascar09.util.Util;

import java.util.ArrayList;

public class FantasyDriverStatsRowAdapter extends BaseDriverAdapter<DriverStatsRow> {
    private NascarApi mApi;
    private boolean mEnableImageFadeIn = true;

    /**
     * Consulted only while inflating a row; existing rows keep their widths.
     */
    private boolean mUseBigColumn1 = false;
    private boolean mUseBigColumn2 = false;

    public FantasyDriverStatsRowAdapter(AQuery aQuery, LayoutInflater inflater, int mLimit) {
        super(aQuery, new ArrayList<DriverStatsRow>(), inflater, mLimit);
        mApi = NascarApi.getInstance();
    }

    /**
     * Set if the big width should be use for the stats columns..
     * 
     * @param useBigColumn1
     *            true to use the big width for column 1.
     * @param useBigColumn2
     *            true to use the big width for column 2.
     */
    public void setUseBigColumn(boolean useBigColumn1, boolean useBigColumn2) {
        this.mUseBigColumn1 = useBigColumn1;
        this.mUseBigColumn2 = useBigColumn2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list adds the row, while the parent supplies
            // layout params.
            convertView = mInflater.inflate(R.layout.item_driver_stats_row, parent, false);

            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.badge = (BadgeImageView) convertView.findViewById(R.id.badge);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            holder.stat1 = (TextView) convertView.findViewById(R.id.stat1);

            if (this.mUseBigColumn1) {
                // The inflated params are edited in place before first layout, so the wider column
                // shows from the start.
                holder.stat1.getLayoutParams().width = parent.getResources()
                        .getDimensionPixelOffset(R.dimen.driver_stats_big_width);
            }

            holder.stat2 = (TextView) convertView.findViewById(R.id.stat2);

            if (this.mUseBigColumn2) {
                holder.stat2.getLayoutParams().width = parent.getResources()
                        .getDimensionPixelOffset(R.dimen.driver_stats_big_width);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DriverStatsRow item = mList.get(position);
        holder.name.setText(Util.emptyToDashes(item.getName()));

        // recycle re-targets the shared AQuery at this row instead of allocating one per call.
        AQuery aq = mAQuery.recycle(convertView);

        // Badge
        holder.badge.setIsFavoriteDriver(item.isFavorite(), mApi.getSelectedSeries());
        // Told before the image branch below so the badge view knows whether this row is a
        // placeholder.
        holder.badge.setIsEmptyDriver(item.isEmptyDriver());

        // When AQuery asks to delay, only the reset below runs and no image is requested.
        boolean delay = aq.shouldDelay(position, convertView, parent, item.getBadgeImageUrl());

        BitmapAjaxCallback callback = new BitmapAjaxCallback();
        // Memory and file caches, no downscaling, no fallback or preset; Float.MAX_VALUE keeps the
        // aspect ratio.
        callback.memCache(true).fileCache(true).targetWidth(0).fallback(0).preset(null)
                .ratio(Float.MAX_VALUE);

        if (delay) {
            holder.badge.setUseDefaultBadge(false, null);
        } else if (item.isEmptyDriver()) {
            // An empty slot shows the add button as the view background and requests no image. A
            // delayed row is caught by the first branch, so it never reaches this one on that
            // call.
            holder.badge.setBackgroundResource(R.drawable.nscm005_fantasy_btn_add);
        } else {
            if (item.getBadgeImageUrl() == null) {
                // A null URL uses the series default bitmap and passes the car number; a URL is
                // fetched with no car number.
                holder.badge.setUseDefaultBadge(true, item.getCarNumber());
                // Set default badge
                callback.bitmap(getDefaultBadgeBitmap(parent.getContext()));
                aq.id(holder.badge).image(callback);
            } else {
                holder.badge.setUseDefaultBadge(false, null);
                callback.url(item.getBadgeImageUrl());
                aq.id(holder.badge).image(callback);
            }
        }

        // Rank goes through nulltoEmpty here rather than emptyToDashes, unlike the other text
        // fields.
        holder.rank.setText(Util.nulltoEmpty(item.getRank()));

        // Only a null stat hides its column; an empty string keeps it visible.
        holder.stat1.setVisibility(item.getStat1() == null ? View.GONE : View.VISIBLE);
        holder.stat2.setVisibility(item.getStat2() == null ? View.GONE : View.VISIBLE);

        // A hidden column's text is not updated, so it keeps what its recycled row held.
        if (holder.stat1.getVisibility() == View.VISIBLE) {
            holder.stat1.setText(Util.emptyToDashes(item.getStat1()));
        }

        if (holder.stat2.getVisibility() == View.VISIBLE) {
            holder.stat2.setText(Util.emptyToDashes(item.getStat2()));
        }

        setAlternatingBackground(convertView, position);

        return convertView;
    }

    /**
     * Indicates whether the driver image will fade in.
     * 
     * @return true to enable the item image fade in, false otherwise.
     */
    public boolean isEnableImageFadeIn() {
        return mEnableImageFadeIn;
    }

    /**
     * Enable the driver image fade in.
     * 
     * @param enableImageFadeIn
     *            true to enable the fade in, false otherwise.
     */
    public void setEnableImageFadeIn(boolean enableImageFadeIn) {
        this.mEnableImageFadeIn = enableImageFadeIn;
    }

    class ViewHolder {
        private BadgeImageView badge;
        private TextView rank;
        private TextView name;
        private TextView stat1;
        private TextView stat2;
    }

}
