package com.ixrorel.h2o.nascar09.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/**
 * Test helper: opens the home screen as a user with a favourite driver and taps a row of its side
 * menu, and finds what a screen shows. Robolectric calls a spinner's listener at once (a device
 * calls it after layout), so the home screen is opened on a section (as a promotion link does)
 * rather than on its own home page; the NOS programme is kept away so that it does not reach the
 * LIVE button before the options menu exists; the dashboard service is bound for real.
 */
public final class SideMenu {

	private SideMenu() {
	}

	public static SeriesHomeActivity open(String row) {
		Application app = RuntimeEnvironment.getApplication();
		Driver favourite = new Driver();
		favourite.setInternalId("1001");
		NascarApi.getInstance().setFavoriteDriver(app, favourite);
		DashboardService service = Robolectric.buildService(DashboardService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DashboardService.class), service.onBind(null));
		StandInServer.override("nascarOnSpeed/data.json", null);
		SeriesHomeActivity home = AppRunner.launch(new Intent(app, SeriesHomeActivity.class).putExtra("defaultSection", "Settings"));
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		click(menu, item -> row.equals(item));
		AppRunner.run(2000);
		return home;
	}

	/** Clicks the first row of the list whose item matches; fails when none does. */
	public static void click(AdapterView<?> list, Predicate<Object> item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item.test(list.getItemAtPosition(i))) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	/** The first shown view of the class whose texts contain the text (a TextView: is the text); null when none. */
	public static <T extends View> T find(View v, Class<T> cls, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (cls.isInstance(v) && (v instanceof TextView ? text.contentEquals(((TextView) v).getText()) : texts(v).contains(text))) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the shown text (a tab, a button). */
	public static void tap(android.app.Activity a, String text) {
		find(a.getWindow().getDecorView(), TextView.class, text).performClick();
		AppRunner.run(1500);
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
