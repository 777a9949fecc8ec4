/*
 * Pairs a loader's data with the exception that stopped it. A result can carry both, either or
 * neither, so callers check hasException and null data separately.
 */
package com.ixrorel.h2o.nascar09.loader;

public class LoaderResult<D> {
    private Exception mException;
    private D mD;

    public Exception getException() {
        return mException;
    }

    public void setException(Exception e) {
        this.mException = e;
    }

    public boolean hasException() {
        return getException() != null;
    }

    public D getData() {
        return mD;
    }

    public void setData(D d) {
        this.mD = d;
    }
}
