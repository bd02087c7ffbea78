/*
 * Checks the order-history and downloads screens, which it opens through
 * AccountJobsTest.fromAccountMenu. Each test reads the first row of its screen's list-like
 * LinearLayout and compares the fields with the shop's order data. Tapping the row then either
 * opens the order's detail screen through follow, or starts a view intent for the download link.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** J24 order history and an order's detail, J25 downloads: from the account menu of the side menu. */
public class OrderJobsTest extends JobTestBase {

	/**
	 * Every row reuses the same ids, so lookups are scoped to one row view.
	 */
	private static String value(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void orderHistory() {
		OrderHistoryActivity history = AccountJobsTest.fromAccountMenu("Order History", OrderHistoryActivity.class);
		assertEquals("Order History (1)", text(history, R.id.order_history_total_items));
		// Rows are plain children of a LinearLayout, so getChildAt works without populating
		// anything; child 0 is the only order.
		View row = ((LinearLayout) history.findViewById(R.id.order_history_list_like_layout)).getChildAt(0);
		assertEquals("1", value(row, R.id.order_history_list_item_order_id_value));
		assertEquals("Complete", value(row, R.id.order_history_list_item_status_value));
		assertEquals("Demo User", value(row, R.id.order_history_list_item_customer_value));
		assertEquals("$12.00", value(row, R.id.order_history_list_item_total_price_value));

		// The click only starts the detail screen; follow waits for the intent and opens it.
		row.performClick();
		OderDetailActivity detail = follow(history, OderDetailActivity.class);
		assertEquals("10/05/2024", text(detail, R.id.order_history_detail_date1_value));
		assertEquals("Bank Transfer", text(detail, R.id.order_history_detail_payment_method_value));
		assertEquals("Demo User, 1 Main Street, Springfield 90001, California, United States", text(detail, R.id.order_history_detail_shipping_address_value));
		assertEquals("Complete", text(detail, R.id.order_history_detail_status_value));
		assertEquals("$12.00", text(detail, R.id.order_history_detail_grand_total_value));
		View product = ((LinearLayout) detail.findViewById(R.id.order_history_detail_list_like_layout)).getChildAt(0);
		assertEquals("Cooking Basics (E-book)", value(product, R.id.order_history_product_detail_list_item_name));
		assertEquals("1", value(product, R.id.order_history_product_detail_list_item_quantity_value));
	}

	@Test
	public void downloads() {
		OrderDownloadActivity downloads = AccountJobsTest.fromAccountMenu("Downloads", OrderDownloadActivity.class);
		assertEquals("Account Downloads (1)", text(downloads, R.id.order_download_list_total_items));
		View row = ((LinearLayout) downloads.findViewById(R.id.order_download_list_like_layout)).getChildAt(0);
		assertEquals("Cooking Basics PDF", value(row, R.id.order_download_list_item_name_value));
		assertEquals("5", value(row, R.id.order_download_list_item_remaining_value));

		row.performClick();
		// started rather than follow, since the link goes to an ACTION_VIEW intent and not to a
		// screen of the app.
		Intent link = started(downloads);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Only a prefix is compared, because the text after "1-" in download_id is not fixed.
		assertTrue(link.getDataString().startsWith("http://www.shop.example/index.php?route=account/download&download_id=1-"));
	}
}
