/*
 * Stateless static helpers used by the screens. The dialog helpers read their button label from
 * OpenCartPreferenceUtils, so the button shows whatever getOk has stored and falls back to "OK"
 * when that is blank. The price helper relies on isEmptyString to pass blank input through before
 * it tries to parse a number.
 */
package com.jalretra.cart.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;

/**
 * Small helpers shared by the screens: text checks, message dialogs, the soft keyboard, sizes
 * and prices.
 */
public class OpenCartUtils {

	/**
	 * True for null and for text that is empty after trimming.
	 */
	public static boolean isEmptyString(String text) {
		// trim removes leading and trailing characters up to and including the space character, so
		// both "  " and "\t" count as empty.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True when the whole text matches the regular expression.
	 */
	public static boolean isMatch(String text, String regex) {
		// Pattern.matches compiles the expression on every call and throws PatternSyntaxException
		// for an invalid one. For example, "ab12" matches [a-z]+\d+, but "ab12x" does not.
		return text != null && Pattern.matches(regex, text);
	}

	/**
	 * Shows the message with an OK button that closes the dialog.
	 */
	public static void showDialog(Activity activity, String message) {
		showDialog(activity, message, null);
	}

	/**
	 * Shows the message with an OK button that closes the dialog and then runs the listener. With
	 * a listener the dialog cannot be cancelled with back, so the listener always runs.
	 */
	public static void showDialog(Activity activity, String message, final View.OnClickListener okListener) {
		String ok = OpenCartPreferenceUtils.getOk(activity);
		// The button is given no listener here; without okListener the dialog can also be closed
		// with back.
		final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(isEmptyString(ok) ? "OK" : ok, null)
				.setCancelable(okListener == null).show();
		if (okListener != null) {
			// getButton returns the button only after show(), so this step must come after it.
			// Replacing the button's click listener also drops the automatic dismiss, which is why
			// the handler dismisses the dialog before calling the caller's listener.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					okListener.onClick(v);
				}
			});
		}
	}

	/**
	 * Hides the soft keyboard of the activity's window.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// When no view has focus, the decor view still supplies the window's token.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Converts density-independent pixels to pixels of this screen.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		// The result is not rounded: at density 2.0, 16 dp gives 32.0, and at 1.5, 1.5 dp gives
		// 2.25.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds a price to two decimal places ("12.5" becomes "12.50"). Text that is not a number is
	 * returned as it is, null as "".
	 */
	public static String roundToDecimalPlaces(String value) {
		if (isEmptyString(value)) {
			return value == null ? "" : value;
		}
		try {
			// HALF_UP turns "2.345" into "2.35" and "2.344" into "2.34". toPlainString turns
			// "1E+3" into "1000.00" rather than an exponent form.
			return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
