/*
 * Tests product detail screens reached from the landing grid. openProduct finds the clickable row
 * that shows a product's name and follows the intent it starts. Most checks go through
 * assertShows, which compares whole lines of the texts() dump in order. The tests cover adding to
 * the cart with required options chosen in dialogs, the wish list, and sharing by e-mail or
 * Facebook through Session's test hooks, which @After clears. They also check that the countdown
 * timer is cancelled when the page is left, and they read and write reviews.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J13-J18: the product detail screen, its cart, wish list and share actions, and the reviews. */
public class ProductJobsTest extends JobTestBase {

	@After
	public void signOutOfFacebook() {
		// Session is set through static calls, so the sign-in made in shareProduct would otherwise
		// reach later tests.
		Session.signInForTest(null, null, null, null, null);
		Session.setActiveSession(null);
	}

	/** Landing with its featured products, for the demo account or (guest) after Skip. */
	static LandingActivity landing(boolean guest) {
		LandingActivity landing;
		// The guest path taps Skip on the login screen instead of logging in.
		if (guest) {
			OpenCartLoginActivity login = follow(open(MaintainanceActivity.class), OpenCartLoginActivity.class);
			click(login, R.id.login_skip);
			landing = follow(login, LandingActivity.class);
		} else {
			landing = logIn();
		}
		// Tapped before returning; callers then look up products in landing_grid_like_layout.
		click(landing, R.id.landing_starting_background);
		return landing;
	}

	/** Taps the row that shows the product's name and opens the detail screen it starts. */
	static ProductDetailActivity openProduct(Activity from, int list, String name) {
		View row = find(from.findViewById(list), name);
		// On failure the message lists every text the list shows.
		assertTrue("no " + name + " in " + texts(from.findViewById(list)), row != null);
		row.performClick();
		return follow(from, ProductDetailActivity.class);
	}

	/** The innermost clickable view that shows the text. */
	private static View find(View view, String text) {
		// Children are searched first and depth-first, so the innermost match wins; an enclosing
		// clickable view is returned only when none of its children matched.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// contains(text + "\n") matches any line that ends with the text, including the view's own
		// text when it is a TextView.
		return view.hasOnClickListeners() && texts(view).contains(text + "\n") ? view : null;
	}

	/** Asserts that the screen shows the lines in this order (other lines may come between). */
	static void assertShows(String shown, String... lines) {
		// Offsets refer to the string with a leading "\n", which lets the first line match at the
		// start; each search needs "\n" on both sides, so only whole lines match.
		int from = 0;
		for (String line : lines) {
			int at = ("\n" + shown).indexOf("\n" + line + "\n", from);
			assertTrue("no " + line + " after " + from + " in\n" + shown, at >= 0);
			// from lands on the newline after the match, which the next search reuses as its
			// leading "\n". For shown "A\nB\n", "A" is found at 0, from becomes 2, and "\nB\n" is
			// found at 2. A line listed twice must therefore appear twice.
			from = at + line.length() + 1;
		}
	}

	@Test
	public void productDetail() {
		LandingActivity landing = landing(false);
		ProductDetailActivity detail = openProduct(landing, R.id.landing_grid_like_layout, "Oxford Shirt");
		// Waits until the timer has written a seconds value other than "00" before checking the
		// countdown lines.
		await(() -> !text(detail, R.id.product_detail_secs).equals("00"));
		assertShows(texts(detail), "Oxford Shirt", "$39.00", "$45.00", "Time left to buy", "02", "Days", "23", "Hours", "59", "Mins",
				"5 Ratings", "2 Reviews", "Product Code:", "SH-100", "Brand:", "Northwind", "Minimum Quantity:", "1", "Select Size",
				"Details", "Material", "Cotton", "Fit", "Regular", "Tags", "shirt", "cotton", "Similar Products", "Denim Jacket", "$89.00");
		// No availability line is shown for this product, unlike the out-of-stock one below.
		assertFalse(texts(detail).contains("Availability:"));
		WebView description = (WebView) detail.findViewById(R.id.product_detail_description_webview);
		// The description is handed to loadDataWithBaseURL, and the raw HTML given to it is
		// checked.
		assertEquals("<p>A classic shirt in soft cotton.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);

		// A similar product that is out of stock shows its availability.
		ProductDetailActivity similar = openProduct(openProduct(landing, R.id.landing_grid_like_layout, "Smart Phone X"),
				R.id.product_detail_similar_product_horizontal_list_like_layout, "Wireless Headphones");
		assertShows(texts(similar), "Wireless Headphones", "$79.00", "0 Reviews", "Availability:", "2-3 Days");
	}

	@Test
	public void addToCart() {
		ProductDetailActivity detail = openProduct(landing(false), R.id.landing_grid_like_layout, "Denim Jacket");
		// The first try has no size chosen, so confirming gives the validation message rather than
		// adding.
		click(detail, R.id.product_detail_add_cart_layout);
		assertEquals("Add to Cart\nYes\nNo\n", dialogTexts());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Please select Size");

		ViewGroup options = (ViewGroup) detail.findViewById(R.id.product_detail_options_list_like_layout);
		openOption(options, 0);
		assertEquals("Select Size\nS\nM\nL\n", dialogTexts());
		// Index 2 is the third value in the list asserted above.
		dialogPick(2);
		assertEquals("L", text(detail, R.id.product_options_list_item_text));
		tickSpareButtonsOnly(options);
		click(detail, R.id.product_detail_add_cart_layout);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Success: You have added Denim Jacket to your shopping cart!");
		// The cart bubble counts the one item just added.
		assertEquals("1", text(detail, R.id.product_detail_cart_bubble));

		click(detail, R.id.product_detail_cart);
		String cart = texts(follow(detail, InCartListActivity.class));
		assertShows(cart, "Denim Jacket", "$91.00", "Size:", "L", "Extras:", "Spare buttons", "Model:", "JK-200");
		assertFalse(cart.contains("Gift wrap"));
	}

	/** Taps the drop-down of an option row (rows and separators alternate) and waits for its values. */
	static void openOption(ViewGroup options, int row) {
		// Option rows and separators alternate, so option row r is child 2r: row 1, Extras, is
		// child 2.
		options.getChildAt(2 * row).findViewById(R.id.product_options_list_item_drop_down).performClick();
		settle();
	}

	/** Extras (the option in the second row): gift wrap ticked and unticked again, spare buttons ticked, OK. */
	static void tickSpareButtonsOnly(ViewGroup options) {
		openOption(options, 1);
		// Picking index 0 twice ticks gift wrap and unticks it again, so the cart must not list
		// it.
		dialogPick(0);
		dialogPick(0);
		dialogPick(1);
		// The multi-choice dialog keeps its ticks only once OK is tapped.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	static String optionText(ViewGroup options, int row) {
		return ((TextView) options.getChildAt(2 * row).findViewById(R.id.product_options_list_item_text)).getText().toString();
	}

	/** Rain Jacket (a similar product of Denim Jacket) has two required options: Colour and the checkbox option Extras. */
	@Test
	public void addToCartNeedsEveryRequiredOption() {
		ProductDetailActivity denim = openProduct(landing(false), R.id.landing_grid_like_layout, "Denim Jacket");
		ProductDetailActivity detail = openProduct(denim, R.id.product_detail_similar_product_horizontal_list_like_layout, "Rain Jacket");
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.product_detail_options_list_like_layout);
		openOption(options, 0);
		// Picks the first colour, so only Extras is left for the checks below.
		dialogPick(0);
		// Extras: OK with nothing ticked (the colour stays picked), then gift wrap ticked and closed with back.
		openOption(options, 1);
		// Confirming with nothing ticked leaves Extras unset.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		openOption(options, 1);
		dialogPick(0);
		// The tick is made and the dialog closed with back; the "Please select Extras" message
		// below shows that this choice was not kept.
		dialog().onBackPressed();
		click(detail, R.id.product_detail_add_cart_layout);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Please select Extras");
		tickSpareButtonsOnly(options);
		// With one box ticked, the row shows that value's name.
		assertEquals("Spare buttons", optionText(options, 1));
		click(detail, R.id.product_detail_add_cart_layout);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Success: You have added Rain Jacket to your shopping cart!");
	}

	/** The older product screen, reached from its own similar-products row, here opened with the intent of Denim Jacket's row. */
	@Test
	public void olderProductScreenAddsPickedOptionsToCart() {
		ProductDetailActivity denim = openProduct(landing(false), R.id.landing_grid_like_layout, "Denim Jacket");
		// Tapping the similar-products row starts ProductDetailActivity; its intent, with its
		// extras, is sent to ProductDetailsActivity2 instead through setClass.
		find(denim.findViewById(R.id.product_detail_similar_product_horizontal_list_like_layout), "Rain Jacket").performClick();
		ProductDetailsActivity2 detail = open(ProductDetailsActivity2.class, started(denim).setClass(denim, ProductDetailsActivity2.class));
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.product_detail_options_list_like_layout);
		// Extras closed with back, then Colour opened.
		openOption(options, 1);
		// Extras is closed with back before any colour is picked; the row must still work
		// afterwards.
		dialog().onBackPressed();
		openOption(options, 0);
		dialogPick(0);
		assertEquals("Red", optionText(options, 0));
		tickSpareButtonsOnly(options);
		click(detail, R.id.product_detail_add_cart_layout);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Success: You have added Rain Jacket to your shopping cart!");
		click(detail, R.id.product_detail_cart);
		String cart = texts(follow(detail, InCartListActivity.class));
		assertShows(cart, "Rain Jacket", "Colour:", "Red", "Extras:", "Spare buttons");
		assertFalse(cart.contains("Gift wrap"));
	}

	/** Leaving a product page (it finishes on pause) cancels its countdown timer, which then takes no more tasks. */
	@Test
	public void leavingAProductStopsItsTimer() {
		LandingActivity landing = landing(true);
		find(landing.findViewById(R.id.landing_grid_like_layout), "Oxford Shirt").performClick();
		// A controller is built directly so that the test can drive the page's lifecycle itself
		// after opening it.
		ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class, started(landing)).setup();
		settle();
		page.pause().stop().destroy();
		// java.util.Timer throws IllegalStateException from schedule once it has been cancelled;
		// timer is read straight from the page's field.
		assertThrows(IllegalStateException.class, () -> page.get().timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void addToWishList() {
		ProductDetailActivity detail = openProduct(landing(false), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_wishlist_layout);
		// Asks for confirmation first, with Yes and No.
		assertEquals("Add to Wish List\nYes\nNo\n", dialogTexts());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "Success: You have added Oxford Shirt to your wish list!");
	}

	@Test
	public void cartAndWishListAskAGuestToLogIn() {
		ProductDetailActivity detail = openProduct(landing(true), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_add_cart_layout);
		assertShows(dialogTexts(), "Please Login First");
		click(detail, R.id.product_detail_wishlist_layout);
		// The two prompts differ in the case of "login".
		assertShows(dialogTexts(), "Please login first");
	}

	@Test
	public void shareProduct() {
		ProductDetailActivity detail = openProduct(landing(false), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_share_layout);
		assertEquals("Select An Option\nEmail\nFacebook\n", dialogTexts());
		dialogPick(0);
		Intent chooser = started(detail);
		// The e-mail choice starts a chooser, whose EXTRA_INTENT holds the send intent with the
		// product name as its text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Oxford Shirt", mail.getStringExtra(Intent.EXTRA_TEXT));

		// Signs in through Session's test hook, so the Facebook choice goes to publishing rather
		// than to a login.
		Session.signInForTest("fb-7", "Demo", "User", "demo@shop.example", "demo.user");
		click(detail, R.id.product_detail_share_layout);
		dialogPick(1);
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
	}

	/** The rows of the review list, one text a line. */
	private static String reviews(ReviewsListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.review_list_view);
		// populateItems creates the ListView rows, so texts() has row views to read.
		shadowOf(rows).populateItems();
		return texts(rows);
	}

	@Test
	public void readReviews() {
		ProductDetailActivity detail = openProduct(landing(false), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_reviews);
		ReviewsListActivity list = follow(detail, ReviewsListActivity.class);
		assertEquals("Reviews", text(list, R.id.review_list_title_text));
		assertEquals("Ben\n02/04/2024\nNice shirt, runs a bit small.\nAnna\n12/03/2024\nGreat fit and soft fabric.\n", reviews(list));
		// Leaving the screen (or turning it) while the reviews still load closes their progress dialog with it.
		List<Runnable> fetches = new ArrayList<Runnable>();
		// AsyncTask work is collected here instead of run, so the review load stays pending and
		// its progress dialog stays open.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ActivityController<ReviewsListActivity> leaving = Robolectric.buildActivity(ReviewsListActivity.class, list.getIntent()).setup();
		// The latest dialog is the progress dialog of the screen just built.
		Dialog loading = dialog();
		assertTrue(loading.isShowing());
		leaving.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// The held fetches are run after the screen is destroyed, and settle lets what they post
		// run too.
		fetches.forEach(Runnable::run);
		settle();
	}

	@Test
	public void writeReview() {
		ProductDetailActivity detail = openProduct(landing(false), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_write_review);
		WriteReviewAcivity form = follow(detail, WriteReviewAcivity.class);
		// A signed-in customer is not asked for a name.
		assertEquals(View.GONE, form.findViewById(R.id.write_review_name_editext).getVisibility());
		((RatingBar) form.findViewById(R.id.write_review_ratings)).setRating(4);
		type(form, R.id.write_review_comment_editext, "Good value & well made");
		click(form, R.id.write_review_post);
		assertShows(dialogTexts(), "Thank you for your review.");
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming the thanks dialog finishes the form.
		assertTrue(form.isFinishing());

		click(detail, R.id.product_detail_reviews);
		ReviewsListActivity list = follow(detail, ReviewsListActivity.class);
		// The new review comes first, under the account's name, before the older reviews.
		assertTrue(reviews(list).startsWith("Demo User\n"));
		assertShows(reviews(list), "Good value & well made", "Ben");
	}

	@Test
	public void writeReviewAsGuestChecksNameAndComment() {
		ProductDetailActivity detail = openProduct(landing(true), R.id.landing_grid_like_layout, "Oxford Shirt");
		click(detail, R.id.product_detail_write_review);
		WriteReviewAcivity form = follow(detail, WriteReviewAcivity.class);
		assertShows(texts(form), "Post Review", "Enter your name", "Enter your comments below", "Your Rating", "Post Comment");
		// Without a name, the name check fires even though a comment was typed.
		type(form, R.id.write_review_comment_editext, "Nice");
		click(form, R.id.write_review_post);
		assertShows(dialogTexts(), "Please enter your name");
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		type(form, R.id.write_review_name_editext, "Guest");
		// A comment of only a space counts as no comment.
		type(form, R.id.write_review_comment_editext, " ");
		click(form, R.id.write_review_post);
		assertShows(dialogTexts(), "Please enter a comment");
	}
}
