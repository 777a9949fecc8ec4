package com.ixrorel.h2o.nascar09.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixrorel.h2o.nascar09.api.NascarApi;
import com.ixrorel.h2o.nascar09.api.model.Driver;
import com.ixrorel.h2o.nascar09.service.DashboardService;
import com.ixrorel.h2o.nascar09.ui.SeriesHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Part of the start (and used by the tests): runs the app in its host, Robolectric, as a device would.
 * It lets the main thread's messages and the app's background work run, opens each Activity the app
 * starts, and tells what a screen shows.
 */
public final class AppRunner {

	private static final Map<ComponentName, Application> SERVED = new HashMap<ComponentName, Application>();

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
	 * binder): once per app, created when the app first uses its binding, as a bind creates it.
	 */
	public static void serve(Class<? extends Service> cls) {
		Service[] created = new Service[1];
		serve(cls, () -> {
			if (created[0] == null) {
				// onCreate as the system calls it, without running the main thread's queue first: the first
				// refresh of a polling service must not be answered before the binder's user registers
				created[0] = Robolectric.buildService(cls).get();
				created[0].onCreate();
			}
			return created[0];
		});
	}

	/** The same with the running instance that the caller gives; the first one served per app stays. */
	public static void serve(Class<? extends Service> cls, Supplier<? extends Service> service) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		if (SERVED.put(intent.getComponent(), app) == app) {
			return;
		}
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return service.get().onBind(intent).queryLocalInterface(descriptor);
			}
		});
	}

	/** Stores the favourite driver (internal id), as picking one does. */
	public static void favourite(String internalId) {
		Driver d = new Driver();
		d.setInternalId(internalId);
		NascarApi.getInstance().setFavoriteDriver(RuntimeEnvironment.getApplication(), d);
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
