/*
 * Hosts a PromoFragment in the single-pane base activity and, once the base setup in
 * super.onCreate has run, sets the action bar logo for the selected series.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixrorel.h2o.nascar09.ui.fragment.PromoFragment;

public class PromoActivity extends BaseSinglePaneActivity {
	private String TAG = "PromoActivity";
	
    private PromoFragment mPromoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateSeriesLogo();
    }

    @Override
    protected Fragment onCreatePane() {
    	mPromoFragment = new PromoFragment();
        return mPromoFragment;
    }
}
