/*
 * Single-pane activity that passes its intent extras to a ScheduleFragment, enables Up and takes
 * its title from R.string.standings.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.ScheduleFragment;

/**
 * An activity to render the schedule screen using a single fragment.
 *
 */
public class ScheduleActivity extends BaseSinglePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.standings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up acts like Back here, returning to whatever started this activity rather than to a
            // fixed home screen; other items go to the base class.
            onBackPressed();
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
     }
}
