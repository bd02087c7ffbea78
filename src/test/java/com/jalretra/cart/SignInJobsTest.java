/*
 * Covers signing in and out from the login screen the launcher opens. This takes in e-mail login
 * with remember-me and its error messages, the forgot-password dialog, Facebook and Google+
 * sign-in, Skip, logout from the side menu and closing the app with Back. The Facebook session,
 * its user and the Google+ account are static, so signOutOfStandIns clears them around every test.
 * Messages are awaited by their text on the latest AlertDialog.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;

import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.open.carts.beans.ProfileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2-J6, J36, J37: signing in and out. */
public class SignInJobsTest extends JobTestBase {

	@Before
	@After
	public void signOutOfStandIns() {
		// A null id signs the Facebook user out; without these resets a user or session from one
		// test would carry into the next.
		Session.signInForTest(null, null, null, null, null);
		Session.setActiveSession(null);
		PlusClient.setAccountForTest(null);
	}

	/** The login screen reached from the launcher, with the shop's labels. */
	static OpenCartLoginActivity loginScreen() {
		final OpenCartLoginActivity login = follow(open(MaintainanceActivity.class), OpenCartLoginActivity.class);
		// Returns only once the e-mail field's hint reads E-Mail, so tests never type before the
		// labels are set.
		await(() -> "E-Mail".equals(((EditText) login.findViewById(R.id.login_email_id)).getHint().toString()));
		return login;
	}

	/** Waits for a message dialog with this text. */
	static void awaitMessage(String message) {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing message into "null", so a dialog without one fails
			// the match instead of throwing.
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	private static void logIn(OpenCartLoginActivity login, String email, String password) {
		type(login, R.id.login_email_id, email);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
	}

	@Test
	public void logInWithEmail() {
		OpenCartLoginActivity login = loginScreen();
		click(login, R.id.login_remember_me_checkbox);
		logIn(login, "demo@shop.example", "secret1");
		follow(login, LandingActivity.class);
		assertEquals("1", OpenCartPreferenceUtils.getCustomerId(login));
		// Remember me: the next login screen holds the credentials.
		OpenCartLoginActivity next = loginScreen();
		assertEquals("demo@shop.example", text(next, R.id.login_email_id));
		assertEquals("secret1", text(next, R.id.login_password));
	}

	@Test
	public void logInChecks() {
		OpenCartLoginActivity login = loginScreen();
		// Each pair breaks one field: an empty e-mail, the shortened e-mail, or an empty password;
		// all three must give the same message.
		String[][] wrong = { { "", "secret1" }, { "demo@shop", "secret1" }, { "demo@shop.example", "" } };
		for (String[] input : wrong) {
			logIn(login, input[0], input[1]);
			awaitMessage("Please fill in all details");
			// Dismissing matters: the next round awaits the same text, and the old dialog, still
			// showing, would pass that wait at once.
			dialogButton(AlertDialog.BUTTON_POSITIVE);
		}
		logIn(login, "demo@shop.example", "wrong1");
		awaitMessage("Warning: The password is wrong.");
		// A wrong password must empty both fields; joining them checks both in one assert.
		assertEquals("", text(login, R.id.login_email_id) + text(login, R.id.login_password));
		logIn(login, "nobody@shop.example", "secret1");
		awaitMessage("Warning: No account is registered with this e-mail address.");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", OpenCartPreferenceUtils.getCustomerId(login));
	}

	/** Opens the forgot-password dialog and sends this e-mail; returns the dialog. */
	private static AlertDialog forgot(OpenCartLoginActivity login, AlertDialog open, String email) {
		// With no dialog given, the link opens one; passing the open dialog lets
		// forgotPasswordChecks retry in it, which relies on the dialog staying open after a
		// rejected e-mail.
		if (open == null) {
			click(login, R.id.login_forgot_password);
			open = (AlertDialog) dialog();
		}
		// The dialog's own view: a layout holding the e-mail field.
		ViewGroup layout = (ViewGroup) ((ViewGroup) open.findViewById(android.R.id.custom)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(email);
		open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		return open;
	}

	@Test
	public void forgotPassword() {
		AlertDialog dialog = forgot(loginScreen(), null, "demo@shop.example");
		awaitMessage("A link to reset your password has been sent to your e-mail address.");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void forgotPasswordChecks() {
		OpenCartLoginActivity login = loginScreen();
		AlertDialog dialog = forgot(login, null, "");
		awaitMessage("Please enter your e-mail");
		forgot(login, dialog, "demo@shop");
		awaitMessage("Please enter a valid e-mail");
		// A rejected e-mail keeps the dialog open, unlike the success above, which closes it.
		assertTrue(dialog.isShowing());
		forgot(login, dialog, "nobody@shop.example");
		awaitMessage("Warning: No account is registered with this e-mail address.");
	}

	@Test
	public void logInWithFacebook() {
		OpenCartLoginActivity login = loginScreen();
		// Nobody signed in at Facebook: the session fails and the screen stays.
		click(login, R.id.login_facebook);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", OpenCartPreferenceUtils.getCustomerId(login));
		Session.signInForTest("1001", "Fay", "Book", "fay@shop.example", "fay.book");
		click(login, R.id.login_facebook);
		LandingActivity landing = follow(login, LandingActivity.class);
		// The Facebook user must get customer "2" and a profile holding the first name, last name
		// and e-mail given to signInForTest.
		assertEquals("2", OpenCartPreferenceUtils.getCustomerId(landing));
		ProfileBean profile = (ProfileBean) OpenCartParsing.getProfile(landing)[1];
		assertEquals("Fay Book fay@shop.example", profile.getFirstName() + " " + profile.getLastName() + " " + profile.getEmailId());
	}

	@Test
	public void logInWithGooglePlusWithoutAccount() {
		OpenCartLoginActivity login = loginScreen();
		// No account was set with setAccountForTest, so the Google+ connect fails, and no screen
		// or customer id may follow.
		click(login, R.id.login_google_plus);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", OpenCartPreferenceUtils.getCustomerId(login));
	}

	@Test
	public void skip() {
		// Logging in first means the values checked after Skip are not merely those of a fresh
		// start.
		logIn();
		OpenCartLoginActivity login = loginScreen();
		click(login, R.id.login_skip);
		follow(login, LandingActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("", OpenCartPreferenceUtils.getCustomerId(login));
		assertEquals("0", OpenCartPreferenceUtils.getTotalCartItems(login));
		assertEquals("", OpenCartPreferenceUtils.getPreferredCurrency(login));
	}

	/** The next intent for this screen that the given screen started, passing others (Landing's address prompts). */
	private static Intent startedScreen(Activity from, Class<?> type) {
		Intent next;
		while (!(next = started(from)).getComponent().getClassName().equals(type.getName())) {
		}
		return next;
	}

	/** Taps the side menu's row with this name. */
	private static void menuRow(OpenCartBaseActivity screen, String name) {
		ExpandableListAdapter menu = screen.expandableListView.getExpandableListAdapter();
		for (int g = 0; g < menu.getGroupCount(); g++) {
			for (int c = 0; c < menu.getChildrenCount(g); c++) {
				View row = menu.getChildView(g, c, false, null, screen.expandableListView);
				// Rows are matched by visible text, trimmed of the trailing newline texts adds, so
				// "Logout" finds the row labelled Logout.
				if (texts(row).trim().equals(name)) {
					row.performClick();
					settle();
					return;
				}
			}
		}
		fail("no menu row " + name);
	}

	@Test
	public void logOut() {
		final LandingActivity landing = logIn();
		click(landing, R.id.landing_starting_background);
		// Reads the menu only once its adapter is set; right after the overlay goes it may still
		// be null.
		await(() -> landing.expandableListView.getExpandableListAdapter() != null);
		menuRow(landing, "Logout");
		awaitMessage("Are you sure you want to log out?");
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		startedScreen(landing, OpenCartLoginActivity.class);
		assertEquals("", OpenCartPreferenceUtils.getCustomerId(landing));
		assertEquals("0", OpenCartPreferenceUtils.getTotalCartItems(landing));
		assertEquals("", OpenCartPreferenceUtils.getPreferredLanguageId(landing));
	}

	@Test
	public void backFromLandingClosesApp() {
		// The launcher's own intent to login is reused, so the login screen is built with whatever
		// flags and extras the launcher set.
		Intent toLogin = started(open(MaintainanceActivity.class));
		// The login screen's controller, to bring it back as the platform does for SINGLE_TOP.
		ActivityController<OpenCartLoginActivity> controller = Robolectric.buildActivity(OpenCartLoginActivity.class, toLogin).setup();
		OpenCartLoginActivity login = controller.get();
		settle();
		logIn(login, "demo@shop.example", "secret1");
		LandingActivity landing = follow(login, LandingActivity.class);
		controller.pause().stop();
		landing.onBackPressed();
		assertTrue(landing.isFinishing());
		Intent back = startedScreen(landing, OpenCartLoginActivity.class);
		assertTrue(back.getBooleanExtra("finish", false));
		// Delivering that intent with newIntent and bringing the screen back to the front must end
		// with the login screen finishing too, so the app closes.
		controller.newIntent(back).restart().start().resume();
		assertTrue(login.isFinishing());
	}
}
