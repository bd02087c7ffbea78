/*
 * Drives the Settings group of the side menu. Each test logs in, opens the menu, taps one row and
 * checks what follows: a picker dialog, a new screen, a web page or an e-mail chooser. Rows are
 * found by the tag on child views built straight from the menu's ExpandableListAdapter, so a
 * collapsed group hides nothing. Language and currency picks are checked on the screen reopened
 * after the pick, whose menu, labels and prices must show the new choice.
 */
package com.jalretra.cart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import org.junit.Test;

/** J31-J35: the Settings group of the side menu. */
public class SettingsJobsTest extends JobTestBase {

	/** Logs in, leaves the intro overlay and opens the side menu of Landing. */
	private static LandingActivity landingMenu() {
		LandingActivity landing = logIn();
		click(landing, R.id.landing_starting_background);
		click(landing, R.id.landing_menu);
		// Forgets the screens started while logging in, so follow and getNextStartedActivity later
		// see only what a menu tap starts.
		shadowOf(landing).clearNextStartedActivities();
		return landing;
	}

	/** The menu's row with the given id, as the side menu shows it. */
	private static View menuRow(OpenCartBaseActivity screen, String id) {
		ExpandableListAdapter menu = screen.expandableListView.getExpandableListAdapter();
		for (int g = 0; g < menu.getGroupCount(); g++) {
			for (int c = 0; c < menu.getChildrenCount(g); c++) {
				// A null convertView makes the adapter build a fresh row for every child, expanded
				// or not; its tag is the id matched below, such as "#Lan".
				View row = menu.getChildView(g, c, false, null, screen.expandableListView);
				if (id.equals(row.getTag())) {
					return row;
				}
			}
		}
		throw new AssertionError("no menu row " + id);
	}

	private static void tapMenuRow(OpenCartBaseActivity screen, String id) {
		menuRow(screen, id).performClick();
		settle();
	}

	private static String pickerTexts() {
		ListView list = ((AlertDialog) dialog()).getListView();
		// The current choice must be checked, and in both tests it comes first: English, or USD.
		assertEquals(0, list.getCheckedItemPosition());
		return dialogTexts();
	}

	@Test
	public void switchLanguage() {
		LandingActivity landing = landingMenu();
		assertEquals("Language -- English\n", texts(menuRow(landing, "#Lan")));
		tapMenuRow(landing, "#Lan");
		assertEquals("Select Language\nEnglish\nDeutsch\n", pickerTexts());
		// Index 1 is the second entry, Deutsch; the picker must then close and Landing reopen in
		// German.
		dialogPick(1);
		assertFalse(dialog().isShowing());
		LandingActivity again = follow(landing, LandingActivity.class);
		click(again, R.id.landing_menu);
		// Only the start is compared because the screen's other texts follow the menu; group names
		// and the Settings heading must already be German.
		assertTrue(texts(again).startsWith("Menu\nKleidung\n+\nElektronik\n+\nBücher\n+\nEinstellungen\n"));
		assertEquals("Empfohlene Artikel", text(again, R.id.landing_featured_products_text));
		assertEquals("Sprache -- Deutsch\n", texts(menuRow(again, "#Lan")));
		// The lookup is by tag, not label, so it still works in German; the logout question must
		// be German too.
		tapMenuRow(again, "#Log");
		assertEquals("Wirklich abmelden?\nJa\nNein\n", dialogTexts());
	}

	@Test
	public void switchCurrency() {
		// From a product list, one of the other screens with the side menu.
		LandingActivity landing = landingMenu();
		tapMenuRow(landing, "27");
		ProductListActivity jackets = follow(landing, ProductListActivity.class);
		click(jackets, R.id.product_list_menu);
		assertEquals("Currency -- USD\n", texts(menuRow(jackets, "#Curr")));
		tapMenuRow(jackets, "#Curr");
		assertEquals("Select Currency\nUSD\nEUR\n", pickerTexts());
		dialogPick(1);
		assertFalse(dialog().isShowing());
		ProductListActivity again = follow(jackets, ProductListActivity.class);
		// The reopened list must show its prices in euros, with the sign before the amount.
		assertTrue(texts(again).contains("Denim Jacket\n€80.10\n"));
		assertTrue(texts(again).contains("Rain Jacket\n€89.10\n"));
		assertEquals("Currency -- EUR\n", texts(menuRow(again, "#Curr")));
	}

	@Test
	public void notificationsList() {
		LandingActivity landing = landingMenu();
		assertEquals("Notifications\n", texts(menuRow(landing, "#Not")));
		tapMenuRow(landing, "#Not");
		NotificationsListActivity list = follow(landing, NotificationsListActivity.class);
		assertEquals("Notifications", text(list, R.id.notification_list_title_text));
		// Notices must come newest first; each adds an empty text ahead of its date and message.
		assertEquals("\n15/05/2024\nNew e-books are in the shop.\n\n01/05/2024\nSummer sale: jackets at special prices!\n",
				texts(list.findViewById(R.id.notification_list_view)));
		click(list, R.id.notification_list_back_text);
		assertTrue(list.isFinishing());
	}

	@Test
	public void informationPages() {
		LandingActivity landing = landingMenu();
		assertPage(landing, "#Rp", "Returns", "You may return any item within 30 days of delivery.");
		assertPage(landing, "#Fq", "FAQ", "How long does shipping take? Orders arrive within 3 to 5 working days.");
		// A one-character id is a page of the shop: only the page opens.
		assertPage(landing, "4", "About Us", "We are a small demo shop selling clothing, electronics and books since 2010.");
	}

	private static void assertPage(LandingActivity landing, String row, String title, String text) {
		assertEquals(title + "\n", texts(menuRow(landing, row)));
		tapMenuRow(landing, row);
		StaticPagesActivity page = follow(landing, StaticPagesActivity.class);
		assertNull(shadowOf(landing).getNextStartedActivity());
		assertEquals(title, text(page, R.id.static_title));
		WebView web = (WebView) page.findViewById(R.id.static_webview);
		// The page is written from the row's title and text: for "#Fq" an h2 holding FAQ, then the
		// answer in a p element.
		assertEquals("<h2>" + title + "</h2><p>" + text + "</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void contactUs() {
		LandingActivity landing = landingMenu();
		assertEquals("Contact Us\n", texts(menuRow(landing, "#Ct")));
		tapMenuRow(landing, "#Ct");
		Intent chooser = started(landing);
		// The contact row starts a chooser that wraps the send intent, read back from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose an Email client...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		assertArrayEquals(new String[] { "contact@shop.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
