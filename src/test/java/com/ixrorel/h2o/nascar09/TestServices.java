package com.ixrorel.h2o.nascar09;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.ixrorel.h2o.nascar09.stubs.AppRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app's own services as a device does. Robolectric only records bindService,
 * startService and stopService; here a bound or started service is created, gets its start
 * intents, and is destroyed when stopped, and the ActivityManager lists the running ones.
 */
public final class TestServices {
	private static final Map<Class<?>, Service> sRunning = new LinkedHashMap<>();

	private TestServices() {
	}

	/** Forgets the services of the previous test (TestApp.reset does it) and lets the app bind the given ones, run here. */
	@SafeVarargs
	public static void reset(Class<? extends Service>... bindable) {
		sRunning.clear();
		for (Class<? extends Service> cls : bindable) {
			AppRunner.serve(cls, () -> get(cls));
		}
	}

	/** The running instance, created when not running. */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T get(Class<T> cls) {
		if (!sRunning.containsKey(cls)) {
			// onCreate is called as the system calls it, without running the main thread's queue first
			T service = Robolectric.buildService(cls).get();
			sRunning.put(cls, service);
			listRunning();
			service.onCreate();
		}
		return (T) sRunning.get(cls);
	}

	public static boolean isRunning(Class<?> cls) {
		return sRunning.containsKey(cls);
	}

	/** Runs the main thread like AppRunner.runUntil, delivering service starts and stops as they come. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		return AppRunner.runUntil(() -> {
			deliver();
			return condition.getAsBoolean();
		}, millis);
	}

	public static void run(long millis) {
		runUntil(() -> false, millis);
	}

	@SuppressWarnings("unchecked")
	private static void deliver() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<?> cls = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(cls)) {
					Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().handleIntent().destroy();
				} else {
					get((Class<Service>) cls).onStartCommand(intent, 0, 1);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			stop(intent.getComponent().getClassName());
		}
		for (Service s : new ArrayList<>(sRunning.values())) {
			if (shadowOf(s).isStoppedBySelf()) {
				stop(s.getClass().getName());
			}
		}
	}

	private static void stop(String className) {
		for (Class<?> cls : new ArrayList<>(sRunning.keySet())) {
			if (cls.getName().equals(className)) {
				sRunning.remove(cls).onDestroy();
				listRunning();
			}
		}
	}

	private static void listRunning() {
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (Class<?> cls : sRunning.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls);
			infos.add(info);
		}
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(infos);
	}
}
