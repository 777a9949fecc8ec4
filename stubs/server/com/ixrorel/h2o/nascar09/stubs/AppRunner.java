package com.ixrorel.h2o.nascar09.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Part of the start (and used by the tests): runs the app in its host, Robolectric, as a device would.
 * It lets the main thread's messages and the app's background work run, opens each Activity the app
 * starts, and tells what a screen shows.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/** Creates, starts and resumes the Activity the intent names. */
	public static <T extends Activity> T launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
			// A device builds the action bar's menu at the first frame, before any answer from the network arrives
			ReflectionHelpers.callInstanceMethod(c.get().getWindow(), "doPendingInvalidatePanelMenu");
			return c.resume().visible().topActivityResumed(true).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands the binder of the app's own service to those that bind it, as the device does. */
	public static void bindable(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
				Robolectric.setupService(cls).onBind(new Intent(app, cls)));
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
