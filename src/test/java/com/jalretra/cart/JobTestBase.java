/*
 * Drives the app's screens under Robolectric as multi-screen jobs against a ShopServer that is
 * started once per JVM and reset before every test. The ManagedDialogs shadow sends showDialog and
 * removeDialog through the Platform reflector to Activity's own code, so the screens'
 * onCreateDialog(int, Bundle) is what builds their dialogs. The helpers open screens, follow the
 * intents they start, tap views, read texts and work dialogs. Each action ends in settle() or
 * await(), which idle the main looper while background work gets real time to finish. logIn and
 * accountMenu chain these steps for the other test classes.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import shopstub.ShopServer;

/** Runs the app's screens in Robolectric against the shop server stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestBase.ManagedDialogs.class)
public abstract class JobTestBase {

	/**
	 * Robolectric's showDialog builds a managed dialog with onCreateDialog(int) only; the screens
	 * override onCreateDialog(int, Bundle), which a device calls. This runs the platform's own code.
	 */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		/**
		 * The activity this shadow is attached to; reflector needs it to reach the real methods.
		 */
		@RealObject
		Activity activity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// @Direct on Platform skips the shadow and runs Activity.showDialog itself; calling
			// activity.showDialog here would come straight back into this method.
			return reflector(Platform.class, activity).showDialog(id, args);
		}

		/**
		 * Also routed to the platform, so the managed-dialog state that the real showDialog filled
		 * is cleared by the same code.
		 */
		@Implementation
		protected void removeDialog(int id) {
			reflector(Platform.class, activity).removeDialog(id);
		}
	}

	@ForType(Activity.class)
	interface Platform {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void removeDialog(int id);
	}

	/**
	 * Static, so one server serves every test class in the JVM; only the first test starts it.
	 */
	static ShopServer shop;

	@Before
	public void startShop() throws Exception {
		if (shop == null) {
			shop = ShopServer.start();
		}
		// Runs before every test, including the one that started the server, so each test begins
		// from the state reset() leaves.
		shop.reset();
	}

	/** Lets background tasks finish and the main looper run until the condition holds. */
	static void await(BooleanSupplier condition) {
		// 300 rounds with 20 ms sleeps give about six seconds, plus idle time, before the test
		// fails.
		for (int i = 0; i < 300; i++) {
			// idle() runs the messages queued on the main looper, such as results that background
			// tasks post back; the condition is checked after each pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The sleep gives background threads real time, since idle() only runs main-thread
				// work.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// fail throws AssertionError, so a caller never carries on past a condition that never
		// held.
		fail("timed out");
	}

	/** Lets the screen's pending tasks finish. */
	static void settle() {
		// A fixed 15 rounds, about 300 ms, with no condition; used after actions where there is
		// nothing specific to wait for.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs whatever background threads posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; settle then lets
		// its first loads finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** The intent that the screen started next, waiting for it. */
	static Intent started(final Activity from) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the shadow's queue, so each call yields
		// the next start; a second started call for the same start waits until it times out.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the screen that the given screen started next, checking its type. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = started(from);
		// Compared by class name, so the failure message can name both the screen that was started
		// and the one that was expected.
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		// Builds a new activity from the intent; the from screen stays as it is.
		return open(type, intent);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Asserting first makes a missing id fail with its number rather than a
		// NullPointerException.
		assertNotNull("no view " + id, view);
		view.performClick();
		settle();
	}

	/**
	 * Only sets the text and does not settle; the click that usually follows settles.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every visible text of a view tree, one a line. */
	static String texts(View view) {
		StringBuilder all = new StringBuilder();
		collect(view, all);
		return all.toString();
	}

	static String texts(Activity activity) {
		// The decor view covers the whole window, not only the content layout.
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder all) {
		// A view that is not VISIBLE hides its whole subtree, even children that are VISIBLE
		// themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too, so their texts are included; an empty
			// text still gives a blank line. A title "Reviews" above a button "Post" gives
			// "Reviews\nPost\n".
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), all);
			}
		}
	}

	/** The dialog shown last, with its texts. */
	static Dialog dialog() {
		// The latest dialog created, whether or not it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	/** Taps a button of the alert dialog shown last. */
	static void dialogButton(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		settle();
	}

	/** Picks a row of the list of the alert dialog shown last. */
	static void dialogPick(int position) {
		// getListView gives null for an alert without a list, which fails on the next line.
		ListView list = ((AlertDialog) dialog()).getListView();
		// populateItems makes the ListView create its rows, so getChildAt(position) has a view to
		// click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps a row of a list or grid. */
	static void tapRow(AdapterView<?> list, int position) {
		// The row is built fresh from the adapter, so rows that have not been laid out can still
		// be tapped.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps "Account Details" in the screen's side menu and picks the named row of the account menu. */
	static void accountMenu(Activity screen, String option) {
		// Every group and child is searched, because the entry is found by its tag and not by its
		// position.
		ExpandableListView menu = (ExpandableListView) screen.findViewById(R.id.menu_options_expandable_list);
		ExpandableListAdapter groups = menu.getExpandableListAdapter();
		for (int g = 0; g < groups.getGroupCount(); g++) {
			for (int c = 0; c < groups.getChildrenCount(g); c++) {
				// Children come from the adapter, so the group need not be expanded.
				View row = groups.getChildView(g, c, false, null, menu);
				if ("#Ac".equals(row.getTag())) {
					// The menu opens once the shop has said whether downloads are enabled.
					Dialog before = ShadowDialog.getLatestDialog();
					row.performClick();
					// Compared by identity with the dialog from before the tap, so the wait ends
					// only once a new dialog exists.
					await(() -> ShadowDialog.getLatestDialog() != before);
					ListAdapter rows = ((AlertDialog) dialog()).getListView().getAdapter();
					for (int i = 0; i < rows.getCount(); i++) {
						// Rows are matched by the toString of their adapter items.
						if (rows.getItem(i).toString().equals(option)) {
							dialogPick(i);
							return;
						}
					}
				}
			}
		}
		// Reached when no row has the tag or no item matches the option.
		throw new AssertionError("no " + option + " in the account menu");
	}

	/** Starts at the launcher, passes the maintenance check and logs in with the shop's demo account. */
	static LandingActivity logIn() {
		// The launcher screen starts the login screen once its check passes, and follow opens that
		// screen.
		OpenCartLoginActivity login = follow(open(MaintainanceActivity.class), OpenCartLoginActivity.class);
		type(login, R.id.login_email_id, "demo@shop.example");
		type(login, R.id.login_password, "secret1");
		click(login, R.id.login_btn);
		return follow(login, LandingActivity.class);
	}
}
