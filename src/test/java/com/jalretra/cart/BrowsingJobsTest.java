/*
 * Drives browsing against the stub shop: the landing screen, search, side menus, sorting and
 * filtering a category's product list, a product's other images, and tag lists. The screens are
 * reached in sequence, openLanding, then category or tapProduct, then follow. After any step that
 * fetches data, loaded() waits until the progress dialog is gone. Grids are read with names(),
 * which walks the view tree for product-name views, so layout nesting does not matter. The options
 * screen's answer is handed back to the product list by hand in done(). The list only changes once
 * that result arrives.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J8-J12, J19, J20: Landing, search, side menu, sorting and filtering a product list, other images, tag products. */
public class BrowsingJobsTest extends JobTestBase {

	@Test
	public void landing() {
		LandingActivity landing = logIn();
		View overlay = landing.findViewById(R.id.landing_starting_background);
		assertEquals("Find all departments here\nSearch for products, brands or categories\n", texts(overlay));
		click(landing, R.id.landing_starting_background);
		// loaded waits for the featured products to arrive before the grid is read.
		loaded();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals("Featured Products", text(landing, R.id.landing_featured_products_text));
		// Landing's grid shows four featured products, and each tile's texts are its name and
		// price.
		assertEquals(List.of("Oxford Shirt", "Denim Jacket", "Smart Phone X", "Cooking Basics (E-book)"), names(landing.gridLikeLayout));
		assertTrue(texts(landing.gridLikeLayout).contains("Oxford Shirt\n$39.00\n"));
		assertEquals("0", text(landing, R.id.landing_cart_bubble));
		ViewPager ads = (ViewPager) landing.findViewById(R.id.landing_view_pager);
		// There are three ads and one dot for each.
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(3, landing.imageDotsLayout.getChildCount());
		// The timer is running; each tick of its task turns to the next ad and its dot, after the last back to the first.
		assertTrue(landing.isTimerRunning);
		// The timer task is run directly instead of waiting for the timer. settle then applies the
		// page change it posts. Page 0 goes to 1, and the dot images follow.
		landing.task.run();
		settle();
		assertEquals(1, ads.getCurrentItem());
		assertEquals(R.drawable.pagging_select, shadowOf(landing.image[1].getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pagging, shadowOf(landing.image[0].getDrawable()).getCreatedFromResId());
		// Two more ticks go from 1 to 2 and then wrap to 0.
		landing.task.run();
		landing.task.run();
		settle();
		assertEquals(0, ads.getCurrentItem());
		// Tapping the third dot jumps straight to page 2.
		landing.imageDotsLayout.getChildAt(2).performClick();
		assertEquals(2, ads.getCurrentItem());
	}

	@Test
	public void search() {
		// Landing: results in the grid; Enter on empty text reloads the featured products.
		LandingActivity landing = openLanding();
		click(landing, R.id.landing_search_icon);
		enter(landing, R.id.landing_search_edittext, "jacket");
		assertEquals(List.of("Denim Jacket", "Rain Jacket"), names(landing.gridLikeLayout));
		enter(landing, R.id.landing_search_edittext, "");
		// Empty text reloads the four featured products.
		assertEquals(4, names(landing.gridLikeLayout).size());
		// Product list: the same, reloading the category.
		ProductListActivity list = category(landing, 0);
		click(list, R.id.product_list_search_icon);
		enter(list, R.id.product_list_search_edittext, "phone");
		assertEquals(List.of("Smart Phone X", "Wireless Headphones", "Studio Headphones"), names(list.gridLikeLayout));
		enter(list, R.id.product_list_search_edittext, "");
		// Empty text reloads category 0, which is Clothing with three products.
		assertEquals(List.of("Oxford Shirt", "Denim Jacket", "Rain Jacket"), names(list.gridLikeLayout));
		// Product detail: empty text does nothing, a word opens the results on the tag screen.
		tapProduct(list.gridLikeLayout, 0);
		ProductDetailActivity detail = follow(list, ProductDetailActivity.class);
		loaded();
		click(detail, R.id.product_detail_search_icon);
		enter(detail, R.id.product_detail_search_edittext, "");
		// Nothing was started.
		assertNull(shadowOf(detail).getNextStartedActivity());
		enter(detail, R.id.product_detail_search_edittext, "ebook");
		TagProductsListActivity results = follow(detail, TagProductsListActivity.class);
		loaded();
		assertEquals("ebook", text(results, R.id.tag_product_list_category_name));
		assertEquals(List.of("Cooking Basics (E-book)", "Travel Guide (E-book)"), names(results.gridLikeLayout));
		// Tag screen: a new word searches, empty text goes back to the first results.
		click(results, R.id.tag_product_list_search_icon);
		enter(results, R.id.tag_product_list_search_edittext, "shirt");
		assertEquals("shirt", text(results, R.id.tag_product_list_category_name));
		assertEquals(List.of("Oxford Shirt"), names(results.gridLikeLayout));
		// A single hit shows "Result" in the singular.
		assertEquals("1 Result", text(results, R.id.tag_product_list_results_count));
		enter(results, R.id.tag_product_list_search_edittext, "");
		assertEquals("ebook", text(results, R.id.tag_product_list_category_name));
		// The two ebook results are back.
		assertEquals(2, names(results.gridLikeLayout).size());
	}

	@Test
	public void sideMenu() {
		LandingActivity landing = openLanding();
		click(landing, R.id.landing_menu);
		// After the menu tap, the view pager is on page 0.
		assertEquals(0, landing.viewPager.getCurrentItem());
		// The menu has four groups, with Settings last.
		assertEquals("Clothing\nElectronics\nBooks\nSettings\n", groups(landing));
		ProductListActivity electronics = category(landing, 1);
		assertEquals("Electronics", text(electronics, R.id.product_list_category_name));
		assertEquals("Phones\nHeadphones\n", texts(electronics.subCategoriesHorizontalLinearLayout));
		assertEquals(List.of("Smart Phone X", "Wireless Headphones", "Studio Headphones"), names(electronics.gridLikeLayout));
		// The count line reads "3 Results" for three products.
		assertEquals("3 Results", text(electronics, R.id.product_list_results_count));
		// A tile of the subcategory strip opens that subcategory, without a strip.
		electronics.subCategoriesHorizontalLinearLayout.getChildAt(2).performClick();
		ProductListActivity headphones = follow(electronics, ProductListActivity.class);
		loaded();
		assertEquals("Headphones", text(headphones, R.id.product_list_category_name));
		assertEquals(View.GONE, headphones.subCategoriesHorizontalFrameLayout.getVisibility());
		assertEquals(List.of("Wireless Headphones", "Studio Headphones"), names(headphones.gridLikeLayout));
		// A subcategory of the menu (the list screen's own, fetched by it) opens that subcategory.
		click(headphones, R.id.product_list_menu);
		// The list screen fetches its own menu, so the test waits until its four groups are there
		// before reading them.
		await(() -> headphones.expandableListView.getExpandableListAdapter().getGroupCount() == 4);
		// Child 0 of group 2, Books, is the E-books subcategory.
		headphones.expandableListView.getExpandableListAdapter().getChildView(2, 0, false, null, headphones.expandableListView).performClick();
		ProductListActivity ebooks = follow(headphones, ProductListActivity.class);
		loaded();
		assertEquals("E-books", text(ebooks, R.id.product_list_category_name));
		assertEquals(List.of("Cooking Basics (E-book)", "Travel Guide (E-book)"), names(ebooks.gridLikeLayout));
	}

	@Test
	public void sortProductList() {
		ProductListActivity list = category(openLanding(), 0);
		// orders[i] is the grid expected after picking labels[i]. For example, Price (Low > High)
		// puts Oxford Shirt at $39.00 first.
		String[][] orders = { { "Denim Jacket", "Oxford Shirt", "Rain Jacket" }, { "Rain Jacket", "Oxford Shirt", "Denim Jacket" },
				{ "Oxford Shirt", "Denim Jacket", "Rain Jacket" }, { "Rain Jacket", "Denim Jacket", "Oxford Shirt" },
				{ "Oxford Shirt", "Denim Jacket", "Rain Jacket" }, { "Denim Jacket", "Rain Jacket", "Oxford Shirt" },
				{ "Denim Jacket", "Rain Jacket", "Oxford Shirt" }, { "Oxford Shirt", "Rain Jacket", "Denim Jacket" } };
		String[] labels = { "Name (A - Z)", "Name (Z - A)", "Price (Low > High)", "Price (High > Low)", "Rating (Highest)", "Rating (Lowest)",
				"Model (A - Z)", "Model (Z - A)" };
		for (int i = 0; i < 8; i++) {
			// The sort button is tapped again each round to reopen the options.
			click(list, R.id.product_list_sort_by);
			assertEquals(View.VISIBLE, list.sortOptionsList.getVisibility());
			tapRow(list.sortOptionsList, i);
			loaded();
			assertEquals(labels[i], text(list, R.id.product_list_sort_by));
			assertEquals(List.of(orders[i]), names(list.gridLikeLayout));
		}
	}

	@Test
	public void filterProductList() {
		ProductListActivity list = category(openLanding(), 0);
		// The strip's tiles read All, then Size, Colour and Extras, then Brand, Colour and Use.
		assertEquals("All\nSize\nColour\nExtras\nBrand\nColour\nUse\n", texts(list.optionsHorizontalLinearLayout));
		// An option's values: pick one, done.
		CategoryOptionsListActivity size = tile(list, 1);
		// The options screen reads: title, Select All, Clear All, each value followed by an empty
		// text, then Cancel and Done.
		assertEquals("Size\nSelect All\nClear All\nS\n\nM\n\nL\n\nCancel\nDone\n", texts(size));
		// Value rows map straight to child indexes, so child 1 is M.
		size.listLikeLayout.getChildAt(1).performClick();
		// With size M chosen, the list keeps the two products that have it.
		done(list, size, R.id.options_done);
		assertEquals(List.of("Oxford Shirt", "Denim Jacket"), names(list.gridLikeLayout));
		// Brands: select all, clear all, pick one, done; the chosen size stays.
		CategoryOptionsListActivity brands = tile(list, 4);
		assertEquals("Brand\nSelect All\nClear All\nNorthwind\n\nFjord\n\nCancel\nDone\n", texts(brands));
		click(brands, R.id.options_select_all);
		assertEquals(List.of(true, true), checks(brands));
		click(brands, R.id.options_clear_all);
		assertEquals(List.of(false, false), checks(brands));
		// Child 1 is Fjord, and with it only Denim Jacket is left.
		brands.listLikeLayout.getChildAt(1).performClick();
		done(list, brands, R.id.options_done);
		assertEquals(List.of("Denim Jacket"), names(list.gridLikeLayout));
		// Cancel changes nothing; the options screen shows the current choices.
		size = tile(list, 1);
		// The options screen opens with M still ticked.
		assertEquals(List.of(false, true, false), checks(size));
		// S is ticked and then cancelled, so the list stays as it was.
		size.listLikeLayout.getChildAt(0).performClick();
		done(list, size, R.id.options_cancel);
		assertEquals(List.of("Denim Jacket"), names(list.gridLikeLayout));
		// A filter group's values.
		CategoryOptionsListActivity colour = tile(list, 5);
		assertEquals("Colour\nSelect All\nClear All\nBlue\n\nRed\n\nYellow\n\nCancel\nDone\n", texts(colour));
		// Child 2 is Yellow, which leaves only Rain Jacket.
		colour.listLikeLayout.getChildAt(2).performClick();
		done(list, colour, R.id.options_done);
		assertEquals(List.of("Rain Jacket"), names(list.gridLikeLayout));
		// The filter id list holds two entries after a brand and a colour were picked. The size
		// choice is not counted there.
		assertEquals(2, list.toFilterIdsList.size());
		// "All" resets choices and sort.
		list.optionsHorizontalLinearLayout.getChildAt(0).performClick();
		loaded();
		assertEquals(List.of("Oxford Shirt", "Denim Jacket", "Rain Jacket"), names(list.gridLikeLayout));
		assertEquals(0, list.toFilterIdsList.size());
	}

	@Test
	public void otherImagesOfProduct() {
		LandingActivity landing = openLanding();
		tapProduct(landing.gridLikeLayout, 0);
		ProductDetailActivity detail = follow(landing, ProductDetailActivity.class);
		loaded();
		click(detail, R.id.product_detail_image_zoom);
		ProductDetailOtherImagesActivity images = follow(detail, ProductDetailOtherImagesActivity.class);
		assertEquals(3, images.otherImagesViewPager.getAdapter().getCount());
		List<Object> thumbnails = new ArrayList<Object>();
		// Thumbnails sit at even children, and each one's tag is its image URL.
		for (int i = 0; i < images.horizontalImagesLayout.getChildCount(); i += 2)
			thumbnails.add(images.horizontalImagesLayout.getChildAt(i).findViewById(R.id.others_products_horizontal_list_item_image).getTag());
		String base = "http://www.shop.example/image/catalog/product-40-";
		assertEquals(List.of(base + "0.png", base + "1.png", base + "2.png"), thumbnails);
		// Child 4 is the third thumbnail, which turns the pager to page 2.
		images.horizontalImagesLayout.getChildAt(4).findViewById(R.id.others_products_horizontal_list_item_image).performClick();
		assertEquals(2, images.otherImagesViewPager.getCurrentItem());
		click(images, R.id.product_detail_other_images_close);
		assertTrue(images.isFinishing());
	}

	@Test
	public void tagProducts() {
		LandingActivity landing = openLanding();
		tapProduct(landing.gridLikeLayout, 1);
		ProductDetailActivity detail = follow(landing, ProductDetailActivity.class);
		loaded();
		// These are the tags of the second featured product, Denim Jacket.
		assertEquals("jacket\ndenim\n", texts(detail.tagsHorizontalLayout));
		detail.tagsHorizontalLayout.getChildAt(0).performClick();
		TagProductsListActivity tag = follow(detail, TagProductsListActivity.class);
		loaded();
		assertEquals("jacket", text(tag, R.id.tag_product_list_category_name));
		assertEquals("2 Results", text(tag, R.id.tag_product_list_results_count));
		assertEquals(List.of("Denim Jacket", "Rain Jacket"), names(tag.gridLikeLayout));
		// The second result, Rain Jacket, opens with product id 42.
		tapProduct(tag.gridLikeLayout, 1);
		assertEquals("42", started(tag).getStringExtra("product_id"));
	}

	@Test
	public void gridsWithUnparsablePriceColour() {
		LandingActivity landing = openLanding();
		// What the launcher stores when the shop sends no price colour.
		OpenCartPreferenceUtils.savePriceColor(landing, "#");
		click(landing, R.id.landing_search_icon);
		enter(landing, R.id.landing_search_edittext, "jacket");
		// The grid is still built, and its price text begins with "$".
		assertTrue(texts(landing.gridLikeLayout).contains("Denim Jacket\n$"));
		ProductListActivity list = category(landing, 0);
		// The category list also shows all three products under this colour.
		assertEquals(List.of("Oxford Shirt", "Denim Jacket", "Rain Jacket"), names(list.gridLikeLayout));
	}

	/** Logs in (the address prompts Landing starts are left aside) and taps the intro overlay away. */
	private static LandingActivity openLanding() {
		LandingActivity landing = logIn();
		// All starts left by login are drained, so later follow and started calls see only starts
		// made afterwards.
		while (shadowOf(landing).getNextStartedActivity() != null) {
		}
		click(landing, R.id.landing_starting_background);
		loaded();
		return landing;
	}

	/** Opens a category's product list from the side menu of the given screen. */
	private static ProductListActivity category(OpenCartBaseActivity screen, int group) {
		ExpandableListAdapter menu = screen.expandableListView.getExpandableListAdapter();
		// The group view comes from the adapter and its text is tapped, without the list view
		// being expanded.
		menu.getGroupView(group, false, null, screen.expandableListView).findViewById(R.id.expandable_list_group_text).performClick();
		ProductListActivity list = follow(screen, ProductListActivity.class);
		loaded();
		return list;
	}

	private static String groups(OpenCartBaseActivity screen) {
		ExpandableListAdapter menu = screen.expandableListView.getExpandableListAdapter();
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < menu.getGroupCount(); i++)
			all.append(texts(menu.getGroupView(i, false, null, screen.expandableListView).findViewById(R.id.expandable_list_group_text)));
		return all.toString();
	}

	/** Taps a tile of the list's option strip and opens the options screen it starts. */
	private static CategoryOptionsListActivity tile(ProductListActivity list, int tile) {
		// Strip tiles sit at even children, so tile n is child 2 * n. For example, tile 4, Brand,
		// is child 8.
		list.optionsHorizontalLinearLayout.getChildAt(2 * tile).performClick();
		CategoryOptionsListActivity options = follow(list, CategoryOptionsListActivity.class);
		loaded();
		return options;
	}

	/** Taps Done or Cancel on the options screen and hands its answer back to the list. */
	private static void done(ProductListActivity list, CategoryOptionsListActivity options, int button) {
		click(options, button);
		ShadowActivity shadow = shadowOf(options);
		assertTrue(options.isFinishing());
		// The options screen's result code and intent are delivered to the list by hand, using the
		// options screen's own intent as the request.
		shadowOf(list).receiveResult(options.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		loaded();
	}

	private static List<Boolean> checks(CategoryOptionsListActivity options) {
		// Gathers each checkbox's state in list order, one entry per value.
		List<Boolean> checks = new ArrayList<Boolean>();
		for (int i = 0; i < options.checkBoxesList.size(); i++)
			checks.add(options.checkBoxesList.get(i).isChecked());
		return checks;
	}

	/** Types into a search field and presses Enter. */
	private static void enter(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		// The field must already be visible, which the earlier tap on the search icon makes it.
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText(text);
		// A single Enter key-down runs the search, and loaded then waits for the results.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		loaded();
	}

	/** Taps the n-th product of a two-column grid. */
	private static void tapProduct(LinearLayout grid, int n) {
		((ViewGroup) grid.getChildAt(n / 2)).getChildAt(n % 2).performClick();
		// Product n sits in row n / 2, column n % 2. For example, product 3 is the second tile of
		// row 1. settle lets the tap's start take effect.
		settle();
	}

	/** The product names of a grid, in order. */
	private static List<String> names(View view) {
		List<String> names = new ArrayList<String>();
		// Collects depth first, so names come in layout order, row by row and left to right.
		if (view.getId() == R.id.product_list_item_name)
			names.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			names.addAll(names(((ViewGroup) view).getChildAt(i)));
		return names;
	}

	/** Waits until the screen's progress dialog has closed. */
	private static void loaded() {
		// settle runs first, so a progress dialog that the last action shows already exists when
		// the wait begins.
		settle();
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
		});
	}
}
