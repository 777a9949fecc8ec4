/*
 * Single-pane activity hosting a RaceDetailScheduleFragment and showing the selected series logo.
 * Unlike RaceDetailActivity, it gives the fragment no intent extras, and Up always goes to
 * SeriesHomeActivity.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.ui.fragment.RaceDetailScheduleFragment;

/**
 * An activity to render the race detail screen
 *
 */
public class ScheduleWeeklyActivity extends BaseSinglePaneActivity {
    private String TAG = "ScheduleWeeklyActivity";
    private RaceDetailScheduleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateSeriesLogo();
    }
    
    @Override
    protected Fragment onCreatePane() {
        mFragment = new RaceDetailScheduleFragment();
        return mFragment;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // CLEAR_TOP with SINGLE_TOP returns to an existing SeriesHomeActivity and finishes the
            // activities above it, rather than stacking a new copy.
            Intent intent = new Intent(this, SeriesHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
     }
   }
