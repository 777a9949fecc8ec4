/*
 * Hosts the main screen: a side-navigation drawer whose list swaps content fragments into one
 * container, an action-bar dropdown that switches between three racing series, and a live button
 * that toggles a live-race panel. Dashboard data arrives from a bound service through a pair of
 * Messengers and flows into updateDashboard, which refreshes the home fragment, posts
 * urgent-message notifications, starts or stops race audio and recolors the live button. A second
 * loader reads a programming schedule and schedules its own reloads through a handler, feeding the
 * same live-button state. mCurrentFragment, mDashboard and mMenu are shared by all these paths,
 * and mMenu stays null until the options menu is created, so the code that can run earlier checks
 * it first.
 */
package com.ixrorel.h2o.nascar09.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ceenic.sidenavigation.SideNavigationLayout;
import com.google.android.gcm.GCMRegistrar;
import com.ixrorel.h2o.nascar09.NascarApp;
import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.adapters.LeftMenuAdapter;
import com.ixrorel.h2o.nascar09.adapters.NascarBaseAdapter;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Dashboard;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.api.model.Nai;
import com.ixrorel.h2o.nascar09.api.model.NascarOnSpeed;
import com.ixrorel.h2o.nascar09.loader.LoaderResult;
import com.ixrorel.h2o.nascar09.loader.NaiLoader;
import com.ixrorel.h2o.nascar09.loader.NosProgrammingLoader;
import com.ixrorel.h2o.nascar09.service.AutoRefreshService;
import com.ixrorel.h2o.nascar09.service.BoundServiceConnection;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.service.RaceAudioService;
import com.ixrorel.h2o.nascar09.ui.fragment.BaseFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.DriversFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.FanZoneFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.FantasyFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.LiveRaceCenterFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.MissSprintCupFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.NascarOnSpeedFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.NewsFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.RateAppDialogFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.ScheduleFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.SeriesHomeFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.SettingsFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.StandingsFragment;
import com.ixrorel.h2o.nascar09.ui.fragment.VideosFragment;
import com.ixrorel.h2o.nascar09.ui.widget.LoadingView;
import com.ixrorel.h2o.nascar09.util.Analytics;
import com.ixrorel.h2o.nascar09.util.CarrierCheck;
import com.jakewharton.notificationcompat2.NotificationCompat2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class SeriesHomeActivity extends BaseActivity {
	protected static final String TAG = "SeriesHomeActivity";

	/**
	 * Fragment last passed to displayFragment; the left menu and the series switch compare against
	 * its type, so choosing the screen already shown builds nothing new.
	 */
	protected Fragment mCurrentFragment = null;

	protected SideNavigationLayout mSideNavigtaionLayout;
	private LeftMenuAdapter mLeftMenuAdapter;
	private ListView mLeftMenuListView;
	private boolean mIsRaceAudioOn;
	/**
	 * Subtracted from a clicked list position to get the menu index, and also used as the home
	 * row's position; at 0 both are the same number.
	 */
	private int mLeftMenuOffset = 0;
	private ActionBar mBar;
	private Menu mMenu;
	/**
	 * Most recent dashboard from the service; updateDashboard compares the next one against it
	 * before replacing it, and new fragments receive it as an argument.
	 */
	private Dashboard mDashboard;
	/**
	 * Set when the service connects and cleared on disconnect, so it is null while unbound.
	 */
	private Messenger mDashboardService = null;
	/**
	 * Reply channel handed to the service on registration; it is created in onCreate, so it exists
	 * before onStart binds.
	 */
	private Messenger mMessenger;

	/**
	 * Fetches the Nai value and, on a non-empty result, stores it in NascarApi and Analytics; a
	 * failure is only logged.
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<Nai>> mNaiCallbacks = new LoaderManager.LoaderCallbacks<LoaderResult<Nai>>() {

		@Override
		public Loader<LoaderResult<Nai>> onCreateLoader(int arg0, Bundle arg1) {
			NaiLoader loader = new NaiLoader(SeriesHomeActivity.this);
			// forceLoad starts the fetch at once instead of waiting for a content change.
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<LoaderResult<Nai>> loader,
				LoaderResult<Nai> result) {
			Exception e = result.getException();
			if (e == null) {
				Nai data = result.getData();
				// A missing or empty value is ignored, so nothing stored earlier is overwritten
				// with a blank.
				if (data != null && !TextUtils.isEmpty(data.getNai())) {
					NascarApi.getInstance().setNai(SeriesHomeActivity.this,
							data.getNai());
					Analytics.getInstance().setNai(data.getNai());
				}
			} else {
				Log.d(TAG, e.toString());
			}
		}

		@Override
		public void onLoaderReset(Loader<LoaderResult<Nai>> arg0) {
			// NOP
		}

	};

	private AdapterView.OnItemClickListener mLeftMenuOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Example: with offset 0, tapping row 3 asks for menu index 3, while displayFragment
			// still checks row 3 itself.
			Fragment fragment = getSelectedFragmentLeftMenu(parent, view,
					position - mLeftMenuOffset, id);
			// A null fragment means the row's screen is already showing or the title is unknown;
			// the drawer still closes below.
			if (fragment != null) {
				displayFragment(fragment, position);
			}
			mSideNavigtaionLayout.showContentView();
		}

	};

	/**
	 * Action-bar dropdown adapter over series keys: the closed view shows the current section
	 * title above the series name, and the open list shows each name with its logo.
	 */
	public class SwitchSeriesAdapter extends NascarBaseAdapter<String> {

		private LayoutInflater mInflater;

		public SwitchSeriesAdapter(List<String> list) {
			super(null, list, null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is taken lazily from the first parent because the adapter is built
			// without a context of its own.
			if (mInflater == null) {
				mInflater = LayoutInflater.from(parent.getContext());
			}
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_selected_series,
						null);
				holder = new ViewHolder();
				holder.section = (TextView) convertView
						.findViewById(R.id.section);
				holder.series = (TextView) convertView
						.findViewById(R.id.series);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String item = getItem(position);
			// Uses the activity title, so the closed dropdown doubles as the section header;
			// setTitle also writes into a view with this id.
			holder.section.setText(SeriesHomeActivity.this.getTitle());
			// A key outside the three known ones leaves whatever text a recycled view last held.
			if ("sprintcup".equals(item)) {
				holder.series.setText(R.string.sprint_cup_series);
			} else if ("nationwide".equals(item)) {
				holder.series.setText(R.string.nationwide_series);
			} else if ("trucks".equals(item)) {
				holder.series.setText(R.string.camping_world_series);
			}

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(parent.getContext());
			}
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_switch_series,
						null);
			}
			// The item_switch_series root is cast directly, so that layout's root must be a
			// TextView.
			TextView seriesText = (TextView) convertView;

			String item = getItem(position);
			if ("sprintcup".equals(item)) {
				seriesText.setText(R.string.sprint_cup_series);
				seriesText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.series_logo_sprint_cup, 0, 0, 0);
			} else if ("nationwide".equals(item)) {
				seriesText.setText(R.string.nationwide_series);
				seriesText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.series_logo_nationwide, 0, 0, 0);
			} else if ("trucks".equals(item)) {
				seriesText.setText(R.string.camping_world_series);
				seriesText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.series_logo_cw, 0, 0, 0);
			}

			return convertView;
		}

		class ViewHolder {
			TextView section;
			TextView series;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Optional extra naming a left-menu title to open instead of the series home.
		String defaultSection = getIntent().getStringExtra("defaultSection");
		Log.d(TAG, "defaultSection = " + defaultSection);

		NascarApi api = NascarApi.getInstance();
		// The series is set before menus and fragments are built, because updateMenuItems and
		// switchSeries read it.
		api.setSelectedSeries("sprintcup");
		String driverId = api.getFavoriteDriverId();
		if (driverId == null) {
			// no favorite driver yet: ask the user to pick one
			Intent intent = new Intent(this, SelectDriverActivity.class);
			intent.putExtra(Intent.EXTRA_TITLE,
					getString(R.string.title_select_favorite_driver));
			// Request code 208 is matched in onActivityResult to store the chosen driver.
			startActivityForResult(intent, 208);
		}

        setContentView(R.layout.act_home);

        setLoadingView((LoadingView) findViewById(android.R.id.empty));
        mSideNavigtaionLayout = (SideNavigationLayout) findViewById(R.id.side_nav);
        mSideNavigtaionLayout.setNavigationListener(new SideNavigationLayout.SideNavigationListener() {

            @Override
            public void onShowNavigationView(SideNavigationLayout view) {
                // While the drawer is open, the up indicator, the live panel and the live menu
                // item are hidden; onShowContentView restores the indicator and the item and
                // resets the title.
                mBar.setDisplayHomeAsUpEnabled(false);
                hideLiveDropdown();
                if(mMenu!=null){
                    mMenu.findItem(R.id.menu_live).setVisible(false);
                }
            }

            @Override
            public void onShowContentView(SideNavigationLayout view) {
                mBar.setDisplayHomeAsUpEnabled(true);
                mBar.setTitle(getTitle());
                if(mMenu!=null){
                    mMenu.findItem(R.id.menu_live).setVisible(true);
                }
            }
        });

        mLeftMenuListView = (ListView) findViewById(R.id.menuList).findViewById(
                R.id.menuList);
        // Single choice mode lets setItemChecked highlight the row of the current screen.
        mLeftMenuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLeftMenuListView.setOnItemClickListener(mLeftMenuOnItemClickListener);

        // Fills the list for the series set above; it must run before setItemChecked so the row
        // exists.
        updateMenuItems();

        mLeftMenuListView.setItemChecked(mLeftMenuOffset, true);
        mBar = getSupportActionBar();
        mBar.setDisplayHomeAsUpEnabled(true);

        List<String> seriesList = new ArrayList<String>();
        seriesList.add("sprintcup");
        seriesList.add("nationwide");
        seriesList.add("trucks");

        // Dropdown positions 0, 1 and 2 follow seriesList order and map to the same keys in the
        // switch below; any other position is reported as unhandled.
        mBar.setListNavigationCallbacks(new SwitchSeriesAdapter(seriesList),
                new ActionBar.OnNavigationListener() {

                    @Override
                    public boolean onNavigationItemSelected(int itemPosition,
                            long itemId) {
                        boolean handled = true;
                        // Closes the live panel first so it does not stay open over the newly
                        // selected series.
                        hideLiveDropdown();
                        switch (itemPosition) {
                        case 0:
                            switchSeries("sprintcup");
                            break;
                        case 1:
                            switchSeries("nationwide");
                            break;
                        case 2:
                            switchSeries("trucks");
                            break;
                        default:
                            handled = false;
                        }
                        return handled;
                    }
                });
        mBar.setDisplayShowTitleEnabled(false);
        mBar.setDisplayHomeAsUpEnabled(true);
        // List navigation mode puts the series dropdown in place of the title, whose display was
        // turned off just above.
        mBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // Opens the requested section only if its title maps to a fragment; otherwise, and when no
        // extra was given, the series home is shown.
        if(defaultSection != null && getSelectedFragmentByTitle(defaultSection) != null) {
            // show default section
            for(int i = 0; i < mLeftMenuListView.getCount(); i++) {
                String title = (String)mLeftMenuListView.getItemAtPosition(i);
                // Matching is case-insensitive, as in getSelectedFragmentByTitle, and the matching
                // row index is the one checked in the list.
                if(defaultSection.equalsIgnoreCase(title)) {
                    displayFragment(getSelectedFragmentByTitle(defaultSection), i);
                }
            }
        }
        else {
            // switchSeries proceeds here even though the series is already set, because
            // mCurrentFragment is still null.
            switchSeries("sprintcup");
        }

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The receiver shows each broadcast's "message" extra as a toast; it is unregistered in
		// onDestroy.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.ixrorel.h2o.nascar09.DISPLAY_MESSAGE"));
		// Registration with GCM runs only when no registration id is stored yet.
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			final String senderId = "YOUR_GCM_SENDER_ID";
			Log.d("GCM_NASCAR", "try to register using senderId = " + senderId);
			GCMRegistrar.register(this, senderId);
		}

		// IncomingHandler holds the activity weakly, so the service's reference to this Messenger
		// does not keep a destroyed activity alive.
		mMessenger = new Messenger(new IncomingHandler(this));

		// The Nai lookup runs only when CarrierCheck matches the device and NascarApi has no
		// stored value yet.
		if (CarrierCheck.isSprintDevice(this)) {
			if (!api.hasNai(this)) {
				getSupportLoaderManager().restartLoader(
						654, null,
						mNaiCallbacks);
			}
		}

		// NascarApp decides whether the rating prompt is due; mRateAppListener can turn it off.
		if (NascarApp.showRateAppDialogCheck(this)) {
			showRateAppDialog();
		}
	}

	/**
	 * Handler of incoming messages from service.
	 */
	public static class IncomingHandler extends Handler {
		private final WeakReference<SeriesHomeActivity> mActivity;

		IncomingHandler(SeriesHomeActivity activity) {
			mActivity = new WeakReference<SeriesHomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SeriesHomeActivity activity = mActivity.get();
			// Once the activity has been collected, the message is dropped.
			if (activity != null) {
				activity.handleRefreshMessage(msg);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding in each onStart pairs with the unbind in onStop, so the service feeds updates
		// only while the activity is started.
		doBindDashboardService();
	}

	@Override
	protected void onResume() {
		SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
		// The race-audio setting is reread on every resume, so updateDashboard uses the current
		// value.
		mIsRaceAudioOn = settings.getBoolean("audioState", false);

		// Loader id 301 is shared with displayFragment and mNosHandler, so each call replaces the
		// same schedule loader instead of adding one.
		getSupportLoaderManager().restartLoader(301, null,
				mLoaderCallbacksNosProgramming);

		super.onResume();
	}

    public void showRateAppDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction. We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // The back-stack entry lets Back dismiss the dialog and undo the removal in one step.
        ft.addToBackStack(null);

        // Create and show the dialog.
        RateAppDialogFragment newFragment = RateAppDialogFragment.newInstance();
        newFragment.setListener(mRateAppListener);
        newFragment.show(ft, "dialog");
    }

	public void hideLiveDropdown() {
		// The live panel is the fragment tagged "live" in R.id.live_content; hiding keeps it
		// attached, so the live button can show it again with fresh data.
		LiveRaceCenterFragment frag = (LiveRaceCenterFragment) getSupportFragmentManager()
				.findFragmentByTag("live");
		if (frag != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
			ft.hide(frag);
			ft.commit();
		}
	}

	/*
	 * Service bind conn for Dashboard
	 */
	public void doBindDashboardService() {
		// BIND_AUTO_CREATE creates the service if needed; the connection result arrives in
		// mDashboardConnection.
		bindService(new Intent(this, DashboardService.class),
				mDashboardConnection, Context.BIND_AUTO_CREATE);
	}

	private BoundServiceConnection mDashboardConnection = new BoundServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mDashboardService = new Messenger(service);
			this.setIsBound(true);
			try {
				// Registering with replyTo set to mMessenger is what makes the service send
				// MSG_UPDATE messages back to IncomingHandler; a RemoteException leaves this
				// client unregistered.
				Message msg = Message.obtain(null, AutoRefreshService.MSG_REGISTER_CLIENT);
				msg.replyTo = mMessenger;
				mDashboardService.send(msg);
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Until the service reconnects, resetDashboard has no messenger to send through.
			mDashboardService = null;
			this.setIsBound(false);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Scheduled schedule reloads are dropped while stopped; onResume restarts the loader.
		mNosHandler.removeCallbacksAndMessages(null);
		// Releases the binding made in onStart through the inherited doUnbindService.
		doUnbindService(mDashboardService, mMessenger, mDashboardConnection);

	}

	@Override
	protected void onDestroy() {
		try {
			// An exception here is swallowed so that GCMRegistrar cleanup and super.onDestroy
			// still run.
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
		}

		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 208 is handled here; a cancelled driver pick goes
		// to super, and a success without a "drv" extra changes nothing.
		if (RESULT_OK == resultCode && 208 == requestCode) {
			Driver driver = (Driver) data.getParcelableExtra("drv");
			if (driver != null) {
				NascarApi.getInstance().setFavoriteDriver(this, driver);
				Analytics.getInstance().favoriteDriver(driver.getName());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void displayFragment(Fragment fragment, int position) {
		mLeftMenuListView.setItemChecked(position, true);
		mCurrentFragment = fragment;
		// All content fragments share the tag "home"; commit is asynchronous, so mCurrentFragment
		// names the new screen before it is actually attached.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment, "home").commit();

		if (mCurrentFragment instanceof SeriesHomeFragment) {
			// Cancels any timed schedule reload and loads afresh, so at most one refresh from the
			// new result is pending.
			mNosHandler.removeCallbacksAndMessages(null);
			getSupportLoaderManager().restartLoader(301, null,
					mLoaderCallbacksNosProgramming);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.live, mMenu);

		MenuItem item = mMenu.findItem(R.id.menu_live);
		item.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With live content, the panel in R.id.live_content is created, hidden or
				// refreshed and shown; without it, the full live race center replaces the content
				// and checks row 1, unless it is already the current screen.
				if (hasLiveContent()) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.anim.push_down_in,
							R.anim.push_up_out);

					LiveRaceCenterFragment frag = (LiveRaceCenterFragment) getSupportFragmentManager()
							.findFragmentByTag("live");
					if (frag == null) {
						LiveRaceCenterFragment newFragment = LiveRaceCenterFragment
								.newInstance(mDashboard, true);
						ft.replace(R.id.live_content, newFragment, "live");
					} else if (!frag.isHidden()) {
						ft.hide(frag);
					} else {
						frag.updateDashboard(mDashboard);
						frag.refreshData();
						ft.show(frag);
					}
					ft.commit();
				} else if (mCurrentFragment instanceof LiveRaceCenterFragment) {
					// already showing the live race center
				} else {
					Fragment fragment = LiveRaceCenterFragment.newInstance(
							mDashboard, false);
					displayFragment(fragment, 1);
				}
			}
		});
		// Applies live state that may have arrived before the menu existed.
		updateLiveButton();

		return true;
	}

	/**
	 * True while the schedule says a program is live; otherwise it depends on the dashboard state
	 * and is false before any dashboard arrives.
	 */
	public boolean hasLiveContent() {
	    if(mIsNosLive) 
	        return true;
	    else 
	        return mDashboard != null && mDashboard.getState().hasLiveContent();
	}

	public void updateLiveButton() {
		// A loader or dashboard result can arrive before the menu exists; onCreateOptionsMenu then
		// applies the state.
		if (mMenu == null) {
			return;
		}
		MenuItem item = mMenu.findItem(R.id.menu_live);
		if (hasLiveContent()) {
			item.getActionView().setBackgroundResource(
					R.drawable.live_button_selector_active);
		} else {
			// Without live content the panel is hidden too, so it cannot stay open on stale data.
			hideLiveDropdown();
			item.getActionView().setBackgroundResource(
					R.drawable.live_button_selector_inactive);
		}
	}

	public void updateMenuItems() {
		// A new adapter is built on each call, so the list follows the series now selected in
		// NascarApi.
		mLeftMenuAdapter = new LeftMenuAdapter(mInflater);

		NascarApi api = NascarApi.getInstance();
		List<String> menuItems = null;
		if (api.isSprintCupSeriesSelected()) {
			menuItems = Arrays.asList(getResources().getStringArray(
					R.array.sprint_cup_menu));
		} else if (api.isNationwideSeriesSelected()) {
			menuItems = Arrays.asList(getResources().getStringArray(
					R.array.nationwide_menu));
		} else if (api.isTrucksSeriesSelected()) {
			menuItems = Arrays.asList(getResources().getStringArray(
					R.array.trucks_menu));
		}
		// If no series is selected, the adapter is attached without a list from this method.
		if (menuItems != null) {
			mLeftMenuAdapter.setList(menuItems);
		}

		mLeftMenuListView.setAdapter(mLeftMenuAdapter);
	}

	public void switchSeries(String series) {
        BaseFragment homeFragment = null;
        NascarApi api = NascarApi.getInstance();
        // True only before any fragment is shown; only in that case is the dropdown moved to match
        // the series.
        boolean initSelectedNavigation = mCurrentFragment == null ? true : false;
        // Once a fragment exists, selecting the series already shown does nothing, so repeated
        // dropdown events do not rebuild the screen.
        if (!api.getSelectedSeries().equals(series)
                || mCurrentFragment == null) {
            api.setSelectedSeries(series);
            int logoResId = 0;
            int selectedPostion = 0;
            boolean showLiveMenuItems = false;
            if (api.isSprintCupSeriesSelected()) {
                homeFragment = new SeriesHomeFragment();
                logoResId = R.drawable.series_logo_sprint_cup;
                selectedPostion = 0;
                // Only the first series shows the live menu group; the other two hide it.
                showLiveMenuItems = true;
            } else if (api.isNationwideSeriesSelected()) {
                homeFragment = new SeriesHomeFragment();
                logoResId = R.drawable.series_logo_nationwide;
                selectedPostion = 1;
            } else if (api.isTrucksSeriesSelected()) {
                homeFragment = new SeriesHomeFragment();
                logoResId = R.drawable.series_logo_cw;
                selectedPostion = 2;
            }

            if (homeFragment != null) {
                updateMenuItems();

                Bundle args = new Bundle();
                // The home fragment starts with the current dashboard, which is null before the
                // first service update.
                args.putParcelable("dashboard", mDashboard);
                homeFragment.setArguments(args);

                if (mSideNavigtaionLayout.isShowingNavigationView()) {
                    mSideNavigtaionLayout.showContentView();
                }
                if (mMenu != null) {
                    mMenu.setGroupVisible(R.id.menu_group_live, showLiveMenuItems);
                }
                mBar.setLogo(logoResId);
                if(initSelectedNavigation) {
                    mBar.setSelectedNavigationItem(selectedPostion);
                }

                // The home screen always goes at the offset row, which is row 0 here.
                displayFragment(homeFragment, mLeftMenuOffset);
            }
        }
	}

	@Override
	public void setTitle(CharSequence title) {
		// Mirrors the title into any view with id section in the current hierarchy, such as the
		// closed series dropdown, before the normal title update.
		TextView view = (TextView) findViewById(R.id.section);
		if (view != null) {
			view.setText(title);
		}
		super.setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home toggles the drawer rather than navigating up.
			mSideNavigtaionLayout.toggle();
			break;
		case R.id.menu_scs:
			switchSeries("sprintcup");
			break;
		case R.id.menu_nw:
			switchSeries("nationwide");
			break;
		case R.id.menu_cw:
			switchSeries("trucks");
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/*
	 * for back button to close drawer first if it's showing
	 */
	@Override
	public void onBackPressed() {

		if (mSideNavigtaionLayout.isShowingNavigationView()) {
			mSideNavigtaionLayout.showContentView();
		} else {
			super.onBackPressed();
		}

	}

	public Fragment getSelectedFragmentLeftMenu(AdapterView<?> parent,
			View view, int position, long id) {
		Fragment fragment = null;
		// Row 0 is the series home; it is rebuilt with the current dashboard only if another
		// screen is showing.
		if (position == 0) {
			if (!(mCurrentFragment instanceof SeriesHomeFragment)) {
				Bundle args = new Bundle();
				args.putParcelable("dashboard", mDashboard);
				fragment = new SeriesHomeFragment();
				fragment.setArguments(args);
			}
		} else {
			// Every other row is resolved by its displayed title.
			String item = mLeftMenuAdapter.getItem(position);
			fragment = getSelectedFragmentByTitle(item);
		}

		return fragment;
	}
	
	public Fragment getSelectedFragmentByTitle(String item) {
        Fragment fragment = null;
        
        // Each title is compared case-insensitively with a string resource; a title that matches
        // none, or names the screen already shown, yields null.
        if (getString(R.string.title_drivers).equalsIgnoreCase(item)) {
            if (!(mCurrentFragment instanceof DriversFragment)) {
                fragment = new DriversFragment();
            }
        } else if (getString(R.string.title_news).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof NewsFragment)) {
                fragment = new NewsFragment();
            }
        } else if (getString(R.string.title_standings).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof StandingsFragment)) {
                fragment = new StandingsFragment();
            }
        } else if (getString(R.string.title_schedule).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof ScheduleFragment)) {
                fragment = new ScheduleFragment();
            }
        } else if (getString(R.string.title_videos).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof VideosFragment)) {
                fragment = new VideosFragment();
            }
        } else if (getString(R.string.title_msc).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof MissSprintCupFragment)) {
                fragment = new MissSprintCupFragment();
            }
        } else if (getString(R.string.title_nos).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof NascarOnSpeedFragment)) {
                fragment = new NascarOnSpeedFragment();
            }
        } else if (getString(R.string.title_fantasy).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof FantasyFragment)) {
                fragment = new FantasyFragment();
            }
        } else if (getString(R.string.title_fanzone).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof FanZoneFragment)) {
                fragment = new FanZoneFragment();
            }
        } else if (getString(R.string.title_live_race_center)
                .equalsIgnoreCase(item)) {
            if (!(mCurrentFragment instanceof LiveRaceCenterFragment)) {
                // Built with the current dashboard and false, the same arguments the live button
                // uses when it opens the full screen.
                fragment = LiveRaceCenterFragment.newInstance(
                        mDashboard, false);
            }
        } else if (getString(R.string.title_settings).equalsIgnoreCase(
                item)) {
            if (!(mCurrentFragment instanceof SettingsFragment)) {
                fragment = new SettingsFragment();
            }
        }

        return fragment;
	}
	/**
	 * Handle incoming messages from the DashboardService
	 * 
	 * @param msg
	 */
	public void handleRefreshMessage(Message msg) {
		Bundle data = msg.getData();
		// Setting the class loader lets the Bundle unmarshal the app's Dashboard parcelable.
		data.setClassLoader(getClassLoader());

		switch (msg.what) {
		// Only MSG_UPDATE is handled. It carries a Dashboard under "updateData".
		case AutoRefreshService.MSG_UPDATE:
			// A missing parcelable passes null, which updateDashboard ignores.
			updateDashboard((Dashboard) data.getParcelable("updateData"));
			break;
		}
	}

	public void resetDashboard() {
		try {
			// Asks the service for an immediate update, which comes back through mMessenger as
			// MSG_UPDATE; it needs a connected service, and a RemoteException is ignored.
			Message msg = Message.obtain(null, AutoRefreshService.MSG_UPDATE_NOW);
			msg.replyTo = mMessenger;
			mDashboardService.send(msg);
		} catch (RemoteException e) {
		}
	}

    public void updateDashboard(Dashboard dashboard) {
        if (dashboard != null) {
            // Compares only the selected series' state with the previous dashboard; the home
            // fragment is refreshed only when that state changed, and never on the first
            // dashboard.
            if (mDashboard != null && mCurrentFragment instanceof SeriesHomeFragment) {
                NascarApi api = NascarApi.getInstance();
                if (api.isSprintCupSeriesSelected()) {
                    if (!mDashboard.getState().getSprintCupState()
                            .equals(dashboard.getState().getSprintCupState())) {
                        ((SeriesHomeFragment) mCurrentFragment).refreshData();
                    }
                } else if (api.isNationwideSeriesSelected()) {
                    if (!mDashboard.getState().getNationwideState()
                            .equals(dashboard.getState().getNationwideState())) {
                        ((SeriesHomeFragment) mCurrentFragment).refreshData();
                    }
                } else if (api.isTrucksSeriesSelected()) {
                    if (!mDashboard.getState().getCampingWorldState()
                            .equals(dashboard.getState().getCampingWorldState())) {
                        ((SeriesHomeFragment) mCurrentFragment).refreshData();
                    }
                }
            }
			
            // Posts a notification when the new urgent message is non-null and there was no
            // previous dashboard, the previous one had no message, or its message differs; an
            // unchanged message is not posted again on each update.
            if (dashboard.getState().getUrgentMessage() != null
                    && (mDashboard == null
                            || (mDashboard != null
                                    && mDashboard.getState().getUrgentMessage() == null) || (mDashboard != null
                            && mDashboard.getState().getUrgentMessage() != null && !mDashboard
                            .getState().getUrgentMessage()
                            .equals(dashboard.getState().getUrgentMessage())))) {

                long when = System.currentTimeMillis();
                CharSequence title = "NASCAR Update:";
                CharSequence message = dashboard.getState().getUrgentMessage();
                // A fixed id of 0, so each urgent message replaces the one shown before.
                int collapseKey = 0;
                Intent notificationIntent = new Intent(this,
                        SeriesHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing instance of this activity
                // instead of stacking a new one.
                notificationIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(
                        this, 0, notificationIntent, 0);
                Notification n = new NotificationCompat2.Builder(this)
                        .setContentTitle(title != null ? title : message)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setStyle(
                                new NotificationCompat2.BigTextStyle()
                                        .bigText(message))
                        .setSmallIcon(R.drawable.ic_stat_nscm).setWhen(when)
                        .setContentIntent(contentIntent).build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(collapseKey, n);
            }

            Intent intent = new Intent(this, RaceAudioService.class);
            // Audio starts only if the setting is on, the race radio is live, the service is not
            // running, and the last stop is more than 12 hours old.
            if (mIsRaceAudioOn && dashboard.getState().isLiveRaceRadio()
                    && !RaceAudioService.isRunning(this)) {
                SharedPreferences settings = getSharedPreferences("nascar", MODE_PRIVATE);
                DateTime lastCalledStop = new DateTime(settings.getLong(
                        "audioStop", 0));
                Log.d(TAG,
                        "lastCalledStop = "
                                + settings.getLong("audioStop", 0));
                DateTime now = DateTime.now();
                // Example: with a stop stored at 10:00, an update at 21:00 gives 22:00, which is
                // not before now, so audio stays off; with nothing stored, the default 0 gives a
                // time long past and audio starts.
                DateTime plusHours = lastCalledStop
                        .plusHours(12);
                Log.d(TAG, plusHours + "---" + now
                        + " : isbefore Now = " + plusHours.isBefore(now));
                if (plusHours.isBefore(now)) {
                    Intent serviceIntent = new Intent(this,
                            RaceAudioService.class);
                    // Passes the stream type last stored in preferences, or null if none.
                    String lastAudioStreamType = settings.getString(
                            "audioStream", null);
                    serviceIntent.putExtra("lastAudioStreamType",
                            lastAudioStreamType);
                    startService(serviceIntent);
                }
            } else if (!dashboard.getState().isLiveRaceRadio()
                    && !dashboard.getState().isLiveScannerRadio()
                    && RaceAudioService.isRunning(this)) {
                // Audio stops only when neither race nor scanner radio is live.
                stopService(intent);
            }

            // The old dashboard is replaced only after every comparison above has used it.
            mDashboard = dashboard;
            updateLiveButton();
            
            // The home fragment gets each new dashboard, whether or not it was refreshed above.
            if (mCurrentFragment != null
                    && mCurrentFragment instanceof SeriesHomeFragment) {
                ((SeriesHomeFragment) mCurrentFragment).setDashboard(mDashboard);
            }
        }
    }

	public RateAppDialogFragment.RateAppDialogListener mRateAppListener = new RateAppDialogFragment.RateAppDialogListener() {
		@Override
		public void rateTheApp() {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Opens the store listing for this package, then turns the prompt off.
			i.setData(Uri.parse("market://details?id="
					+ SeriesHomeActivity.this.getPackageName()));
			SeriesHomeActivity.this.startActivity(i);
			NascarApp.setRateAppDialogEnabled(SeriesHomeActivity.this, false);
		}

		// Leaves the prompt enabled, so NascarApp's check can show it again later.
		@Override
		public void rateLater() {

		}

		@Override
		public void rateNever() {
			NascarApp.setRateAppDialogEnabled(SeriesHomeActivity.this, false);
		}
	};

	// GCM STUFF
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the broadcast's "message" extra as a short toast.
			String newMessage = intent.getExtras().getString("message");
			Toast.makeText(SeriesHomeActivity.this, "GCM: " + newMessage,
					Toast.LENGTH_SHORT).show();
		}
	};

    /**
     * Reloads the programming schedule through loader 301.
     */
    private static final int NOS_MSG_REFRESH = 0;
    /**
     * Recolors the live button from the latest mIsNosLive.
     */
    private static final int NOS_MSG_UPDATE_LIVE_BUTTON = 1;
    /**
     * Set from the schedule loader; hasLiveContent treats it as live content regardless of the
     * dashboard.
     */
    private boolean mIsNosLive = false;
    
    private LoaderManager.LoaderCallbacks<LoaderResult<NascarOnSpeed.Program>> mLoaderCallbacksNosProgramming = new LoaderManager.LoaderCallbacks<LoaderResult<NascarOnSpeed.Program>>() {

        @Override
        public Loader<LoaderResult<NascarOnSpeed.Program>> onCreateLoader(int arg0, Bundle arg1) {
            NosProgrammingLoader loader = new NosProgrammingLoader(SeriesHomeActivity.this);
            // onContentChanged makes a started loader load at once, and otherwise marks it to load
            // when it starts.
            loader.onContentChanged();
            return loader;
        }

        @Override
        public void onLoadFinished(
                Loader<LoaderResult<NascarOnSpeed.Program>> arg0,
                LoaderResult<NascarOnSpeed.Program> result) {
            // An error or a null result leaves mIsNosLive and any timed reload unchanged.
            if (result != null && !result.hasException()) {
                NascarOnSpeed.Program program = result.getData();
                if (program != null) {
                    // Liveness is judged against the current time; the button update runs later as
                    // a handler message.
                    mIsNosLive = program.isLiveBasedOnDates(DateTime.now());
                    mNosHandler.sendEmptyMessage(NOS_MSG_UPDATE_LIVE_BUTTON);
                    // schedule a reload when the program ends (if live) or starts (if not)
                    if (mIsNosLive) {
                        // Example: a live program ending in 30 minutes gives a delay of about
                        // 1,800,000 ms, after which NOS_MSG_REFRESH reloads and recomputes; an end
                        // time already past schedules nothing.
                        long nextRefresh = program.getEndDate().getMillis()
                                - DateTime.now().getMillis();
                        if (nextRefresh > 0) {
                            mNosHandler.sendEmptyMessageDelayed(
                                    NOS_MSG_REFRESH,
                                    program.getEndDate().getMillis()
                                            - DateTime.now()
                                                    .getMillis());
                        }
                    } else {
                        // When not live, the reload is timed for the start, so the button can turn
                        // live once the program begins.
                        long nextRefresh = program.getStartDate()
                                .getMillis()
                                - DateTime.now().getMillis();
                        if (nextRefresh > 0) {
                            mNosHandler.sendEmptyMessageDelayed(
                                    NOS_MSG_REFRESH, program
                                            .getStartDate().getMillis()
                                            - DateTime.now()
                                                    .getMillis());
                        }
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<LoaderResult<NascarOnSpeed.Program>> arg0) {
            // NOP
        }
    };

    /**
     * Created with the activity on the main thread, so both messages run there; onStop and
     * displayFragment clear its queue.
     */
    private Handler mNosHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case NOS_MSG_REFRESH:
                getSupportLoaderManager().restartLoader(301, null, mLoaderCallbacksNosProgramming);
                break;
            case NOS_MSG_UPDATE_LIVE_BUTTON:
                updateLiveButton();
                break;
            }
        }
        
    };

}
