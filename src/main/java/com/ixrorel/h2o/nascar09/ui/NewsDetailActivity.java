/*
 * Single-pane news article screen with a share action. onCreate sets the Up arrow, the news title
 * and the series logo, and onCreateOptionsMenu inflates the share menu. The share item reads the
 * fragment's loaded NewsDetail and passes ShareUtil an email subject, an HTML email body, a short
 * text with the shortened URL, and a tag made of "ARTICLE||" plus the headline.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.actionbarsherlock.view.Menu;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.model.NewsDetail;
import com.ixrorel.h2o.nascar09.ui.fragment.NewsDetailFragment;
import com.ixrorel.h2o.nascar09.util.ShareUtil;

import org.joda.time.format.DateTimeFormat;

public class NewsDetailActivity extends BaseSinglePaneActivity {

	private String TAG = "NewsDetailActivity";
	
	private NewsDetailFragment mNewsDetailFragment;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.title_news);
		updateSeriesLogo();
	}

	@Override
	protected Fragment onCreatePane() {
		
		mNewsDetailFragment = new NewsDetailFragment();
		return mNewsDetailFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

    	getSupportMenuInflater().inflate(R.menu.share, menu);

		// Returning true makes the inflated share item visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			boolean fromOutside = getIntent().getBooleanExtra("fou", false);
			if(fromOutside) {
				finish();
			}
			else {
				Intent intent = new Intent(this, SeriesHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			break;

		case R.id.menu_share:
			{
				NewsDetail newsDetail = mNewsDetailFragment.getNewsDetail();
				// Nothing is shared until the fragment holds a NewsDetail.
				if (mNewsDetailFragment != null && newsDetail != null) {
					// The body's date uses full weekday, full month name, two-digit day, 12-hour
					// time, AM/PM marker and zone. Each newline becomes two br tags so that
					// paragraphs survive Html.fromHtml.
					ShareUtil.doShareLink(NewsDetailActivity.this,
							getString(R.string.share_subject_email,
									newsDetail.getHeadline()),
							Html.fromHtml(getString(R.string.share_message_email,
									"News",
                    				newsDetail.getHeadline(),
									newsDetail.getDate().toString(
											DateTimeFormat
													.forPattern("EEEE MMMM dd h:mm a z")),
									newsDetail.getText().replace("\n", "<br/><br/>")
									)),
							getString(R.string.share_message, "NEWS",
                    				newsDetail.getHeadline(), newsDetail.getShortenedURL()),
							"ARTICLE||"+newsDetail.getHeadline());
                }
			}
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}

		return retval;
	}
}
