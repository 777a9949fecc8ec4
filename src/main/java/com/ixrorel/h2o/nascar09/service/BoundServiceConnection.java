/*
 * ServiceConnection base that carries a bound flag, false until setIsBound is called; nothing here
 * updates it automatically.
 */
package com.ixrorel.h2o.nascar09.service;

import android.content.ServiceConnection;

public abstract class BoundServiceConnection implements ServiceConnection {
    private boolean mIsBound = false;

    public boolean isBound() {
        return mIsBound;
    }

    public void setIsBound(boolean isBound) {
        this.mIsBound = isBound;
    }
}
