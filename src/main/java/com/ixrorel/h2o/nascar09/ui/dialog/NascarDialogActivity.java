/*
 * Abstract base activity whose window sits at the bottom of the screen and slides down out of view
 * when it finishes.
 */
package com.ixrorel.h2o.nascar09.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.ui.BaseActivity;

public abstract class NascarDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the transition it queues; 0 gives the activity
        // being revealed no enter animation.
        overridePendingTransition(0, R.anim.push_down_out);
    }
}
