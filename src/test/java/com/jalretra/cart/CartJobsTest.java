/*
 * Drives the cart, checkout and wish list through products opened from Landing's featured grid,
 * using the helpers and assertShows of ProductJobsTest. addToCart opens a product, picks its
 * option values and confirms the two dialogs that follow. Each test then reads the cart, order
 * history or wish list texts. Quantities and totals are checked as plain arithmetic on the shown
 * prices.
 */
package com.jalretra.cart;

import static com.jalretra.cart.ProductJobsTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** J21 cart, J22 checkout, J23 wish list. */
public class CartJobsTest extends JobTestBase {

	/** Opens the product from Landing's featured grid, picks the option values (row, value) and adds it to the cart. */
	private static ProductDetailActivity addToCart(LandingActivity landing, String name, int... picks) {
		ProductDetailActivity detail = ProductJobsTest.openProduct(landing, R.id.landing_grid_like_layout, name);
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.product_detail_options_list_like_layout);
		// picks come in (row, value) pairs. For example, 0, 1 picks the second value of option row
		// 0, which is M for the shirt's size. Option rows sit at even child indexes.
		for (int i = 0; i < picks.length; i += 2) {
			options.getChildAt(2 * picks[i]).findViewById(R.id.product_options_list_item_drop_down).performClick();
			settle();
			dialogPick(picks[i + 1]);
		}
		click(detail, R.id.product_detail_add_cart_layout);
		// Two dialogs follow the add, and both are confirmed.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		return detail;
	}

	/** The cart screen opened from the product's cart icon. */
	private static InCartListActivity openCart(ProductDetailActivity detail) {
		click(detail, R.id.product_detail_cart);
		return follow(detail, InCartListActivity.class);
	}

	/** Taps a view of the cart's row. */
	private static void tapInRow(InCartListActivity cart, int row, int id) {
		((ViewGroup) cart.findViewById(R.id.in_cart_list_like_layout)).getChildAt(2 * row).findViewById(id).performClick();
		settle();
	}

	@Test
	public void cart() {
		LandingActivity landing = ProductJobsTest.landing(false);
		addToCart(landing, "Oxford Shirt", 0, 1);
		InCartListActivity cart = openCart(addToCart(landing, "Cooking Basics (E-book)"));
		// $39.00 plus $12.00 gives the grand total of $51.00.
		assertShows(texts(cart), "Cart (2 Items)", "Oxford Shirt", "$39.00", "Size:", "M", "Model:", "SH-100", "1", "$39.00",
				"Cooking Basics (E-book)", "$12.00", "Model:", "EB-1", "1", "$12.00", "Grand Total", "$51.00", "Place Your Order");

		tapInRow(cart, 0, R.id.in_cart_list_item_increase_btn);
		// Two shirts make 2 × $39.00 = $78.00, and adding the e-book's $12.00 gives $90.00.
		assertShows(texts(cart), "Oxford Shirt", "2", "$78.00", "Cooking Basics (E-book)", "Grand Total", "$90.00");

		tapInRow(cart, 1, R.id.in_cart_list_item_close);
		assertEquals("Remove this product from the cart?\nYes\nNo\n", dialogTexts());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "The product has been removed from your cart.");
		assertShows(texts(cart), "Cart (1 Items)", "Oxford Shirt", "Grand Total", "$39.00");
		assertFalse(texts(cart).contains("Cooking"));

		// Removing the last row leaves the empty-cart text.
		tapInRow(cart, 0, R.id.in_cart_list_item_close);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(texts(cart), "Cart (0 Items)", "Your shopping cart is empty!");
	}

	@Test
	public void cartQuantityPastTheLimit() {
		LandingActivity landing = ProductJobsTest.landing(false);
		InCartListActivity cart = openCart(addToCart(landing, "Smart Phone X", 0, 1));
		// A quantity of 1 cannot go lower, and the tap shows the limit dialog instead.
		tapInRow(cart, 0, R.id.in_cart_list_item_decrease_btn);
		assertShows(dialogTexts(), "Quantity limit exceeded");
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		for (int i = 0; i < 2; i++) {
			tapInRow(cart, 0, R.id.in_cart_list_item_increase_btn);
		}
		// 3 × $599.00 = $1797.00.
		assertShows(texts(cart), "Smart Phone X", "$599.00", "3", "$1797.00");
		// A fourth unit is refused, and the row keeps its quantity of 3.
		tapInRow(cart, 0, R.id.in_cart_list_item_increase_btn);
		assertShows(dialogTexts(), "Quantity limit exceeded");
		assertShows(texts(cart), "Smart Phone X", "$599.00", "3", "$1797.00");
	}

	@Test
	public void checkout() throws Exception {
		LandingActivity landing = ProductJobsTest.landing(false);
		InCartListActivity cart = openCart(addToCart(landing, "Oxford Shirt", 0, 1));
		tapInRow(cart, 0, R.id.in_cart_list_item_increase_btn);
		click(cart, R.id.in_cart_place_order);
		WebView page = (WebView) dialog().findViewById(R.id.place_order_webview);
		String payment = shadowOf(page).getLastLoadedUrl();
		// The payment page is loaded with a token in its URL.
		assertTrue(payment, payment.startsWith("http://www.shop.example/index.php?route=checkout/payment&token="));
		// The payment page links to the shop's success page; the web view reaches it.
		String success = "http://www.shop.example/index.php?route=checkout/success";
		// The page is read here over HTTP to confirm it links to the success page.
		try (InputStream in = new URL(payment).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("href=\"" + success + "\""));
		}
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The client's callbacks are called by hand, first for the payment page and then for the
		// success page, which places the order.
		client.onPageFinished(page, payment);
		client.onPageFinished(page, success);
		settle();
		// Order 1 already exists, so this one is #2.
		assertShows(dialogTexts(), "Your order #2 has been placed!");
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(cart.isFinishing());

		LandingActivity after = follow(cart, LandingActivity.class);
		assertEquals("0", text(after, R.id.landing_cart_bubble));
		accountMenu(after, "Order History");
		OrderHistoryActivity history = follow(after, OrderHistoryActivity.class);
		// The new order holds two shirts for $78.00, and it is listed before order 1.
		assertShows(texts(history), "Order History (2)", "Order ID", "2", "Status", "Pending", "Products", "2", "Total", "$78.00", "Order ID", "1");
	}

	@Test
	public void wishList() {
		LandingActivity landing = ProductJobsTest.landing(false);
		for (String name : new String[] { "Oxford Shirt", "Smart Phone X" }) {
			ProductDetailActivity detail = ProductJobsTest.openProduct(landing, R.id.landing_grid_like_layout, name);
			click(detail, R.id.product_detail_wishlist_layout);
			dialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		accountMenu(landing, "Wish List");
		WishListActivity wishes = follow(landing, WishListActivity.class);
		assertShows(texts(wishes), "Wish List (2 Items)", "Oxford Shirt", "$39.00", "Model:", "SH-100", "Stock:", "30",
				"Smart Phone X", "$499.00", "Model:", "PH-500", "Stock:", "7");

		ViewGroup rows = (ViewGroup) wishes.findViewById(R.id.wish_list_like_layout);
		// Child 2 is the second row, Smart Phone X, which opens its detail screen with id 43.
		rows.getChildAt(2).performClick();
		Intent open = started(wishes);
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("43", open.getStringExtra("product_id"));

		// The first row's close mark removes Oxford Shirt after confirmation.
		rows.getChildAt(0).findViewById(R.id.wish_list_item_close).performClick();
		settle();
		assertEquals("Remove this Product from Wish List?\nYes\nNo\n", dialogTexts());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertShows(dialogTexts(), "The product has been removed from your wish list.");
		assertShows(texts(wishes), "Wish List (1 Items)", "Smart Phone X");
		assertFalse(texts(wishes).contains("Oxford Shirt"));
	}
}
