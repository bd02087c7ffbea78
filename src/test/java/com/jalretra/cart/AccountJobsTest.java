/*
 * Drives the account screens end to end against the stub shop held in the inherited `shop` field.
 * Most tests start through fromAccountMenu, then type, tap and read dialogs or toasts through
 * message() and toastOf(). A test proves that a change was stored by opening the same screen again
 * and reading back what the shop returned. shopAway() stops the shared shop, so every caller
 * restarts it with ShopServer.start() in a finally block. Without that, the tests that run later
 * would find no shop.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalretra.cart.parsing.OpenCartParsing;
import com.open.carts.beans.ProfileBean;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** J26-J30: the account screens, from the side menu's "Account Details" and the prompt after login. */
public class AccountJobsTest extends JobTestBase {

	/** Logs in, passes the intro overlay, taps "Account Details" (Settings, the side menu's last group) and picks the option. */
	static <T extends Activity> T fromAccountMenu(String option, Class<T> type) {
		LandingActivity landing = logIn();
		// The overlay is tapped away first, so that the account menu is reached on the landing
		// screen beneath it.
		click(landing, R.id.landing_starting_background);
		accountMenu(landing, option);
		// The class argument lets each test get back the concrete screen type, with no cast at the
		// call site.
		return follow(landing, type);
	}

	/** The message of the dialog shown last, and taps its OK. */
	private static String message() {
		// The text is read before OK is tapped, because the tap closes this dialog and a later
		// dialog() call then finds the next one.
		String text = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		return text;
	}

	/** Taps the screen's button; returns the toast it shows. */
	private static String toastOf(Activity screen, int button) {
		// Earlier toasts are cleared first, so a click that shows no toast cannot return a stale
		// text from a previous step.
		ShadowToast.reset();
		click(screen, button);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void editProfile() {
		OpenCartEditProfileActivity profile = fromAccountMenu("Edit Profile", OpenCartEditProfileActivity.class);
		assertEquals("Demo", text(profile, R.id.edit_profile_first_name));
		type(profile, R.id.edit_profile_first_name, "Dora");
		type(profile, R.id.edit_profile_phone_number, "555-0199");
		type(profile, R.id.edit_profile_payment_address, "5 Elm Road, Springfield");
		type(profile, R.id.edit_profile_shipping_address, "6 Oak Lane, Springfield");
		click(profile, R.id.newsletter_checkbox);
		click(profile, R.id.edit_profile_image);
		// The first choice of the picture dialog starts the gallery pick, which is aimed at the
		// external images URI.
		dialogPick(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(profile).getNextStartedActivityForResult().intent.getData());
		click(profile, R.id.edit_profile_image);
		// The second choice starts the camera capture.
		dialogPick(1);
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 40×40 bitmap under the "data" extra stands in as the camera's answer, so the submit
		// below uploads a picture.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		click(profile, R.id.edit_profile_submit);
		// A successful submit shows this message, and the screen then finishes.
		assertEquals("Profile Updated Successfully", message());
		assertTrue(profile.isFinishing());

		// Opening a fresh screen shows what the shop now stores. It is final because the await
		// lambda below captures it.
		final OpenCartEditProfileActivity again = open(OpenCartEditProfileActivity.class);
		assertEquals("Dora", text(again, R.id.edit_profile_first_name));
		assertEquals("555-0199", text(again, R.id.edit_profile_phone_number));
		assertEquals("5 Elm Road, Springfield", text(again, R.id.edit_profile_payment_address));
		assertEquals("6 Oak Lane, Springfield", text(again, R.id.edit_profile_shipping_address));
		assertTrue(((CheckBox) again.findViewById(R.id.newsletter_checkbox)).isChecked());
		// The uploaded picture comes back from the shop in place of the layout's placeholder.
		await(() -> shadowOf(((ImageView) again.findViewById(R.id.edit_profile_image)).getDrawable()).getCreatedFromResId() != R.drawable.upload_pic);
	}

	@Test
	public void editProfileChecks() {
		OpenCartEditProfileActivity profile = fromAccountMenu("Edit Profile", OpenCartEditProfileActivity.class);
		// A single space is refused like an empty field, so the first-name check ignores
		// whitespace.
		type(profile, R.id.edit_profile_first_name, " ");
		click(profile, R.id.edit_profile_submit);
		assertEquals("Please enter your first name", message());
		// Each field is put right before the next one is emptied, so each submit trips only the
		// next check in the order first name, last name, phone.
		type(profile, R.id.edit_profile_first_name, "Demo");
		type(profile, R.id.edit_profile_last_name, "");
		click(profile, R.id.edit_profile_submit);
		assertEquals("Please enter your last name", message());
		type(profile, R.id.edit_profile_last_name, "User");
		type(profile, R.id.edit_profile_phone_number, "");
		click(profile, R.id.edit_profile_submit);
		assertEquals("Please enter your phone number", message());
		// No failed check closes the screen.
		assertFalse(profile.isFinishing());
	}

	/**
	 * Fills the current, new and confirm fields, in that order, and taps the change button.
	 */
	private static void passwords(Activity screen, String current, String next, String confirm) {
		type(screen, R.id.change_password_current_password_editext, current);
		type(screen, R.id.change_password_new_password_editext, next);
		type(screen, R.id.change_password_confirm_password_editext, confirm);
		click(screen, R.id.change_password_button);
	}

	@Test
	public void changePassword() {
		OpenCartChangePasswordActivity screen = fromAccountMenu("Change Password", OpenCartChangePasswordActivity.class);
		// The change succeeds with "secret1" as the current password.
		passwords(screen, "secret1", "secret2", "secret2");
		assertEquals("Your password has been changed.", message());
		assertTrue(screen.isFinishing());

		// Logging in again with the new password and reaching Landing shows that the shop kept the
		// change.
		OpenCartLoginActivity login = open(OpenCartLoginActivity.class);
		type(login, R.id.login_email_id, "demo@shop.example");
		type(login, R.id.login_password, "secret2");
		click(login, R.id.login_btn);
		follow(login, LandingActivity.class);
	}

	@Test
	public void changePasswordChecks() {
		OpenCartChangePasswordActivity screen = fromAccountMenu("Change Password", OpenCartChangePasswordActivity.class);
		// An empty new password is caught before anything else.
		passwords(screen, "secret1", "", "secret2");
		assertEquals("Please fill in all details", message());
		passwords(screen, "secret1", "secret2", "secret3");
		// After a mismatch the new password field is emptied.
		assertEquals("Password and confirmation do not match", message());
		assertEquals("", text(screen, R.id.change_password_new_password_editext));
		// "abc" has 3 characters, below the minimum of 6.
		passwords(screen, "secret1", "abc", "abc");
		assertEquals("Password must have at least 6 characters", message());
		// Only the current password is wrong here, and afterwards that field is cleared.
		passwords(screen, "wrong1", "secret2", "secret2");
		assertEquals("Warning: The current password is wrong.", message());
		assertEquals("", text(screen, R.id.change_password_current_password_editext));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void myAccount() {
		OpenCartMyAccountActivity screen = fromAccountMenu("My Account", OpenCartMyAccountActivity.class);
		// These values are the stub customer's stored details.
		assertEquals("Demo", text(screen, R.id.my_account_first_name));
		assertEquals("demo@shop.example", text(screen, R.id.my_account_email));
		assertEquals("555-0100", text(screen, R.id.my_account_phone_number));
		// The profile holds each of the customer's two addresses.
		assertEquals(2, ((ProfileBean) OpenCartParsing.getProfile(screen)[1]).getAllAddressList().size());
	}

	/** Stops the shop, the app's calls still going to its port, where they are refused. */
	private static void shopAway() {
		// The port is read first, and both properties are set again after stop, so the app's calls
		// keep aiming at the closed local port.
		String port = System.getProperty("https.proxyPort");
		shop.stop();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
	}

	@Test
	public void accountMenuOfAnotherScreen() throws IOException {
		// A screen that has not loaded the landing data itself.
		OpenCartAddressBook book = fromAccountMenu("Address Book", OpenCartAddressBook.class);
		// While the shop is up, this menu also offers Downloads.
		accountMenu(book, "Downloads");
		follow(book, OrderDownloadActivity.class);
		// Without the shop the menu still opens, without Downloads.
		shopAway();
		try {
			accountMenu(book, "Edit Profile");
			// Only the intent is checked, because the screen is not opened while the shop is down.
			assertEquals(OpenCartEditProfileActivity.class.getName(), started(book).getComponent().getClassName());
		} finally {
			// The shop is restarted even when an assertion fails, so that later tests still find
			// it.
			shop = ShopServer.start();
		}
	}

	private static LinearLayout rows(OpenCartAddressBook book) {
		// The address rows live in the layout with the id wish_list_like_layout.
		return (LinearLayout) book.findViewById(R.id.wish_list_like_layout);
	}

	private static String row(OpenCartAddressBook book, int i) {
		// Rows sit at even child indexes, so row i is child 2 * i. For example, row(book, 1) reads
		// child 2.
		return ((TextView) rows(book).getChildAt(2 * i).findViewById(R.id.all_address_row)).getText().toString();
	}

	/** Taps the close mark of a row and confirms. */
	private static void remove(OpenCartAddressBook book, int i) {
		rows(book).getChildAt(2 * i).findViewById(R.id.wish_list_item_close).performClick();
		// settle lets the confirm dialog appear before its message is read.
		settle();
		assertEquals("Remove this Address from Address Book?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void addressBook() {
		OpenCartAddressBook book = fromAccountMenu("Address Book", OpenCartAddressBook.class);
		// There are four children for two addresses, one row plus one further child each.
		assertEquals(4, rows(book).getChildCount());
		// The parts of an address are joined by two spaces, so the empty company between the name
		// and the street shows as four spaces.
		assertEquals("Demo User    1 Main Street  Springfield  California  United States  90001", row(book, 0));
		// The default address is ticked.
		assertTrue(((CheckBox) rows(book).getChildAt(0).findViewById(R.id.address_checkbox)).isChecked());

		// The default address stays: the shop says why.
		remove(book, 0);
		assertEquals("Warning: You can not delete your default address!", message());
		assertEquals(4, rows(book).getChildCount());

		// Row 1, child 2, is the second, non-default address.
		remove(book, 1);
		assertEquals("The address has been deleted.", message());
		// settle lets the list rebuild, leaving two children for the one remaining address.
		settle();
		assertEquals(2, rows(book).getChildCount());
	}

	/** Taps update while the shop can't be reached: the screen says so and stays; then the shop is back. */
	private static void updateWhileTheShopIsAway(Activity screen) throws IOException {
		shopAway();
		try {
			click(screen, R.id.update_address_btn);
			// The test waits until no progress dialog is showing, so the dialog that message()
			// reads is the failure dialog.
			await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Sorry, Connection Failed!", message());
			// The screen stays open, so the next tap can retry with the same inputs.
			assertFalse(screen.isFinishing());
		} finally {
			// Restarted in finally, as in accountMenuOfAnotherScreen.
			shop = ShopServer.start();
		}
	}

	@Test
	public void editAddress() throws IOException {
		OpenCartAddressBook book = fromAccountMenu("Address Book", OpenCartAddressBook.class);
		// Child 2 is the second address row, which opens that address for editing.
		rows(book).getChildAt(2).performClick();
		UpdateAllAddressActivity edit = follow(book, UpdateAllAddressActivity.class);
		assertEquals("20 Market Road", text(edit, R.id.address1));
		assertEquals("Texas", text(edit, R.id.zone_button));
		type(edit, R.id.city, "Berlin");
		click(edit, R.id.country_button);
		// The second country in the list is Germany.
		dialogPick(1);
		assertEquals("Germany", text(edit, R.id.country_button));
		// Changing the country empties the zone, so the update is refused until a zone is picked
		// again.
		assertEquals("Please Select Zone", toastOf(edit, R.id.update_address_btn));
		click(edit, R.id.zone_button);
		// The first zone offered for Germany is Berlin.
		dialogPick(0);
		assertEquals("Berlin", text(edit, R.id.zone_button));
		// The update first fails while the shop is away, then the same tap succeeds once the shop
		// is back.
		updateWhileTheShopIsAway(edit);
		assertEquals("Address Updated", toastOf(edit, R.id.update_address_btn));
		assertTrue(edit.isFinishing());

		// The second row now holds the edited address. The fields left untouched, such as Floor 3
		// and 73301, are kept.
		assertEquals("Demo User  Demo Inc  20 Market Road Floor 3 Berlin  Berlin  Germany  73301", row(open(OpenCartAddressBook.class), 1));
	}

	@Test
	public void insertAddress() throws IOException {
		InsertNewAddress add = fromAccountMenu("Insert New Address", InsertNewAddress.class);
		// Each toast names the first field still missing, in the order first name, last name,
		// address, city, postal code, country, zone. Filling one field brings up the next toast.
		assertEquals("Please Enter First Name", toastOf(add, R.id.update_address_btn));
		type(add, R.id.first_name, "Ann");
		assertEquals("Please Enter Last Name", toastOf(add, R.id.update_address_btn));
		type(add, R.id.last_name, "Lee");
		assertEquals("Please Enter Address", toastOf(add, R.id.update_address_btn));
		type(add, R.id.address1, "9 Pine Street");
		assertEquals("Please Enter City", toastOf(add, R.id.update_address_btn));
		type(add, R.id.city, "Albany");
		assertEquals("Please Enter Postal Code", toastOf(add, R.id.update_address_btn));
		type(add, R.id.postal_code, "12207");
		assertEquals("Please Select Country", toastOf(add, R.id.update_address_btn));
		// On this screen button1 picks the country and button2 picks the zone. The first country
		// is United States, as the final row shows.
		click(add, R.id.button1);
		dialogPick(0);
		assertEquals("Please Select Zone", toastOf(add, R.id.update_address_btn));
		click(add, R.id.button2);
		// The second zone offered for United States is New York.
		dialogPick(1);
		assertEquals("New York", text(add, R.id.button2));
		updateWhileTheShopIsAway(add);
		assertEquals("Address Updated", toastOf(add, R.id.update_address_btn));
		assertTrue(add.isFinishing());

		// The new address is added as the third row, row 2, which is child 4.
		assertEquals("Ann Lee    9 Pine Street  Albany  New York  United States  12207", row(open(OpenCartAddressBook.class), 2));
	}

	@Test
	public void addressPromptAfterLogin() {
		LandingActivity landing = logIn();
		// After login, Landing starts the address prompt on its own.
		UpdateAddressActivity screen = follow(landing, UpdateAddressActivity.class);
		// Started twice: login never stores the payment address (left as it is).
		assertEquals(UpdateAddressActivity.class.getName(), started(landing).getComponent().getClassName());
		assertEquals("Please Enter Payment Address", toastOf(screen, R.id.update_address_btn));
		type(screen, R.id.update_payment_address_edit_text, "5 Elm Road, Springfield");
		assertEquals("Please Enter Shipping Address", toastOf(screen, R.id.update_address_btn));
		// Ticking the checkbox copies the payment address into the shipping field, which the next
		// line checks.
		click(screen, R.id.update_address_checkbox);
		assertEquals("5 Elm Road, Springfield", text(screen, R.id.update_shipping_address_edit_text));
		// With both addresses set, the tap shows no toast and closes the screen.
		click(screen, R.id.update_address_btn);
		assertTrue(screen.isFinishing());

		// My Account reads both addresses back from the shop.
		OpenCartMyAccountActivity account = open(OpenCartMyAccountActivity.class);
		assertEquals("5 Elm Road, Springfield", text(account, R.id.my_account_payment_address));
		assertEquals("5 Elm Road, Springfield", text(account, R.id.my_account_shipping_address));
	}
}
