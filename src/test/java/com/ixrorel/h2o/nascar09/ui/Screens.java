package com.ixrorel.h2o.nascar09.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.robolectric.RuntimeEnvironment;

/** Test helper: opens the home screen with a favourite driver stored and taps what a user taps. */
final class Screens {

	private Screens() {
	}

	/** The home screen, as the app opens it once a favourite driver (internal id) is stored. */
	static SeriesHomeActivity home(String favouriteId) {
		Driver d = new Driver();
		d.setInternalId(favouriteId);
		NascarApi.getInstance().setFavoriteDriver(RuntimeEnvironment.getApplication(), d);
		AppRunner.serve(DashboardService.class);
		SeriesHomeActivity home = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SeriesHomeActivity.class));
		AppRunner.run(2000);
		return home;
	}

	/** Taps the side-menu row with the title. */
	static void menu(SeriesHomeActivity home, String title) {
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		clickRow(menu, title);
		AppRunner.run(2000);
	}

	/** The shown TextView whose text is the given text; null when none. */
	static View find(View v, String text) {
		return find(v, text, true);
	}

	private static View find(View v, String text, boolean shown) {
		if (shown && !v.isShown() || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text, shown);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The last start the app asked of the service; null when none. */
	static Intent startedService(Class<?> service) {
		Intent found = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (service.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		return found;
	}

	/** The list that holds the view. */
	static ListView listOf(View v) {
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	/** Taps the list row whose view shows the text (rows off the screen included). */
	static void clickRow(AdapterView<?> list, String text) {
		inRow(list, text, true);
	}

	/** The view showing the text in a row of the list (rows off the screen included). */
	static View inRow(AdapterView<?> list, String text) {
		return inRow(list, text, false);
	}

	private static View inRow(AdapterView<?> list, String text, boolean click) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View found = find(row, text, false);
			if (found != null) {
				if (click) {
					list.performItemClick(row, i, a.getItemId(i));
				}
				return found;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
