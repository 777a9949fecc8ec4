package com.ixrorel.h2o.nascar09.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorel.h2o.nascar09.R;
import com.ixrorel.h2o.nascar09.TestApp;
import com.ixrorel.h2o.nascar09.TestServices;
import com.ixrorel.h2o.nascar09.api.pitcommand.Worker;
import com.ixrorel.h2o.nascar09.stubs.AppRunner;
import com.ixrorel.h2o.nascar09.stubs.StandInServer;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Test helper: the home screen as a returning user reaches it, what a user taps and sees, and the device. */
public final class Screens {

	private Screens() {
	}

	/**
	 * The home screen of a user with a favourite driver stored, once its first dashboard is in and its My Driver
	 * row has its track picture (the home's last load; a section opened before it would miss it).
	 */
	public static SeriesHomeActivity home() {
		AppRunner.favourite("1001");
		SeriesHomeActivity home = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SeriesHomeActivity.class));
		TestServices.runUntil(() -> ReflectionHelpers.getField(home, "mDashboard") != null
				&& home.findViewById(R.id.myDriverCarContainer) != null && home.findViewById(R.id.myDriverCarContainer).getBackground() instanceof LayerDrawable, 5000);
		return home;
	}

	/** The same with the side-menu section of the title open. */
	public static SeriesHomeActivity home(String section) {
		SeriesHomeActivity home = home();
		menu(home, section);
		return home;
	}

	/** Taps the side-menu row with the title and lets the section load. */
	public static void menu(SeriesHomeActivity home, String title) {
		clickRow((ListView) home.findViewById(R.id.menuList), title);
		AppRunner.run(2000);
	}

	/** Taps the shown text (a tab, a button) and lets what it opens load. */
	public static void tap(Activity a, String text) {
		find(a, TextView.class, text).performClick();
		AppRunner.run(1500);
	}

	/** The first shown view of the class on the screen, depth first; null when none. */
	public static <T extends View> T find(Activity a, Class<T> cls) {
		return find(a.getWindow().getDecorView(), cls, null, true);
	}

	/** The first shown view of the class on the screen whose texts contain the text (a TextView: is the text). */
	public static <T extends View> T find(Activity a, Class<T> cls, String text) {
		return find(a.getWindow().getDecorView(), cls, text, true);
	}

	/** The first shown view of the class under v, depth first; null when none. */
	public static <T extends View> T find(View v, Class<T> cls) {
		return find(v, cls, null, true);
	}

	/** The first shown view of the class whose texts contain the text (a TextView: is the text); null when none. */
	public static <T extends View> T find(View v, Class<T> cls, String text) {
		return find(v, cls, text, true);
	}

	private static <T extends View> T find(View v, Class<T> cls, String text, boolean shown) {
		if (shown ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (cls.isInstance(v) && (text == null
				|| (v instanceof TextView ? text.contentEquals(((TextView) v).getText()) : texts(v).contains(text)))) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls, text, shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Taps the list row whose view shows the text (rows off the screen included). */
	public static void clickRow(AdapterView<?> list, String text) {
		inRow(list, text, true);
	}

	/** The view showing the text in a row of the list (rows off the screen included). */
	public static View inRow(AdapterView<?> list, String text) {
		return inRow(list, text, false);
	}

	private static View inRow(AdapterView<?> list, String text, boolean click) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			View found = find(row, TextView.class, text, false);
			if (found != null) {
				if (click) {
					list.performItemClick(row, i, a.getItemId(i));
				}
				return found;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the first row of the list whose item matches; fails when none does. */
	public static void click(AdapterView<?> list, Predicate<Object> item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item.test(list.getItemAtPosition(i))) {
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	/** Taps the first row whose item matches and returns the screen it opens (not yet created). */
	public static Intent open(AdapterView<?> list, Predicate<Object> item) {
		click(list, item);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The items of the class in the list (none when there is no list). */
	public static <T> List<T> items(AdapterView<?> list, Class<T> cls) {
		List<T> items = new ArrayList<T>();
		for (int i = 0; list != null && i < list.getCount(); i++) {
			if (cls.isInstance(list.getItemAtPosition(i))) {
				items.add(cls.cast(list.getItemAtPosition(i)));
			}
		}
		return items;
	}

	/** The live-timing stream's decoding threads now running. */
	public static Set<Thread> workers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof Worker && t.isAlive()).collect(Collectors.toSet());
	}

	/** Installs an app whose activity takes ACTION_SEND of the given types; returns that activity. */
	public static ComponentName sendApp(String packageName, String... types) throws IntentFilter.MalformedMimeTypeException {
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

	/** The SIM operator a device reports, as a carrier's SIM would. */
	public static void sim(String operator) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperatorName(operator);
	}

	/** The NASCAR on Speed feed with its first programme over and its second on the air now. */
	public static void nosProgrammeLive() throws IOException {
		String feed = TestApp.feed("nascarOnSpeed/data.json");
		feed = programme(feed, "NASCAR Victory Lane", -3, -2);
		feed = programme(feed, "NASCAR Race Hub", -1, 1);
		StandInServer.override("nascarOnSpeed/data.json", feed);
	}

	/** The feed with the titled programme moved to run from start to end hours from now. */
	private static String programme(String feed, String title, int start, int end) {
		String pattern = "yyyy-MM-dd'T'HH:mm:ssZ";
		return feed.replaceFirst("\\{\"Title\":\"" + title + "\",\"StartDate\":\"[^\"]+\",\"EndDate\":\"[^\"]+\"",
				"{\"Title\":\"" + title + "\",\"StartDate\":\"" + DateTime.now().plusHours(start).toString(pattern)
						+ "\",\"EndDate\":\"" + DateTime.now().plusHours(end).toString(pattern) + "\"");
	}
}
