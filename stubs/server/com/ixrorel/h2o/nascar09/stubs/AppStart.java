package com.ixrorel.h2o.nascar09.stubs;

import android.app.Activity;
import android.content.Intent;

import com.ixrorel.h2o.nascar09.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric from its launcher Activity against the local stand-in
 * server, and prints each screen it reaches. Run it with
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false} (add
 * {@code -Dnascar.fdid=<driver id>} to start with a favourite driver stored).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		StandInServer.start();
		String fdid = System.getProperty("nascar.fdid");
		if (fdid != null) {
			AppRunner.favourite(fdid);
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Activity screen = AppRunner.launch(launcher);
		while (screen != null) {
			AppRunner.run(3000);
			System.out.print(AppRunner.describe(screen));
			screen = AppRunner.next(5000);
		}
	}
}
