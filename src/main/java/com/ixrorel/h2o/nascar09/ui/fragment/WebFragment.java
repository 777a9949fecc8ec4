/*
 * Builds a WebView with JavaScript on, loads the URL from the arguments, and sends that URL and
 * each followed link through ServerOverride.apply. getWebView lets the host reach the view.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrorel.h2o.nascar09.util.ServerOverride;

/**
 * Shows the page at the "wu" argument. Links open in the same view, so Back can walk its history
 * (see WebActivity).
 */
public class WebFragment extends BaseFragment {
	protected static final String TAG = "WebFragment";

	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app has handled the navigation itself, so
				// the rewritten URL loads in place of the original.
				view.loadUrl(ServerOverride.apply(url));
				return true;
			}
		});
		// The arguments must hold "wu"; the URL is rewritten before it is loaded.
		String url = getArguments().getString("wu");
		Log.d(TAG, "loading " + url);
		mWebView.loadUrl(ServerOverride.apply(url));
		return mWebView;
	}

	public WebView getWebView() {
		return mWebView;
	}
}
