/*
 * Binds DriverStatsRow items to the fixed item_driver_stats_row layout: rank, name, badge and up
 * to two stat columns. The adapter starts with an empty list that is filled through the inherited
 * base. getView inflates a row and caches its views in a ViewHolder on first use. On every call it
 * sets text, favourite state and the badge image through an AQuery recycled onto the row. Column
 * widths are fixed per inflated row, so setUseBigColumn belongs before the list first draws.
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

public class DriverStatsRowAdapter extends BaseDriverAdapter<DriverStatsRow> {
    private NascarApi mApi;
    private boolean mEnableImageFadeIn = true;

    /**
     * Read only while a row is being inflated; rows already created keep their column widths.
     */
    private boolean mUseBigColumn1 = false;
    private boolean mUseBigColumn2 = false;

    public DriverStatsRowAdapter(AQuery aQuery, LayoutInflater inflater, int mLimit) {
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
            // attachToRoot is false because the list attaches the row itself, while the parent
            // still supplies the layout params.
            convertView = mInflater.inflate(R.layout.item_driver_stats_row, parent, false);

            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.badge = (BadgeImageView) convertView.findViewById(R.id.badge);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            holder.stat1 = (TextView) convertView.findViewById(R.id.stat1);

            if (this.mUseBigColumn1) {
                // The width is written into the params the inflater produced, before the row is
                // first laid out, so no setLayoutParams call is needed.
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

        // recycle points the shared AQuery at this row instead of building a new AQuery on every
        // call.
        AQuery aq = mAQuery.recycle(convertView);

        // Badge
        holder.badge.setIsFavoriteDriver(item.isFavorite(), mApi.getSelectedSeries());

        // When AQuery asks to delay, the badge is only reset and no image is requested on this
        // call.
        boolean delay = aq.shouldDelay(position, convertView, parent, item.getBadgeImageUrl());

        BitmapAjaxCallback callback = new BitmapAjaxCallback();
        // Cached in memory and on disk, not downscaled, with no fallback and no preset;
        // Float.MAX_VALUE keeps the aspect ratio.
        callback.memCache(true).fileCache(true).targetWidth(0).fallback(0).preset(null)
                .ratio(Float.MAX_VALUE);

        if (delay) {
            holder.badge.setUseDefaultBadge(false, null);
        } else {
            // A null URL falls back to the series default bitmap and hands the car number to the
            // badge view; with a URL the image is fetched and no car number is passed.
            if (item.getBadgeImageUrl() == null) {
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

        holder.rank.setText(Util.emptyToDashes(item.getRank()));

        // Only a null stat hides its column; an empty string keeps the column visible.
        holder.stat1.setVisibility(item.getStat1() == null ? View.GONE : View.VISIBLE);
        holder.stat2.setVisibility(item.getStat2() == null ? View.GONE : View.VISIBLE);

        // Text is set only for visible columns, so a hidden column keeps whatever text its
        // recycled row held.
        if (holder.stat1.getVisibility() == View.VISIBLE) {
            holder.stat1.setText(Util.emptyToDashes(item.getStat1()));
        }

        if (holder.stat2.getVisibility() == View.VISIBLE) {
            holder.stat2.setText(Util.emptyToDashes(item.getStat2()));
        }

        // Row 0 is tinted, row 1 plain, row 2 tinted again, unless the base class has alternation
        // turned off.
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

    /**
     * Every field is dereferenced in getView, so the layout must contain all five views.
     */
    class ViewHolder {
        private BadgeImageView badge;
        private TextView rank;
        private TextView name;
        private TextView stat1;
        private TextView stat2;
    }

}
