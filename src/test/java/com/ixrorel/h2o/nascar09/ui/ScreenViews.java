package com.ixrorel.h2o.nascar09.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.util.Analytics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

/** Test helper: the home screen as a returning user reaches it, and lookups of the views a user sees and taps. */
final class ScreenViews {

	private ScreenViews() {
	}

	/** The home screen of a user with a favourite driver, after the splash screen has set up analytics; loaded. */
	static SeriesHomeActivity home() {
		Driver d = new Driver();
		d.setInternalId("1001");
		NascarApi.getInstance().setFavoriteDriver(RuntimeEnvironment.getApplication(), d);
		Analytics.getInstance().init(RuntimeEnvironment.getApplication());
		SeriesHomeActivity home = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SeriesHomeActivity.class));
		AppRunner.run(1000);
		return home;
	}

	/** Installs an app whose activity takes ACTION_SEND of the given types; returns that activity. */
	static ComponentName sendApp(String packageName, String... types) throws IntentFilter.MalformedMimeTypeException {
		ComponentName activity = new ComponentName(packageName, packageName + ".Send");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String type : types) {
			filter.addDataType(type);
		}
		pm.addIntentFilterForActivity(activity, filter);
		return activity;
	}

	/** The first shown view of the class under root, depth first; null when there is none. */
	static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root) && root.isShown()) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown list row that holds the given text. */
	static void tapRow(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			View row = v;
			while (v.isShown() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
				row = (View) row.getParent();
			}
			if (v.isShown() && row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text + " to tap");
	}

	/** Taps the shown view whose text is the given text (a tab, a button). */
	static void tap(View root, String text) {
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " to tap");
	}
}
