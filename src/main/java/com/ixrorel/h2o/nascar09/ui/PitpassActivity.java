/*
 * Shows a live race as an AndEngine scene: a track image as background, with one badge sprite per
 * car moved along with each race-status update. The loader result supplies the track, dashboard
 * and drivers, sets the background and starts the pit-command feed, which calls back into
 * mNotification. Status messages are queued in mMessages and drained one per second by
 * mRaceStatusHandler. Each drained message updates the lap/flag header and the tabs fragment, then
 * moves the cars on the engine update thread. Camera pan and pinch-zoom come from the scene touch
 * listener, with zoom limits scaled once the background size is known.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.RaceOrder;
import com.ixrorel.h2o.nascar09.api.model.Track;
import com.ixrorel.h2o.nascar09.api.pitcommand.PitCommandNotification;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.CupChaseMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.LapInfoMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.RaceStatusMessage;
import com.ixrorel.h2o.nascar09.api.pitcommand.message.TickerMessage;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.PitPassLoader;
import com.ixrorel.h2o.nascar09.ui.fragment.PitPassTabsFragment;
import com.ixrorel.h2o.nascar09.ui.widget.SeventySevenDegreeHeader;
import com.ixrorel.h2o.nascar09.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class PitpassActivity extends SimpleLayoutGameActivity implements IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener,
		ActionBarSherlock.OnCreateOptionsMenuListener,
		ActionBarSherlock.OnOptionsItemSelectedListener {

	protected static final String TAG = "PitCommandAndEngineDemoActivity";

	private ActionBarSherlock mSherlock = ActionBarSherlock.wrap(this);

	// ===========================================================
	// Constants
	// ===========================================================
	private static final boolean ENABLE_EXTRA_GESTURES = false;

	/**
	 * Logical camera size in scene units; the background is fitted to CAMERA_WIDTH and the ratio
	 * resolution policy keeps this 800:480 aspect.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private static final int DOUBLE_TAP_MAX_TIME_ELAPSED = 500;

	/**
	 * Badge size in pixels, used to centre a badge on a car's coordinate by subtracting half of
	 * each dimension.
	 */
	private static final int BADGE_WIDTH = 80;
	private static final int BADGE_HEIGHT = 58;

	// ===========================================================
	// Fields
	// ===========================================================

	private float mMaxZoom = 4f, mMinZoom = 0.75f;
	private SmoothCamera mCamera;
	private Scene mScene;

	/**
	 * Sentinel for mNbCarsToShow; moveCars only hides cars when the limit is positive, so -1 shows
	 * every car.
	 */
	private static final int SHOW_ALL_CARS = -1;;
	private int mNbCarsToShow = SHOW_ALL_CARS;

	private View mRaceStatusView;

	/**
	 * Zoom that fits the background width into CAMERA_WIDTH; stays 1 until loadBackground computes
	 * it.
	 */
	private float mIinitialZoomFactor = 1f;
	private float mInitialOffsetX = 0f;
	private float mInitialOffsetY = 0f;

	/**
	 * Car sprites keyed by the car id from status records, filled only on the update thread once a
	 * badge texture is ready.
	 */
	private Map<String, Car> mCars = new HashMap<String, Car>();
	/**
	 * Car ids whose badge download is in flight, so a car is only requested once even if several
	 * messages arrive before it is attached.
	 */
	private Set<String> mPendingCars = new HashSet<String>();

	private Track mTrack;
	private SurfaceScrollDetector mScrollDetector;
	private PinchZoomDetector mPinchZoomDetector;
	private float mPinchZoomStartedCameraZoomFactor;

	/**
	 * Status messages waiting to be shown, consumed from the front by mRaceStatusHandler.
	 */
	private LinkedList<RaceStatusMessage> mMessages = new LinkedList<RaceStatusMessage>();

	/**
	 * True while mRaceStatusHandler has a drain cycle scheduled, so new messages don't start a
	 * second cycle.
	 */
	private boolean mRunning = false;

	private boolean mDidScrollorZoom = false;

	private long mLastSingleTap = 0;

	/**
	 * Scene position of the last ActionDown, used to measure how far a touch has moved.
	 */
	private PointF mTouchStart = null;

	/**
	 * Drivers from the loader keyed by car id; only cars present here get a sprite.
	 */
	private LinkedHashMap<String, RaceOrder.RaceOrderDriver> mDrivers;
	private String mLockOnDriver = null;

	private ITextureRegion mDefaultBadgeTextureRegion;

	private ITextureRegion mBackgroundTextureRegion;

	private AQuery mAQuery;

	private ImageView mDummyImageView;
	private NascarApi mApi;
	private PitPassTabsFragment mPitpassTabsFragment;
	private String mLapsScheduled;
	private Driver mSelectedDriver;
	private Paint mBadgeNumberPaint;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.rendersurfaceview;
	}

	/**
	 * Alternates between showing the first 10 cars and all cars; takes effect on the next moveCars
	 * call.
	 */
	public void toggleNumDrivers() {
		if (mNbCarsToShow == 10) {
			mNbCarsToShow = SHOW_ALL_CARS;
		} else {
			mNbCarsToShow = 10;
		}
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mAQuery = new AQuery(this);
		mApi = NascarApi.getInstance();
		// Loader id 2 delivers track, dashboard and drivers to mLoaderCallbacks, which sets the
		// background and starts the feed.
		getSupportLoaderManager().initLoader(2, null, mLoaderCallbacks);
		setTitle("Pit Pass");
		mSherlock.getActionBar().setDisplayHomeAsUpEnabled(true);

		// Paint for the car number drawn on the default badge: centred horizontally, so the x
		// passed to drawText is the badge's middle.
		mBadgeNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBadgeNumberPaint.setTextSize(45);
		mBadgeNumberPaint.setColor(Color.WHITE);
		mBadgeNumberPaint.setTextAlign(Paint.Align.CENTER);
		mBadgeNumberPaint.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mSherlock.dispatchCreateOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {
		mSherlock.getMenuInflater().inflate(R.menu.pitpass, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mSherlock.dispatchOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation returns to the series home screen, clearing activities above it instead of
		// stacking a new copy.
		case android.R.id.home:
			Intent intent = new Intent(this, SeriesHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.menu_numDrivers:
			toggleNumDrivers();
			// The item title names the mode the next tap switches to: "all" while 10 cars are
			// shown, "top 10" while all are shown.
			if (mNbCarsToShow == 10) {
				item.setTitle(R.string.all);
			} else {
				item.setTitle(R.string.top10);
				break;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 208 with a Driver parcel under "drv" selects a driver; the choice keeps
		// that car visible in moveCars and is passed to the tabs fragment.
		if (Activity.RESULT_OK == resultCode
				&& 208 == requestCode) {
			Driver driver = (Driver) data.getParcelableExtra("drv");
			mSelectedDriver = driver;
			mPitpassTabsFragment.setSelectedDriver(driver);
		}
	}

	@Override
	protected void onSetContentView() {
		// Because this override replaces the base layout handling, it must find the render surface
		// and attach the engine renderer itself; getLayoutID returns 0 for the same reason.
		mSherlock.setContentView(R.layout.act_pitcommand);
		mRaceStatusView = findViewById(R.id.race_status_layout);
		this.mRenderSurfaceView = (RenderSurfaceView) this
				.findViewById(this.getRenderSurfaceViewID());
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		mPitpassTabsFragment = (PitPassTabsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.pitpass_tabs_fragment);
		// The "index" extra picks the starting tab, 0 by default.
		mPitpassTabsFragment.setCurrentItem(getIntent().getIntExtra("index", 0));

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the live feed and drops queued handler messages, so no drain step touches views or
		// the scene after destruction.
		mApi.stopPitCommand();
		mRaceStatusHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// SmoothCamera with max x/y speed 250 and zoom change 12 per second, which animates the
		// non-direct setCenter and setZoomFactor calls.
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 250,
				250, 12);

		// Only shows a notice; the engine options are the same either way.
		if (!MultiTouch.isSupported(this)) {
			Toast.makeText(
					this,
					"Sorry your device does NOT support MultiTouch!\n\n(Falling back to SingleTouch.)\n\nControls are placed at different vertical locations.",
					Toast.LENGTH_LONG).show();
		}
		// Windowed (not fullscreen), portrait-fixed, scaled to keep the 800x480 ratio.
		return new EngineOptions(false, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources() {
		try {
			// The default badge comes from assets and is used when a driver's badge download
			// returns no bitmap; on IOException the region stays null.
			ITexture texture = new BitmapTexture(getTextureManager(),
					new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							return getAssets().open("gfx/badge_default.png");
						}
					});
			texture.load();
			mDefaultBadgeTextureRegion = TextureRegionFactory
					.extractFromTexture(texture);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the track, sets the header name, and downloads the track image asynchronously to
	 * build the background texture.
	 */
	private void setTrack(Track track) {
		mTrack = track;

		SeventySevenDegreeHeader raceNameView = (SeventySevenDegreeHeader) mRaceStatusView
				.findViewById(R.id.raceName);
		raceNameView.setText(Util.emptyToDashes(track.getTrackShortName()));

		// The ImageView is only a target for the AQuery request; the bitmap is used in the
		// callback, not displayed.
		mDummyImageView = new ImageView(this);
		mAQuery.id(mDummyImageView).image(
				track.getTrackImageFile(), true, true, 0, 0,
				new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv,
							final Bitmap bm, AjaxStatus status) {
						try {

							// With no bitmap, no background is built, and the notification handler
							// keeps waiting because mBackgroundTextureRegion stays null.
							if (bm == null) {
								return;
							}
							// BitmapTexture reads through an input-stream opener, so the
							// downloaded Bitmap is re-encoded as a lossless PNG in memory and
							// served as a byte stream.
							ITexture backgroundTexture = new BitmapTexture(
									getTextureManager(),
									new IInputStreamOpener() {
										@Override
										public InputStream open()
												throws IOException {
											ByteArrayOutputStream os = new ByteArrayOutputStream();
											bm.compress(
													Bitmap.CompressFormat.PNG,
													100, os);
											return new ByteArrayInputStream(os
													.toByteArray());
										}
									});
							backgroundTexture.load();
							mBackgroundTextureRegion = TextureRegionFactory
									.extractFromTexture(backgroundTexture);

							// The image may arrive before or after onCreateScene; whichever side
							// sees the other ready calls loadBackground.
							if (mScene != null) {
								loadBackground();
							}
						} catch (IOException e) {
							Debug.e(e);
						}
					}
				});
	}

	/**
	 * Attaches the background at the scene origin and derives the fit zoom, zoom limits and start
	 * position from its size. Example: a 1600-wide image gives factor 800/1600 = 0.5, zoom limits
	 * 4*0.5 = 2 and 0.75*0.5 = 0.375, and x offset (800-1600)/2 = -400.
	 */
	private void loadBackground() {
		Sprite backgroundSprite = new Sprite(0, 0, mBackgroundTextureRegion,
				getVertexBufferObjectManager());
		mScene.attachChild(backgroundSprite);

		mIinitialZoomFactor = (CAMERA_WIDTH / mBackgroundTextureRegion
				.getWidth());

		// The limits are scaled in place, so they are relative to the fit zoom rather than
		// absolute.
		mMaxZoom *= mIinitialZoomFactor;
		mMinZoom *= mIinitialZoomFactor;

		mInitialOffsetX = (CAMERA_WIDTH - mBackgroundTextureRegion.getWidth()) / 2;
		mInitialOffsetY = (CAMERA_HEIGHT - mBackgroundTextureRegion
				.getHeight()) / 2;
		centerCameraOnTrack(false);
	}

	/**
	 * Restores the fit zoom and the computed start centre; smooth uses the SmoothCamera animation,
	 * otherwise the camera jumps there.
	 */
	private void centerCameraOnTrack(boolean smooth) {
		mCamera.setZoomFactor(mIinitialZoomFactor);
		if (smooth) {
			mCamera.setCenter(mInitialOffsetX, mInitialOffsetY);
		} else {
			mCamera.setCenterDirect(mInitialOffsetX, mInitialOffsetY);
		}
	}

	@Override
	public Scene onCreateScene() {
		// Logs frame rate as an engine update handler.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		mScene = new Scene();
		mScrollDetector = new SurfaceScrollDetector(this);
		mPinchZoomDetector = new PinchZoomDetector(this);
		mScene.setOnSceneTouchListener(this);
		// Attaches the background now only if the track image already arrived; otherwise the
		// download callback does it.
		if (mBackgroundTextureRegion != null) {
			loadBackground();
		}
		return mScene;
	}

	/* SCROLLDETECTOR LISTENER callbacks */
	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		// Drag distance is in screen pixels, so it is divided by zoom to get scene units and
		// negated so the map follows the finger. Example: a 100-pixel drag at zoom 2 moves the
		// centre by 50 the other way.
		final float zoomFactor = mCamera.getZoomFactor();
		mCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		final float zoomFactor = mCamera.getZoomFactor();
		mCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);

	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector,
			final int pPointerID, final float pDistanceX,
			final float pDistanceY) {
		final float zoomFactor = mCamera.getZoomFactor();
		mCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);

	}

	/* PINCHZOOM LISTENER Callbacks */
	@Override
	public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent) {
		// Pinch factors are relative to the start of the gesture, so the camera zoom at that
		// moment is the base for every update.
		this.mPinchZoomStartedCameraZoomFactor = this.mCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent, final float pZoomFactor) {
		// During the pinch, values outside [mMinZoom, mMaxZoom] are ignored, leaving the last
		// in-range zoom applied directly without animation.
		float zoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
		if (zoomFactor <= mMaxZoom && zoomFactor >= mMinZoom) {
			mCamera.setZoomFactorDirect(zoomFactor);
		}
	}

	@Override
	public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector,
			final TouchEvent pTouchEvent, final float pZoomFactor) {
		// At the end the result is clamped and applied smoothly. Example: base 1 pinched by 5
		// gives 5, which is above a max of 4, so the camera animates to 4.
		float zoomFactor = mPinchZoomStartedCameraZoomFactor * pZoomFactor;
		if (zoomFactor > mMaxZoom) {
			zoomFactor = mMaxZoom;
		} else if (zoomFactor < mMinZoom) {
			zoomFactor = mMinZoom;
		}
		mCamera.setZoomFactor(zoomFactor);
	}

	/* TOUCH */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The pinch detector sees every event so it can notice a second finger at any time.
		mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

		if (pSceneTouchEvent.isActionDown()) {
			mTouchStart = new PointF(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY());
		}

		// While zooming, scrolling is disabled so two-finger movement doesn't also pan; it is
		// re-enabled on the next ActionDown.
		if (mPinchZoomDetector.isZooming()) {
			mDidScrollorZoom = true;
			mScrollDetector.setEnabled(false);
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				mScrollDetector.setEnabled(true);
			} else if (pSceneTouchEvent.isActionMove()) { // if we move 10
															// pixels, we've
															// scrolled
				if (Math.abs(mTouchStart.x - pSceneTouchEvent.getX()) > 10
						|| Math.abs(mTouchStart.y - pSceneTouchEvent.getY()) > 10) {
					mDidScrollorZoom = true;

					if (mLockOnDriver != null) {
						endLockOnCar();
					}
				}
			}
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}
		// Returning true consumes every scene touch.
		return true;
	}

	// Try to handle double tap
	public void handleDoubleTap(TouchEvent pSceneTouchEvent) {
		if (mLockOnDriver != null) {
			endLockOnCar();
		}

		// Zoomed in past the fit zoom, a double tap returns to the whole-track view; otherwise it
		// centres on the tap and zooms to the maximum.
		if (mCamera.getZoomFactor() > mIinitialZoomFactor) {
			centerCameraOnTrack(true);
		} else {
			mCamera.setCenter(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			mCamera.setZoomFactor(mMaxZoom);
		}

	}

	/**
	 * Zooms to the maximum and has the camera follow the car's sprite; mLockOnDriver records which
	 * car is followed.
	 */
	private void lockOnCar(Car car) {

		mCamera.setZoomFactor(mMaxZoom);
		mCamera.setChaseEntity(car);
		mLockOnDriver = car.getId();
	}

	/**
	 * Clears the chase target so the camera stays where it is.
	 */
	private void endLockOnCar() {
		mCamera.setChaseEntity(null);
	}

	/* CAR MOVEMENT */
	public void moveCars(RaceStatusMessage msg) {
		// i counts only cars that have a driver entry, in the message's record order, and is the
		// rank compared against mNbCarsToShow.
		int i = 0;
		// Track-specific scale and offsets convert feed coordinates into background-image pixels.
		final float imageScale = mTrack.getTrackImageScale();
		final int xOffset = mTrack.getTrackImageXOffset();
		final int yOffset = mTrack.getTrackImageYOffset();


		for (RaceStatusMessage.CarRecord car : msg.getCarRecords()) {
			Car car2 = mCars.get(car.getId());

			RaceOrder.RaceOrderDriver driver = mDrivers.get(car.getId());

			int carDimensionX = BADGE_WIDTH;
			int carDimensionY = BADGE_HEIGHT;

			if (driver != null) {
				boolean isSelectedDriver = false;
				if (mSelectedDriver == null) {
					isSelectedDriver = false;
				} else {
					isSelectedDriver = mSelectedDriver.getCarNumber().equals(car.getId());
				}

				// A car without a sprite is requested once (add is false while a download is
				// pending); it is not positioned in this message and starts moving on the next one
				// after it is attached.
				if (car2 == null) {
					if (mPendingCars.add(car.getId())) {
						attachNewCar(driver, car);
					}
				} else {

					// Feed position scaled and offset, then shifted by half the badge so the badge
					// is centred. Example: x=100, scale 2, x offset 10 gives 210 - 40 = 170.
					float pixelX = car.getX() * imageScale + xOffset
							- (carDimensionX / 2);
					float pixelY = car.getY() * imageScale + yOffset
							- (carDimensionY / 2);

					final float left = pixelX;
					final float top = pixelY;

					// Each positioned car gets the current car count as its z index and the scene
					// is re-sorted by z index.
					car2.setZIndex(mCars.size());
					mScene.sortChildren();

					// Only with a positive limit: cars ranked at or past it are hidden, except the
					// selected driver's car.
					if ((mNbCarsToShow > 0) && (i >= mNbCarsToShow)
							&& !isSelectedDriver) {
						car2.setVisible(false);

					} else {
						car2.setVisible(true);
						// Rescales the badge over 0.5 s to 1/zoom so it keeps the same on-screen
						// size. Example: at zoom 2 the scale goes to 0.5.
						car2.registerEntityModifier(new ScaleModifier(0.5f, car2
								.getScaleX(), 1f
								/ mCamera.getZoomFactor()));

					}

					final float startX = car2.getX();
					final float startY = car2.getY();
					// A one-second two-point path from the current to the new position animates
					// the move; an unchanged position registers no path.
					if (startX != left || startY != top) {

						final PathModifier.Path pathModifier = new PathModifier.Path(2).to(startX,
								startY);
						pathModifier.to(left, top);
						car2.registerEntityModifier(new PathModifier(1,
								pathModifier));
					}
				}
				i++;
			}
		}
	}

	/**
	 * Downloads the driver's badge, builds a texture from it, and hands the new sprite to the
	 * update thread to attach.
	 */
	private void attachNewCar(final Driver driver, final RaceStatusMessage.CarRecord car) {
		// attach new car

		mDummyImageView = new ImageView(this);
		mAQuery.id(mDummyImageView).image(driver.getPitPassBadgeUrl(),
				true, true, 0, 0, new BitmapAjaxCallback() {
					@Override
					public void callback(String url, ImageView iv,
							final Bitmap bm, AjaxStatus status) {
						Car newCar = null;
						try {

							if (bm != null) {
								ITexture texture = null;
								// For the default badge image the car number is painted on a copy,
								// since that image carries no number.
								if (driver.getPitPassBadgeUrl() != null && driver.getPitPassBadgeUrl().contains("badge_default")) {
									// if we are display the default bage, we
									// overlay the car number

									final Bitmap defaultCarBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
									Canvas canvas = new Canvas(defaultCarBitmap);
									canvas.drawBitmap(bm, 0.0f, 0.0f, null);

									Rect bounds = new Rect();
									mBadgeNumberPaint.getTextBounds(driver.getCarNumber(), 0, driver.getCarNumber().length(), bounds);
									// drawText takes a baseline, so y is (height + text height)/2.
									// Example: a 58-high badge and 32-high text give baseline 45,
									// placing the text from 13 to 45.
									canvas.drawText(driver.getCarNumber(), defaultCarBitmap.getWidth() / 2, (defaultCarBitmap.getHeight() + (bounds.bottom - bounds.top)) / 2, mBadgeNumberPaint);

									texture = new BitmapTexture(getTextureManager(),
											new IInputStreamOpener() {
										@Override
										public InputStream open()
												throws IOException {
											ByteArrayOutputStream os = new ByteArrayOutputStream();
											defaultCarBitmap.compress(Bitmap.CompressFormat.PNG,
													100, os);
											return new ByteArrayInputStream(os
													.toByteArray());
										}
									});
								} else {
									texture = new BitmapTexture(getTextureManager(),
											new IInputStreamOpener() {
												@Override
												public InputStream open()
														throws IOException {
													ByteArrayOutputStream os = new ByteArrayOutputStream();
													bm.compress(Bitmap.CompressFormat.PNG,
															100, os);
													return new ByteArrayInputStream(os
															.toByteArray());
												}
											});
								}
								texture.load();
								ITextureRegion textureRegion = TextureRegionFactory
										.extractFromTexture(texture);
								newCar = createCarSprite(textureRegion, car);
							} else { // use default car

								// No bitmap means the bundled default badge region is used, with
								// no number drawn on it.
								newCar = createCarSprite(
										mDefaultBadgeTextureRegion, car);
							}

						} catch (IOException e) {
							Debug.e(e);
						}
						// On IOException newCar stays null and nothing is attached.
						final Car carSprite = newCar;
						// mCars and the scene are changed on the update thread, the same thread
						// moveCars runs on. The pending id is cleared even when no sprite was
						// made, so a later message requests the badge again.
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								mPendingCars.remove(car.getId());
								if (carSprite != null) {
									mCars.put(car.getId(), carSprite);
									mScene.attachChild(carSprite);
									mScene.registerTouchArea(carSprite);
								}
							}
						});
					}
				});
	}

	/**
	 * The sprite starts at the origin and hidden; moveCars shows it and places it. Its scale is
	 * 1/fit zoom, e.g. 2 when the fit zoom is 0.5. Its touch handler only consumes the touch.
	 */
	private Car createCarSprite(ITextureRegion textureRegion,
			RaceStatusMessage.CarRecord car) {
		Car newCar2 = new Car(0, 0, textureRegion,
				getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				return true;
			}
		};
		newCar2.setScale(((float) 1) / mIinitialZoomFactor);
		newCar2.setId(car.getId());
		newCar2.setVisible(false);
		return newCar2;
	}

	/**
	 * Takes the oldest queued status each run, updates the header and tabs, and posts the car
	 * moves to the engine update thread. It re-posts itself one second later while messages
	 * remain, so updates replay at one per second; an empty queue ends the cycle.
	 */
	private Handler mRaceStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final RaceStatusMessage statusMsg = mMessages.removeFirst();

			if (mRaceStatusView != null) {
				TextView flagLapView = (TextView) mRaceStatusView.findViewById(R.id.raceStatus);
				if (flagLapView != null) {
					// Header shows current lap over scheduled laps, e.g. "57/400", with the flag
					// icon drawn to the right.
					flagLapView.setText(String.format("%d/%s", statusMsg
							.getLap(), mLapsScheduled));
					flagLapView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							Util.getFlagResId(statusMsg.getFlag()), 0);
				}
			}

			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					moveCars(statusMsg);
				}
			});

			if (mPitpassTabsFragment != null) {
				mPitpassTabsFragment.setData(mDrivers, statusMsg);
			}

			if (!mMessages.isEmpty()) {
				sendEmptyMessageDelayed(0, 1000);
			} else {
				mRunning = false;
			}
		};
	};

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private static class Car extends Sprite {
		/**
		 * Car id matching RaceStatusMessage.CarRecord ids and the keys of mCars.
		 */
		private String mId;

		public Car(float pX, float pY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		}

		public String getId() {
			return mId;
		}

		public void setId(String id) {
			mId = id;
		}
	}

	/**
	 * Receives pit-command feed events; only race-status messages and errors are acted on.
	 */
	private PitCommandNotification mNotification = new PitCommandNotification() {

		@Override
		public void pitTickerMessage(TickerMessage msg) {
			// currently we don't care about ticker messages
		}

		@Override
		public void pitRaceStatusMessage(RaceStatusMessage msg) {

			// always add the message
			mMessages.add(msg);

			// only run everything else if we have set up the map
			if (mScene == null || mDrivers == null || mTrack == null
					|| mBackgroundTextureRegion == null) {
				// if we later find out that we are connecting while the race is
				// on going, make sure that we don't have an ever growing queue
				// if pending messages
				if (mMessages.size() >= 2) {
					mMessages.removeFirst();
				}
				return;
			}
			// Playback starts only when two or more messages are queued and no drain is running,
			// so a started cycle always has a message left for its one-second follow-up.
			if (!mRunning && mMessages.size() >= 2) {
				mRunning = true; // don't restart until we've drained the
									// handler
				mRaceStatusHandler.sendEmptyMessage(0);

			}

		}

		@Override
		public void pitLapInfoMessage(LapInfoMessage msg) {
			// for now we do nothing with lap info

		}

		@Override
		public void pitCupChaseMessage(CupChaseMessage msg) {
			// not handled in this version
		}

		@Override
		public void pitCommandNoRace() {

		}

		@Override
		public void pitCommandError() {
			Log.e(TAG, "pitCommandError");

		}

		@Override
		public void pitCommandEnd() {

		}

		@Override
		public void pitCommandConnecting() {
		}

		@Override
		public void pitCommandConnected() {
		}

	};

	private LoaderManager.LoaderCallbacks<LoaderResult<PitPassLoader.PitPassData>> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<PitPassLoader.PitPassData>>() {

		@Override
		public Loader<LoaderResult<PitPassLoader.PitPassData>> onCreateLoader(int id, Bundle args) {
			// onContentChanged makes the loader treat its content as stale, so it loads fresh data
			// rather than returning a cached result.
			PitPassLoader loader = new PitPassLoader(PitpassActivity.this);
			loader.onContentChanged();
			return loader;
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<PitPassLoader.PitPassData>> loader) {
		}

		@Override
		public void onLoadFinished(
				Loader<LoaderResult<PitPassLoader.PitPassData>> loader, LoaderResult<PitPassLoader.PitPassData> result) {
			// On success the track is set before the feed starts. A test race uses feed 0 with a
			// fixed 400 laps; otherwise the dashboard must report a live pit pass.
			if (result.getException() == null) {
				PitPassLoader.PitPassData data = result.getData();
				Dashboard dash = data.getDashboard();
				setTrack(data.getTrack());
				if (mApi.isTestRaceOn()) {
					mApi.startPitCommand(0, mNotification);
					mLapsScheduled = "400";
				} else {
					if (!dash.getState().isLivePitpass()) {
						Toast.makeText(PitpassActivity.this, "Race is not currently running", Toast.LENGTH_SHORT).show();
						// Returning here leaves mDrivers null, so queued messages are trimmed and
						// the map never animates.
						return;
					}
					mApi.startPitCommand(2, mNotification);
					mLapsScheduled = dash.getState().getLapsScheduled();
				}
				mDrivers = data.getDrivers();
				// With a favourite driver set, the first driver whose internal id matches is
				// selected; with no match and no earlier choice, the first driver in loader order
				// is used.
				if (mApi.hasFavoriteDriverId()) {
					List<Driver> driverList = new ArrayList<Driver>(mDrivers.values());
					for(int i=0; i<driverList.size(); i++) {
						Driver d = driverList.get(i);
						if (d.getInternalId().equals(mApi.getFavoriteDriverId())) {
							mSelectedDriver = d;
							mPitpassTabsFragment.setSelectedDriver(mSelectedDriver);
							break;
						}
					}
					if (mSelectedDriver == null) {
						mSelectedDriver = driverList.get(0);
						mPitpassTabsFragment.setSelectedDriver(mSelectedDriver);
					}
				}
			} else {
				Toast.makeText(PitpassActivity.this,
						"Loader returned with Exception", Toast.LENGTH_LONG)
						.show();
				result.getException().printStackTrace();
			}
		}
	};

	/**
	 * Lazily loads each Roboto font once per activity and reuses it; names are matched
	 * case-insensitively, and any other name returns null.
	 */
	public Typeface getTypeface(final Context context, final String aFontName) {
		Typeface font = null;
		if (TYPEFACE_ROBOTO_BOLDCONDENSED.equalsIgnoreCase(aFontName)) {
			if (mTypeFaceRobotoBoldCondenced == null) {
				mTypeFaceRobotoBoldCondenced = Typeface.createFromAsset(
						context.getAssets(), "fonts/Roboto-BoldCondensed.ttf");
			}
			font = mTypeFaceRobotoBoldCondenced;
		} else if (TYPEFACE_ROBOTO_CONDENSED.equalsIgnoreCase(aFontName)) {
			if (mTypeFaceRobotoCondenced == null) {
				mTypeFaceRobotoCondenced = Typeface.createFromAsset(
						context.getAssets(), "fonts/Roboto-Condensed.ttf");
			}
			font = mTypeFaceRobotoCondenced;
		}
		return font;
	}

	public static final String TYPEFACE_ROBOTO_BOLDCONDENSED = "roboto_boldcondensed";
	public static final String TYPEFACE_ROBOTO_CONDENSED = "roboto_condensed";

	public Typeface mTypeFaceRobotoBoldCondenced = null;
	public Typeface mTypeFaceRobotoCondenced = null;

	@Override
	protected int getLayoutID() {
		return 0; // Return zero since we're overriding onSetContentView
	}
}
