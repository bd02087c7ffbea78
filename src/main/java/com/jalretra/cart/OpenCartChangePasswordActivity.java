/*
 * Shows a change-password form, fills its labels with localized text, checks the input and sends
 * the change in the background. onCreate binds the views and wires both back controls to hide the
 * keyboard and close the screen. It wires the submit button through validate(), then starts
 * FetchChangePasswordLanguageTask, which stores the LanguageBean used for labels and error
 * messages. When every check passes, ChangePasswordTask sends the passwords through
 * OpenCartParsing. On success it clears the saved email and password preferences and closes the
 * screen once the result dialog is clicked.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

public class OpenCartChangePasswordActivity extends Activity {

	EditText currentPasswordedEditText, newPasswordEditText,
			confirmPasswordEditText;
	Button changePassword;
	ImageView backImage;
	TextView backText;
	/**
	 * Assigned only in FetchChangePasswordLanguageTask.onPostExecute. The click handler reads it
	 * to choose message text, so it is filled in only after that task has finished.
	 */
	LanguageBean changePasswordLanguageBean;
	TextView titleText, currentPasswordedText, newPasswordText,
			confirmPasswordText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_cart_change_password_layout);
		titleText = (TextView) findViewById(R.id.change_password_title_text);
		backText = (TextView) findViewById(R.id.change_password_back_text);
		backImage = (ImageView) findViewById(R.id.change_password_back_image);
		changePassword = (Button) findViewById(R.id.change_password_button);
		currentPasswordedText = (TextView) findViewById(R.id.change_password_current_password_text);
		newPasswordText = (TextView) findViewById(R.id.change_password_new_password_text);
		confirmPasswordText = (TextView) findViewById(R.id.change_password_confirm_password_text);
		currentPasswordedEditText = (EditText) findViewById(R.id.change_password_current_password_editext);
		newPasswordEditText = (EditText) findViewById(R.id.change_password_new_password_editext);
		confirmPasswordEditText = (EditText) findViewById(R.id.change_password_confirm_password_editext);
		backText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				OpenCartUtils.hideSoftKeyboard(OpenCartChangePasswordActivity.this);
				finish();
			}
		});
		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				OpenCartUtils.hideSoftKeyboard(OpenCartChangePasswordActivity.this);
				finish();
			}
		});
		changePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				OpenCartUtils.hideSoftKeyboard(OpenCartChangePasswordActivity.this);
				// Each branch calls validate() again, and each call re-reads the fields. With no
				// edits in between, every call returns the same code, so exactly one branch runs.
				if (validate().equals("ok")) {
					ChangePasswordTask changePasswordTask = new ChangePasswordTask();
					// The empty-string argument is only a placeholder, because doInBackground
					// reads the EditTexts directly and ignores its parameters.
					changePasswordTask.execute("");
				} else if (validate().equals("empty")) {
					String message;
					if (OpenCartUtils.isEmptyString(changePasswordLanguageBean
							.getPleaseFillDetails())) {
						// The English fallback is used when the loaded bean has no text for this
						// message; the other two error branches follow the same pattern.
						message = "Please fill all the details";
					} else {
						message = changePasswordLanguageBean
								.getPleaseFillDetails();
					}
					OpenCartUtils
							.showDialog(OpenCartChangePasswordActivity.this, ""
									+ message);
				} else if (validate().equals("unmatched")) {
					String message;
					if (OpenCartUtils.isEmptyString(changePasswordLanguageBean
							.getPasswordNotMatch())) {
						message = "Password and Confirm Password do no match";
					} else {
						message = changePasswordLanguageBean
								.getPasswordNotMatch();
					}
					OpenCartUtils
							.showDialog(OpenCartChangePasswordActivity.this, ""
									+ message);
					// Only the new and confirm fields are cleared, so the user retypes both while
					// the current password is kept.
					newPasswordEditText.setText("");
					confirmPasswordEditText.setText("");
				} else if (validate().equals("less")) {
					String message;
					if (OpenCartUtils
							.isEmptyString(changePasswordLanguageBean
									.getPasswordNot6Chracters())) {
						message = "Passwords Must be of Atleast 6 Characters";
					} else {
						message = changePasswordLanguageBean
								.getPasswordNot6Chracters();
					}
					OpenCartUtils
							.showDialog(OpenCartChangePasswordActivity.this, ""
									+ message);
					newPasswordEditText.setText("");
					confirmPasswordEditText.setText("");
				}
			}
		});
		// Started last, after every view has been bound, because onPostExecute writes into those
		// views on the UI thread.
		FetchChangePasswordLanguageTask fetchChangePasswordLanguageTask = new FetchChangePasswordLanguageTask();
		fetchChangePasswordLanguageTask.execute();
	}

	/**
	 * Returns one of four codes, and the order of the checks decides which one wins. For example,
	 * new "abc" with confirm "abcd" gives "unmatched", while "abc" with "abc" gives "less". All
	 * values are trimmed, so whitespace-only input counts as empty and "  abcdef " passes the
	 * six-character check.
	 */
	private String validate() {
		if (currentPasswordedEditText.getText().toString().trim().equals("")
				|| newPasswordEditText.getText().toString().trim().equals("")
				|| confirmPasswordEditText.getText().toString().trim()
						.equals("")) {
			return "empty";
		} else if (!newPasswordEditText.getText().toString().trim()
				.equals(confirmPasswordEditText.getText().toString().trim())) {
			return "unmatched";
		} else if (newPasswordEditText.getText().toString().trim().length() < 6) {
			return "less";
		} else {
			return "ok";
		}
	}

	class FetchChangePasswordLanguageTask extends
			AsyncTask<String, Void, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			// The modal dialog is shown on the UI thread before the background work starts, and
			// onPostExecute cancels it.
			progressDialog = ProgressDialog.show(
					OpenCartChangePasswordActivity.this, "Updating",
					"Please Wait");
		}

		@Override
		protected Object[] doInBackground(String... params) {
			return OpenCartParsing
					.getChangePasswordLanguageData(OpenCartChangePasswordActivity.this);

		}

		@Override
		protected void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Only element 1 of the parsed array is used here and it is cast to LanguageBean;
			// element 0 is ignored.
			changePasswordLanguageBean = (LanguageBean) result[1];
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getCurrentPassword())) {
				// Each label is replaced only when its localized text is non-empty; otherwise the
				// layout's default text stays.
				currentPasswordedText.setText(changePasswordLanguageBean
						.getCurrentPassword());
			}
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getNewPassword())) {
				newPasswordText.setText(changePasswordLanguageBean.getNewPassword());
			}
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getConfirmPassword())) {
				confirmPasswordText.setText(changePasswordLanguageBean
						.getConfirmPassword());
			}
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getBack())) {
				backText.setText(changePasswordLanguageBean.getBack());
			}
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getChangePassword())) {
				changePassword.setText(changePasswordLanguageBean
						.getChangePassword());
			}
			// The same ChangePassword string is used for both the button and the screen title.
			if (!OpenCartUtils.isEmptyString(changePasswordLanguageBean
					.getChangePassword())) {
				titleText.setText(changePasswordLanguageBean
						.getChangePassword());
			}

		}
	}

	class ChangePasswordTask extends AsyncTask<String, Void, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(
					OpenCartChangePasswordActivity.this, "Updating",
					"Please Wait");
		}

		@Override
		protected Object[] doInBackground(String... params) {
			// The confirm field is sent as the new password. validate() has already required it to
			// equal the new field after trimming, so the two values are the same.
			return OpenCartParsing.changePassword(
					OpenCartChangePasswordActivity.this,
					currentPasswordedEditText.getText().toString().trim(),
					confirmPasswordEditText.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(Object[] result) {
			// Element 0 is unboxed as the success flag, and element 1 holds the message that is
			// shown whatever the outcome.
			boolean responce = (Boolean) result[0];
			String message = (String) result[1];
			progressDialog.cancel();
			if (responce) {
				// After a successful change the stored email and password are overwritten with
				// empty strings, so the old saved credentials no longer hold.
				OpenCartPreferenceUtils.saveEmailId(
						OpenCartChangePasswordActivity.this, "");
				OpenCartPreferenceUtils.savePassword(
						OpenCartChangePasswordActivity.this, "");
				OpenCartUtils.showDialog(OpenCartChangePasswordActivity.this, ""
						+ message, new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The activity closes only when the user clicks the dialog, not as soon as
						// the change succeeds.
						finish();
					}
				});
			} else {
				// On failure only the current-password field is cleared, and the new and confirm
				// entries stay for another attempt.
				currentPasswordedEditText.setText("");
				OpenCartUtils.showDialog(OpenCartChangePasswordActivity.this, ""
						+ message);
			}
		}
	}
}
