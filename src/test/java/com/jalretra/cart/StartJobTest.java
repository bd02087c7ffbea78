/*
 * Checks the launcher's maintenance request to the shop, whose answer decides what opens. Login
 * opens in the normal case, the shop's message stays in maintenance mode, and a connection failure
 * shows when the shop is stopped.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J1: the launcher asks for maintenance mode, then opens login or shows the shop's message. */
public class StartJobTest extends JobTestBase {

	@Test
	public void start() {
		MaintainanceActivity launcher = open(MaintainanceActivity.class);
		follow(launcher, OpenCartLoginActivity.class);
		assertEquals("#D32F2F", OpenCartPreferenceUtils.getPriceColor(launcher));
		assertEquals("http://www.shop.example/image/catalog/banner.png", OpenCartPreferenceUtils.getBannerImage(launcher));
	}

	@Test
	public void rotateWhileChecking() {
		// Turned while the check runs: login opens once.
		List<Runnable> checks = new ArrayList<Runnable>();
		// Holds every AsyncTask's work instead of running it, so the maintenance check is still
		// pending while the launcher is recreated.
		ShadowPausedAsyncTask.overrideExecutor(checks::add);
		ActivityController<MaintainanceActivity> launcher = Robolectric.buildActivity(MaintainanceActivity.class).setup();
		launcher.recreate();
		// Runs the held checks only after the recreate, so the first launcher's check finishes
		// after that instance is gone; login must still open just once.
		checks.forEach(Runnable::run);
		settle();
		follow(launcher.get(), OpenCartLoginActivity.class);
		assertNull(shadowOf(launcher.get()).getNextStartedActivity());
	}

	@Test
	public void startInMaintenance() {
		shop.setMaintenance(true);
		MaintainanceActivity launcher = open(MaintainanceActivity.class);
		settle();
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertFalse(launcher.isFinishing());
		assertEquals("The shop is down for maintenance. Please check back soon.", text(launcher, R.id.maintainance_text));
	}

	@Test
	public void startWithoutTheShop() {
		String port = System.getProperty("http.proxyPort");
		shop.stop();
		// Points HTTP at the stopped shop's port on this machine, so the launcher's request is
		// refused and nothing else can answer.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		try {
			final MaintainanceActivity launcher = open(MaintainanceActivity.class);
			await(() -> text(launcher, R.id.maintainance_text).equals("Sorry, Connection Failed!"));
			assertNull(shadowOf(launcher).getNextStartedActivity());
		} finally {
			shop = null;
		}
	}
}
