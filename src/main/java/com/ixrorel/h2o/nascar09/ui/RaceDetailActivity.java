/*
 * Shows race detail for the selected series: sprint cup gets RaceDetailFragment and any other
 * series gets ScheduleWeeklyFragment, and both receive this activity's intent extras as arguments.
 * Up finishes the activity when the "fou" extra is true, otherwise it returns to
 * SeriesHomeActivity.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.ui.fragment.BaseFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.RaceDetailFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.ScheduleWeeklyFragment;

/**
 * An activity to render the race detail screen
 *
 */
public class RaceDetailActivity extends BaseSinglePaneActivity {
    private String TAG = "RaceDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        updateSeriesLogo();
    }
    
    @Override
    protected Fragment onCreatePane() {
        BaseFragment fragment;
        // The series is checked when the pane is created, so the fragment type follows the series
        // selected at that moment.
        if (NascarApi.getInstance().isSprintCupSeriesSelected()) {
            fragment = new RaceDetailFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        else {
            fragment = new ScheduleWeeklyFragment();
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The "fou" extra defaults to false, so a caller that omits it is sent to
            // SeriesHomeActivity with CLEAR_TOP and SINGLE_TOP instead of having this activity
            // finish.
            if (getIntent().getBooleanExtra("fou", false)) {
                finish();
            }
            else {
                Intent intent = new Intent(this, SeriesHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
     }
   }
