package com.ixrorel.h2o.nascar09.ui;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.view.MenuItem;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.ServerOverride;

/**
 * Plays the video at the intent's data URI with the standard controls. The title comes from the
 * "android.intent.extra.title" extra, the name its senders use. When the screen closes, the
 * seconds watched are reported with the title and the analytics path from the "ap" extra.
 */
public class VideoPlayerActivity extends BaseActivity {
	private static final String TAG = "VideoPlayerActivity";
	private static final String TITLE = "android.intent.extra.title";

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra(TITLE);
		if (title != null) {
			setTitle(title);
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mVideoView = new VideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		MediaController controller = new MediaController(this);
		controller.setAnchorView(mVideoView);
		mVideoView.setMediaController(controller);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});

		Uri data = getIntent().getData();
		Log.d(TAG, "playing " + data);
		mVideoView.setVideoURI(Uri.parse(ServerOverride.apply(data.toString())));
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		// Sent before super.onPause, which closes the analytics session.
		if (isFinishing()) {
			Analytics.getInstance().video(getIntent().getStringExtra(TITLE),
					getIntent().getStringExtra("ap"), mVideoView.getCurrentPosition() / 1000);
		}
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
