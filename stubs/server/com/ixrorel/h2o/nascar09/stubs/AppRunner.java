package com.ixrorel.h2o.nascar09.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Part of the start (and used by the tests): runs the app in its host, Robolectric, as a device would.
 * It lets the main thread's messages and the app's background work run, opens each Activity the app
 * starts, and tells what a screen shows.
 */
public final class AppRunner {

	private static final Map<ComponentName, Application> SERVED = new HashMap<ComponentName, Application>();
	private static final Map<ComponentName, Service> KEPT = new HashMap<ComponentName, Service>();

	private AppRunner() {
	}

	/** Creates, starts and resumes the Activity the intent names. */
	public static <T extends Activity> T launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			if (SeriesHomeActivity.class.isAssignableFrom(cls)) {
				serve(DashboardService.class);
			}
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the app's bindService reach the real service, as on a device (Robolectric by itself hands back no
	 * binder): creates it once per app and answers each bind with its binder.
	 */
	public static void serve(Class<? extends Service> cls) {
		serve(cls, null);
	}

	/** The same with a binder of the caller's (null: the service's own, created now); the first one per app stays. */
	public static void serve(Class<? extends Service> cls, IBinder binder) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		if (SERVED.put(intent.getComponent(), app) == app) {
			return;
		}
		if (binder == null) {
			Service service = Robolectric.buildService(cls, intent).create().get();
			// its binder holds the service only weakly
			KEPT.put(intent.getComponent(), service);
			binder = service.onBind(intent);
		}
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
	}

	/** Runs the main thread for the given time (the clock moves on with it), letting background work finish. */
	public static void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
	}

	/** Runs the main thread until the condition holds; false when it did not within the time. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(10);
		}
		return condition.getAsBoolean();
	}

	/** The next Activity the app starts within the time, opened; null when it starts none. */
	public static Activity next(long millis) {
		if (!runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, millis)) {
			return null;
		}
		return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The screen: the Activity, its action-bar title and the texts shown. */
	public static String describe(Activity a) {
		CharSequence title = a instanceof SherlockFragmentActivity && ((SherlockFragmentActivity) a).getSupportActionBar() != null
				? ((SherlockFragmentActivity) a).getSupportActionBar().getTitle() : a.getTitle();
		StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + " [" + title + "]\n");
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Whether a shown text on the screen contains the given text. */
	public static boolean shows(Activity a, String text) {
		return describe(a).contains(text);
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
