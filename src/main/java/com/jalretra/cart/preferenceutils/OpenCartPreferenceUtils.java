/*
 * Keeps values across app runs in one private SharedPreferences file that only the private
 * preferences, save and get helpers open. Every public saver and getter passes its own key
 * constant to those helpers, so a value is read back only through the getter that uses the same
 * key. Writes go through a synchronous commit. The starting-condition flag is the only boolean,
 * stored and read apart from the string helpers and defaulting to false. Every call reopens the
 * same named file, so a value saved from one screen is seen by any other caller.
 */
package com.jalretra.cart.preferenceutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the app keeps between runs, all in one preferences file. Each value has one key,
 * a saver and a getter; String getters return "" when nothing is stored.
 */
public class OpenCartPreferenceUtils {

	/**
	 * Every method below goes through this one file name; changing it leaves values saved under
	 * the old name unreachable, and every getter then returns its default.
	 */
	private static final String PREFERENCES_NAME = "open_cart_preferences";

	/**
	 * Each constant's quoted value is the key written to storage. The Java name can change freely,
	 * but changing the quoted text leaves data saved earlier under the old key behind, and the
	 * getter returns "" until the value is saved again.
	 */
	private static final String CUSTOMER_ID = "customer_id";
	private static final String EMAIL_ID = "email_id";
	private static final String PASSWORD = "password";
	private static final String GOOGLE_ID = "google_id";
	private static final String PAYMENT_ADDRESS = "payment_address";
	private static final String SHIPPING_ADDRESS = "shipping_address";
	private static final String TOTAL_CART_ITEMS = "total_cart_items";
	private static final String PREFERRED_LANGUAGE_ID = "preferred_language_id";
	private static final String PREFERRED_LANGUAGE_NAME = "preferred_language_name";
	private static final String PREFERRED_CURRENCY = "preferred_currency";
	private static final String LANGUAGE_TERM = "language_term";
	private static final String CURRENCY_TERM = "currency_term";
	private static final String SURE_TO_LOGOUT = "sure_to_logout";
	private static final String YES = "yes";
	private static final String NO = "no";
	private static final String PLEASE_WAIT = "please_wait";
	/**
	 * The value under this key is read by OpenCartUtils.showDialog as its button label; while it
	 * is blank, the dialog falls back to "OK".
	 */
	private static final String OK = "ok";
	private static final String BACKGROUND_COLOR = "background_color";
	private static final String PRICE_COLOR = "price_color";
	private static final String BANNER_IMAGE = "banner_image";
	/**
	 * The only key that holds a boolean. It must be read with getBoolean, because reading a
	 * boolean entry with getString, or the reverse, throws ClassCastException.
	 */
	private static final String STARTING_CONDITION = "starting_condition";

	/**
	 * getSharedPreferences returns the same instance for the same name within the process, so a
	 * value written through one call is seen by all later calls. MODE_PRIVATE keeps the file to
	 * this app.
	 */
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes to storage before returning, so it blocks the calling thread, and its boolean
	 * success result is not used. Passing null removes the key, after which get returns "" again.
	 */
	private static void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/**
	 * The "" default covers keys that were never saved or were removed, so a caller cannot tell an
	 * unsaved value from a saved empty one.
	 */
	private static String get(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	/**
	 * Overwrites any earlier id. Saving null removes the key and saving "" stores an empty value;
	 * either way getCustomerId then returns "".
	 */
	public static void saveCustomerId(Context context, String value) {
		save(context, CUSTOMER_ID, value);
	}

	public static String getCustomerId(Context context) {
		return get(context, CUSTOMER_ID);
	}

	public static void saveEmailId(Context context, String value) {
		save(context, EMAIL_ID, value);
	}

	public static String getEmailId(Context context) {
		return get(context, EMAIL_ID);
	}

	public static void savePassword(Context context, String value) {
		save(context, PASSWORD, value);
	}

	public static String getPassword(Context context) {
		return get(context, PASSWORD);
	}

	public static void saveGoogleId(Context context, String value) {
		save(context, GOOGLE_ID, value);
	}

	public static String getGoogleId(Context context) {
		return get(context, GOOGLE_ID);
	}

	public static void savePaymentAddress(Context context, String value) {
		save(context, PAYMENT_ADDRESS, value);
	}

	/**
	 * The payment address (what savePaymentAddress stores).
	 */
	public static String getSaveShippingAddress2(Context context) {
		return get(context, PAYMENT_ADDRESS);
	}

	public static void saveShippingAddress(Context context, String value) {
		save(context, SHIPPING_ADDRESS, value);
	}

	/**
	 * The shipping address (what saveShippingAddress stores).
	 */
	public static String getSaveShippingAddress(Context context) {
		return get(context, SHIPPING_ADDRESS);
	}

	/**
	 * The count is kept as text, so a caller needing a number must parse it. The "" returned
	 * before any save does not parse: Integer.parseInt("") throws NumberFormatException.
	 */
	public static void saveTotalCartItems(Context context, String value) {
		save(context, TOTAL_CART_ITEMS, value);
	}

	public static String getTotalCartItems(Context context) {
		return get(context, TOTAL_CART_ITEMS);
	}

	/**
	 * The language id and name are saved by separate calls, so the stored pair matches only when
	 * both are saved together.
	 */
	public static void savePreferredLanguageId(Context context, String value) {
		save(context, PREFERRED_LANGUAGE_ID, value);
	}

	public static String getPreferredLanguageId(Context context) {
		return get(context, PREFERRED_LANGUAGE_ID);
	}

	public static void savePreferredLanguageName(Context context, String value) {
		save(context, PREFERRED_LANGUAGE_NAME, value);
	}

	public static String getPreferredLanguageName(Context context) {
		return get(context, PREFERRED_LANGUAGE_NAME);
	}

	/**
	 * The currency is stored as whatever text the caller passes, with no check against a list of
	 * codes.
	 */
	public static void savePreferredCurrency(Context context, String value) {
		save(context, PREFERRED_CURRENCY, value);
	}

	public static String getPreferredCurrency(Context context) {
		return get(context, PREFERRED_CURRENCY);
	}

	public static void saveLanguageTerm(Context context, String value) {
		save(context, LANGUAGE_TERM, value);
	}

	public static String getLanguageTerm(Context context) {
		return get(context, LANGUAGE_TERM);
	}

	public static void saveCurrencyTerm(Context context, String value) {
		save(context, CURRENCY_TERM, value);
	}

	public static String getCurrencyTerm(Context context) {
		return get(context, CURRENCY_TERM);
	}

	public static void saveSureToLogout(Context context, String value) {
		save(context, SURE_TO_LOGOUT, value);
	}

	public static String getSureToLogout(Context context) {
		return get(context, SURE_TO_LOGOUT);
	}

	public static void saveYes(Context context, String value) {
		save(context, YES, value);
	}

	public static String getYes(Context context) {
		return get(context, YES);
	}

	public static void saveNo(Context context, String value) {
		save(context, NO, value);
	}

	public static String getNo(Context context) {
		return get(context, NO);
	}

	/**
	 * Named set rather than save, but it stores through the same save helper and key scheme as the
	 * save methods.
	 */
	public static void setPleaseWait(Context context, String value) {
		save(context, PLEASE_WAIT, value);
	}

	public static String getPleaseWait(Context context) {
		return get(context, PLEASE_WAIT);
	}

	public static void setOk(Context context, String value) {
		save(context, OK, value);
	}

	public static String getOk(Context context) {
		return get(context, OK);
	}

	/**
	 * The colour is kept as text with no format check; parsing it, and handling the "" returned
	 * before any save, is left to the reader.
	 */
	public static void saveBackgroundColor(Context context, String value) {
		save(context, BACKGROUND_COLOR, value);
	}

	public static String getBackgroundColor(Context context) {
		return get(context, BACKGROUND_COLOR);
	}

	public static void savePriceColor(Context context, String value) {
		save(context, PRICE_COLOR, value);
	}

	public static String getPriceColor(Context context) {
		return get(context, PRICE_COLOR);
	}

	public static void saveBannerImage(Context context, String value) {
		save(context, BANNER_IMAGE, value);
	}

	public static String getBannerImage(Context context) {
		return get(context, BANNER_IMAGE);
	}

	/**
	 * Uses the same synchronous commit as save, but writes a boolean, so it bypasses the string
	 * helpers.
	 */
	public static void setStartingCondition(Context context, boolean value) {
		preferences(context).edit().putBoolean(STARTING_CONDITION, value).commit();
	}

	/**
	 * Returns false until setStartingCondition(true) has been called on this app's stored data.
	 */
	public static boolean getStartingCondition(Context context) {
		return preferences(context).getBoolean(STARTING_CONDITION, false);
	}
}
