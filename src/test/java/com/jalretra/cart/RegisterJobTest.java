/*
 * Registers a new customer from the login screen and checks the form's validation messages.
 * registration() waits for the form to set its hints, and fill() types one set of values and
 * submits. The successful run adds a camera picture through a faked activity result, then logs in
 * with the new account. It then reads the account screen to see the saved name, e-mail and picture
 * link.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J7: register from the login screen, then log in with the new account. */
public class RegisterJobTest extends JobTestBase {

	static OpenCartRegisterationActivity registration(Activity from) {
		final OpenCartRegisterationActivity screen = follow(from, OpenCartRegisterationActivity.class);
		// Returns only once the e-mail field's hint reads "E-Mail", so the tests start after the
		// screen has set its hints.
		await(() -> "E-Mail".equals(((EditText) screen.findViewById(R.id.registration_email_id)).getHint().toString()));
		return screen;
	}

	/**
	 * Last name and phone stay fixed; the other fields vary with the case, and the last step
	 * submits.
	 */
	private static void fill(Activity screen, String first, String email, String password, String confirm) {
		type(screen, R.id.registration_first_name, first);
		type(screen, R.id.registration_last_name, "Reed");
		type(screen, R.id.registration_email_id, email);
		type(screen, R.id.registration_password, password);
		type(screen, R.id.registration_confirm_password, confirm);
		type(screen, R.id.registration_phone_number, "555-0199");
		click(screen, R.id.registration_submit);
	}

	@Test
	public void register() {
		OpenCartLoginActivity login = SignInJobsTest.loginScreen();
		click(login, R.id.login_register);
		OpenCartRegisterationActivity screen = registration(login);
		assertEquals("First Name", ((EditText) screen.findViewById(R.id.registration_first_name)).getHint().toString());
		// A picture from the camera.
		click(screen, R.id.registration_image);
		assertTrue(dialogTexts().contains("Take image from"));
		// Index 1 in the "Take image from" dialog starts the camera for a result.
		dialogPick(1);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A camera result carries its picture as a Bitmap in the "data" extra; 4×4 is enough for
		// the upload.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// receiveResult matches the started intent and delivers the result to the screen's
		// onActivityResult.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, photo);
		fill(screen, "Rita", "rita@shop.example", "secret2", "secret2");
		SignInJobsTest.awaitMessage("Register Successfully");
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Confirming the success message finishes the registration screen, which has started the
		// login screen again.
		assertTrue(screen.isFinishing());
		OpenCartLoginActivity again = follow(screen, OpenCartLoginActivity.class);
		type(again, R.id.login_email_id, "rita@shop.example");
		type(again, R.id.login_password, "secret2");
		click(again, R.id.login_btn);
		follow(again, LandingActivity.class);
		// Opened directly rather than through the menu; await waits for the account data to load.
		final OpenCartMyAccountActivity account = open(OpenCartMyAccountActivity.class);
		await(() -> text(account, R.id.my_account_first_name).equals("Rita"));
		assertEquals("rita@shop.example", text(account, R.id.my_account_email));
		// The picture is stored under the shop's customer image path, with a file name made of two
		// numbers.
		assertTrue(((String) account.findViewById(R.id.my_account_image).getTag()).matches("http://www.shop.example/image/customer/\\d+-\\d+\\.png"));
	}

	@Test
	public void registerChecks() {
		OpenCartLoginActivity login = SignInJobsTest.loginScreen();
		click(login, R.id.login_register);
		OpenCartRegisterationActivity screen = registration(login);
		// Each case changes one field from an otherwise valid set; the last one uses the e-mail of
		// the account that already exists.
		String[][] cases = { { "", "rita@shop.example", "secret2", "secret2", "Please enter your first name" },
				{ "Rita", "rita@shop", "secret2", "secret2", "Please enter a valid e-mail" },
				{ "Rita", "rita@shop.example", "secret2", "secret3", "Passwords do not match" },
				{ "Rita", "rita@shop.example", "short", "short", "Password must have at least 6 characters" },
				{ "Rita", "demo@shop.example", "secret2", "secret2", "Warning: This e-mail address is already registered!" } };
		// The same screen is reused, and each message is confirmed before the next case is typed.
		for (String[] c : cases) {
			fill(screen, c[0], c[1], c[2], c[3]);
			SignInJobsTest.awaitMessage(c[4]);
			dialogButton(AlertDialog.BUTTON_POSITIVE);
		}
		// None of the failing cases started another screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
