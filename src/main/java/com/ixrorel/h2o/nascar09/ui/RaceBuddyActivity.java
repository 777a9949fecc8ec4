/*
 * Single-pane activity hosting a RaceBuddyFragment with its own title and Up enabled. Up always
 * goes to SeriesHomeActivity, clearing activities above it and reusing an existing instance
 * instead of creating a new one; other menu items go to the base class.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.fragment.RaceBuddyFragment;

public class RaceBuddyActivity extends BaseSinglePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return new RaceBuddyFragment();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_race_buddy);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true only for the Up case; other items take the base class result.
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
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
