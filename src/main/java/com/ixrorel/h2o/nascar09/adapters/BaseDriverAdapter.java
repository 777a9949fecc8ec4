/*
 * Shared base for the driver list adapters. It holds an optional series name and lazily decodes a
 * single default badge bitmap, which subclasses draw on rows whose driver has no badge URL. The
 * badge depends on the series given to setSeries, or on the API's selected series when none was
 * given, and it is decoded only on the first call.
 */
package com.ixrorel.h2o.nascar09.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;

import com.androidquery.AQuery;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;

import java.util.List;

public abstract class BaseDriverAdapter<T> extends NascarBaseAdapter<T> {

    /**
     * Filled on the first getDefaultBadgeBitmap call and never cleared, so a later setSeries does
     * not change the bitmap already returned.
     */
    private Bitmap mDefaultBadge = null;
    private String mSeries;

    public BaseDriverAdapter(AQuery aQuery, List<T> list, LayoutInflater inflater, int maxNbItemsShown) {
        super(aQuery, list, inflater, maxNbItemsShown);
    }

    public BaseDriverAdapter(AQuery aQuery, List<T> list, LayoutInflater inflater) {
        super(aQuery, list, inflater);
    }

    public BaseDriverAdapter(AQuery aQuery, LayoutInflater inflater, int maxNbItemsShown) {
        super(aQuery, inflater, maxNbItemsShown);
    }

    public void setSeries(String series) {
        this.mSeries = series;
    }

    /**
     * Get the default badge bitmap for a particular ctx.
     * 
     * @param ctx
     *            The current context
     * 
     * @return The default badge bitmap for a particular ctx.
     */
    public Bitmap getDefaultBadgeBitmap(Context ctx) {
        if (mDefaultBadge == null) {
            int resId = R.drawable.nscm001_shared_badge_default;
            NascarApi mApi = NascarApi.getInstance();
            // A series set on this adapter takes precedence over the globally selected one, so one
            // screen can show another series' badges.
            String seriesToUse = this.mSeries != null ? this.mSeries : mApi.getSelectedSeries();

            // Matching ignores case, so "Trucks" picks the blank truck badge; any other value,
            // including null, keeps the shared default drawable.
            if ("nationwide".equalsIgnoreCase(seriesToUse)) {
                resId = R.drawable.nscm001_shared_badge_blank_nw;
            } else if ("trucks".equalsIgnoreCase(seriesToUse)) {
                resId = R.drawable.nscm001_shared_badge_blank_cw;
            }

            mDefaultBadge = BitmapFactory.decodeResource(ctx.getResources(), resId);
        }

        return mDefaultBadge;
    }

}
