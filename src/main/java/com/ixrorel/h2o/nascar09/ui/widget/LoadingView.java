/*
 * A status panel inflated from a layout resource that switches between a loading indicator, a
 * no-data message and an error message with an optional retry button. Each show method sets the
 * visibility of all four children, so only one of the three states is shown at a time. Error text
 * can be set directly or derived from an exception, and a retry click is forwarded to an optional
 * Listener.
 */
package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;

import java.net.UnknownHostException;

public class LoadingView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callback for the retry button, registered through setListener.
     */
    public static interface Listener {

        public void onRetryButtonClick();
    }

    private TextView mNoData;
    private TextView mError;

    private View mLoadingLayout;

    private View mRetryButton;

    private Listener mListener;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated into this view before the lookups below, and it must contain
        // all four ids or the fields stay null.
        LayoutInflater.from(context).inflate(R.layout.loading_screen, this);

        mNoData = (TextView) findViewById(R.id.txt_no_data);
        mError = (TextView) findViewById(R.id.txt_error);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mRetryButton = findViewById(R.id.btn_retry);

        mRetryButton.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setNoDataText(String text) {
        mNoData.setText(text);
    }

    public void setErrorText(String text) {
        mError.setText(text);
    }

    public void setErrorText(int textRes) {
        mError.setText(textRes);
    }

    public void setErrorText(Exception exception) {
        String errorMsg = getErrorMsg(exception, getContext());
        setErrorText(errorMsg);
    }

    /**
     * Only an UnknownHostException maps to the network-down string; any other exception, and null,
     * maps to the generic error string.
     */
    public static String getErrorMsg(Exception e, Context context) {
        return (e != null && e instanceof UnknownHostException) ? context.getString(R.string.network_down) : context
                .getString(R.string.exception_occurred);
    }

    public void showLoading() {
        mNoData.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.GONE);
    }

    public void showNoData() {
        mNoData.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.GONE);
    }

    public void showError(boolean allowRetry) {
        mError.setVisibility(View.VISIBLE);
        mNoData.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        // The retry button appears only in the error state, and there only when allowRetry is
        // true.
        mRetryButton.setVisibility(allowRetry ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // With no listener set, the click is ignored.
                if (mListener != null) {
                    mListener.onRetryButtonClick();
                }

                break;
        }
    }
}
