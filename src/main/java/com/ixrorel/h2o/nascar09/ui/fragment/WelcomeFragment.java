/*
 * Shows the welcome screen: a logo, a welcome message fetched by a loader, and a button that
 * leaves the screen. When the text arrives, the loader callback replaces the service-mark sign
 * with the letters SM and renders the first two occurrences as small superscripts. The button
 * opens driver selection when no favorite driver is stored, and otherwise the series home screen.
 * It forwards any promos from the fragment arguments and finishes the current activity. A static
 * helper downloads an image into a Drawable.
 */
package com.ixrorel.h2o.nascar09.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.PraiseConfig;
import com.ixrorel.h2o.nascar09.api.model.Promo;
import com.ixrorel.h2o.nascar09.api.model.WelcomeText;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.WelcomeTextLoader;
import com.ixrorel.h2o.nascar09.ui.SelectDriverActivity;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class WelcomeFragment extends BaseFragment {
	protected static final String TAG = "WelcomeFragment";
	
	private PraiseConfig mPraiseConfig;
	private WelcomeText mWelcomeText;
	private RelativeLayout mLayout;
	private ImageView mImageLogo;
	private TextView mTextWelcome;
	private Button mButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    
	    getActivity().setTitle(R.string.title_welcome);
	    // The loading indicator is hidden at once; the layout shows without the welcome text,
	    // which fills in when the loader finishes.
	    hideLoading();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = (RelativeLayout) inflater.inflate(R.layout.item_welcome, null);
		mImageLogo = (ImageView) mLayout.findViewById(R.id.logo);
		mTextWelcome = (TextView) mLayout.findViewById(R.id.welcomeText);
		mButton = (Button) mLayout.findViewById(R.id.buttonSelectMyDriver);
		
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NascarApi api = NascarApi.getInstance();

				// If no favorite driver, select a favorite driver
				Intent intent;
				// A null favorite driver id means none has been chosen yet, so the user is sent to
				// pick one first.
				if (api.getFavoriteDriverId() == null) {
					intent = new Intent(getActivity(), SelectDriverActivity.class);
					intent.putExtra("setFavDriver", true);
					intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.title_select_favorite_driver));

				// launch the main activity
				} else {
					intent = new Intent(getActivity(), SeriesHomeActivity.class);
				}
				
				// getArguments() must be non-null here; promos are forwarded only when the list
				// exists and has entries.
				ArrayList<Promo> promos = getArguments().getParcelableArrayList("promos");
				if (promos != null && !promos.isEmpty()) {
					intent.putParcelableArrayListExtra("promos", promos);
				}

				// Start the new activity
				startActivity(intent);
				// Finishing the host activity takes the welcome screen off the back stack, so Back
				// from the next screen does not return here.
				getActivity().finish();
			}
		});
				
		// restartLoader discards any existing loader with id 1, so the welcome text is fetched
		// again each time this view is created.
		getLoaderManager().restartLoader(1, getArguments(), mLoaderCallbacksWelcome);
		return mLayout;
	}
	
	
	/**
	 * Download an image from a url and wrap it in a Drawable
	 */
	public static Drawable drawableFromUrl(String url) {
		Bitmap x;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			// Runs on the calling thread and blocks until the image is downloaded and decoded.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			input = connection.getInputStream();
			x = BitmapFactory.decodeStream(input);
			return new BitmapDrawable(x);
		} catch (IOException e) {
			// After logging, the finally block closes the stream and disconnects, and the method
			// returns null.
			Log.e(TAG, "IOException in drawableFromUrl: " + url + " - " + e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(TAG, "IOException closing stream in drawableFromUrl: " + e.getMessage());
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}
	
	
	/**
	 * Welcome text loader
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<WelcomeText>> mLoaderCallbacksWelcome = new LoaderManager.LoaderCallbacks<LoaderResult<WelcomeText>>() {
		@Override
		public Loader<LoaderResult<WelcomeText>> onCreateLoader(int id, Bundle args) {
			WelcomeTextLoader loader = new WelcomeTextLoader(getActivity());
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<WelcomeText>> loader, LoaderResult<WelcomeText> result) {
			// A null or failed result leaves whatever text the layout already shows, and no error
			// view appears.
			if (result != null && !result.hasException()) {
				mWelcomeText = result.getData();
				
				if (mWelcomeText != null) {
					String text = mWelcomeText.getWelcomeText();
					if (text != null) {
						text = text.replace("℠", "SM");
						
						// Superscript the first two "SM" marks, if present
						int start = text.indexOf("SM");
						// next is measured within the tail after the first mark, so it counts from
						// start + 2. For "ASM BSM", start is 1, the tail is " BSM", next is 2, and
						// end is 2 + 1 + 2 = 5, the index of the second mark.
						int next = start >= 0 ? text.substring(start + 2).indexOf("SM") : -1;
						int end = next + start + 2;
						SpannableStringBuilder s = new SpannableStringBuilder(text);
						if (start >= 0) {
							s.setSpan(new SuperscriptSpan(), start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Each mark gets both a superscript span and a half-size span over its
							// two characters.
							s.setSpan(new RelativeSizeSpan(0.5f), start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						if (next >= 0) {
							s.setSpan(new SuperscriptSpan(), end, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							s.setSpan(new RelativeSizeSpan(0.5f), end, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						mTextWelcome.setText(s);
					}
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<WelcomeText>> loader) {
		}
	};
}
