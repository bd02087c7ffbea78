/*
 * Registration screen. onCreate binds the views, loads the banner logo and starts
 * FetchRegistrationLanguageTask, whose labels replace the empty registerLanguageBean read by
 * validate and the picture dialog. Tapping the picture opens dialog 1, whose choice starts the
 * gallery or the camera, and onActivityResult stores the resulting file in imagePath. Register
 * runs validate first and starts RegisterTask only when it returns null; the task sends the
 * trimmed field values with imagePath, and on success opens the login screen once the message is
 * confirmed.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Registration: names, e-mail, password twice, phone and an optional picture from the gallery or
 * the camera. On success the shop's message is shown and the login screen opens.
 */
@SuppressWarnings("deprecation")
public class OpenCartRegisterationActivity extends Activity {

	EditText firstNameEditText, lastNameEditText, emailIdEditText, passwordEditText, confirmPasswordEditText, phoneNumberEditText;
	ImageView imageView, backImage, logo;
	TextView backText;
	Button register;
	// Empty labels until the shop's texts arrive; each message falls back to English.
	LanguageBean registerLanguageBean = new LanguageBean();
	// The picked or taken picture's file; null when there is none.
	String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_cart_registeration_layout);

		backImage = (ImageView) findViewById(R.id.registeration_back_image);
		backText = (TextView) findViewById(R.id.registeration_back_text);
		logo = (ImageView) findViewById(R.id.registeration_logo);
		imageView = (ImageView) findViewById(R.id.registration_image);
		firstNameEditText = (EditText) findViewById(R.id.registration_first_name);
		lastNameEditText = (EditText) findViewById(R.id.registration_last_name);
		emailIdEditText = (EditText) findViewById(R.id.registration_email_id);
		passwordEditText = (EditText) findViewById(R.id.registration_password);
		confirmPasswordEditText = (EditText) findViewById(R.id.registration_confirm_password);
		phoneNumberEditText = (EditText) findViewById(R.id.registration_phone_number);
		register = (Button) findViewById(R.id.registration_submit);

		// The logo is loaded only when the stored banner is non-empty; otherwise the layout's own
		// logo stays.
		if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(this))) {
			logo.setTag(OpenCartPreferenceUtils.getBannerImage(this));
			new ImageLoader(getApplicationContext(), null).DisplayImage(OpenCartPreferenceUtils.getBannerImage(this), logo);
		}

		// The back image and the back text share one listener, which hides the keyboard before
		// closing the screen.
		OnClickListener backListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(OpenCartRegisterationActivity.this);
				finish();
			}
		};
		backImage.setOnClickListener(backListener);
		backText.setOnClickListener(backListener);

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 1 is the only id onCreateDialog builds. The dialog is removed after every
				// choice, so the next tap rebuilds it with whatever labels have arrived by then.
				showDialog(1);
			}
		});

		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(OpenCartRegisterationActivity.this);
				// A null message means every check passed. Otherwise the first failing message is
				// shown and nothing is sent.
				String message = validate();
				if (message == null) {
					RegisterTask registerTask = new RegisterTask();
					registerTask.execute();
				} else {
					OpenCartUtils.showDialog(OpenCartRegisterationActivity.this, message);
				}
			}
		});

		FetchRegistrationLanguageTask fetchRegistrationLanguageTask = new FetchRegistrationLanguageTask();
		fetchRegistrationLanguageTask.execute();
	}

	/**
	 * Every check and the request use trimmed text, so "  abc  " counts as "abc" and a field of
	 * only spaces becomes the empty string.
	 */
	static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * The message of the first failed check, or null when all pass: each field filled, the e-mail
	 * well formed (the login screen's pattern), the passwords equal and at least 6 characters.
	 */
	String validate() {
		// The checks run in a fixed order and the first failure wins. With every field empty, the
		// user sees only the first-name message.
		LanguageBean l = registerLanguageBean;
		if (OpenCartUtils.isEmptyString(text(firstNameEditText)))
			return InCartListActivity.label(l.getPleaseEnterFirstName(), "Please Enter First Name");
		if (OpenCartUtils.isEmptyString(text(lastNameEditText)))
			return InCartListActivity.label(l.getPleaseEnterLastName(), "Please Enter Last Name");
		if (OpenCartUtils.isEmptyString(text(emailIdEditText)))
			return InCartListActivity.label(l.getPleaseEnterEmailId(), "Please Enter E-mail");
		if (OpenCartUtils.isEmptyString(text(passwordEditText)))
			return InCartListActivity.label(l.getPleaseEnterPassword(), "Please Enter Password");
		if (OpenCartUtils.isEmptyString(text(confirmPasswordEditText)))
			return InCartListActivity.label(l.getPleaseEnterConfirmPassword(), "Please Confirm Your Password");
		if (OpenCartUtils.isEmptyString(text(phoneNumberEditText)))
			return InCartListActivity.label(l.getPleaseEnterPhoneNumber(), "Please Enter Phone Number");
		if (!OpenCartUtils.isMatch(text(emailIdEditText), "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
			return InCartListActivity.label(l.getPleaseEnterValidEmail(), "Please Enter A Valid E-mail");
		// Equality is checked before length. So "abc" and "abd" report a mismatch, while "abc"
		// typed twice reports the six-character rule.
		if (!text(passwordEditText).equals(text(confirmPasswordEditText)))
			return InCartListActivity.label(l.getPasswordNotMatch(), "Password and Confirm Password do not match");
		if (text(passwordEditText).length() < 6)
			return InCartListActivity.label(l.getPasswordNot6Chracters(), "Password must be of at least 6 characters");
		return null;
	}

	/**
	 * Result: [0] status, [1] the labels.
	 */
	class FetchRegistrationLanguageTask extends AsyncTask<String, Void, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartRegisterationActivity.this, "", InCartListActivity.pleaseWait(OpenCartRegisterationActivity.this));
		}

		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getRegistrationLanguageData(OpenCartRegisterationActivity.this);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// From here on, validate and the picture dialog read the shop's labels instead of the
			// empty bean.
			LanguageBean l = registerLanguageBean = (LanguageBean) result[1];
			View page = findViewById(android.R.id.content);
			InCartListActivity.setLabel(page, R.id.registration_title_text, l.getRegisteration());
			InCartListActivity.setLabel(page, R.id.registration_submit, l.getRegisteration());
			InCartListActivity.setLabel(page, R.id.registeration_back_text, l.getBack());
			// The fields carry their labels as hints.
			EditText[] fields = { firstNameEditText, lastNameEditText, emailIdEditText, passwordEditText, confirmPasswordEditText, phoneNumberEditText };
			String[] hints = { l.getFirstName(), l.getLastName(), l.getEmailId(), l.getPassword(), l.getConfirmPassword(), l.getPhoneNumber() };
			for (int i = 0; i < fields.length; i++) {
				// An empty label keeps the layout's own hint rather than blanking it.
				if (!OpenCartUtils.isEmptyString(hints[i]))
					fields[i].setHint(hints[i]);
			}
		}
	}

	/**
	 * Result: [0] status, [1] the shop's message. Success returns to the login screen after OK.
	 */
	class RegisterTask extends AsyncTask<String, Void, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartRegisterationActivity.this, "", InCartListActivity.pleaseWait(OpenCartRegisterationActivity.this));
		}

		/**
		 * The fields are read here, after validate passed on the click. imagePath is null when no
		 * picture was chosen.
		 */
		@Override
		public Object[] doInBackground(String... params) {
			// No address, social ids or newsletter on this screen.
			return OpenCartParsing.registeration(text(firstNameEditText), text(lastNameEditText), text(emailIdEditText), text(passwordEditText),
					text(phoneNumberEditText), imagePath, "", "", "", "0");
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// result[0] is the success flag. In both branches result[1] is turned into text by the
			// string concatenation and shown.
			if ((Boolean) result[0]) {
				OpenCartUtils.showDialog(OpenCartRegisterationActivity.this, "" + result[1], new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), OpenCartLoginActivity.class);
						// CLEAR_TOP closes the screens above a login screen already in the task
						// instead of stacking another one on top.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				});
			} else {
				OpenCartUtils.showDialog(OpenCartRegisterationActivity.this, "" + result[1]);
			}
		}
	}

	/**
	 * Id 1: where to take the picture from. Gallery answers request 1, the camera request 2.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Any other id gets no dialog.
		if (id != 1)
			return null;
		String[] listData = { InCartListActivity.label(registerLanguageBean.getGallery(), "Gallery"), InCartListActivity.label(registerLanguageBean.getCamera(), "Camera") };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Passing -1 preselects no row, so a tap on either row fires the listener.
		builder.setSingleChoiceItems(listData, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The catch keeps the screen open when no app can take the intent, and the dialog
				// is removed either way.
				try {
					// Row 0 is Gallery, as listData orders it; any other row starts the camera.
					if (which == 0)
						startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), 1);
					else
						startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				removeDialog(1);
			}
		}).setTitle(InCartListActivity.label(registerLanguageBean.getTakeImageFrom(), "Take Image From"));
		return builder.create();
	}

	/**
	 * A gallery pick gives the picture's file path; a camera picture (the "data" extra) is saved
	 * as a PNG file first. Cancelled picks keep the previous picture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning here also covers a RESULT_OK with no intent, which would otherwise fail at
		// getData below.
		if (resultCode != RESULT_OK || data == null)
			return;
		try {
			if (requestCode == 1) {
				// imagePath must hold a file path rather than a content URI, so the URI is
				// resolved through the DATA column.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				cursor.close();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes a quarter of the width and height, so a 4000×3000 photo
				// is shown at 1000×750. imagePath still points at the full-size file.
				options.inSampleSize = 4;
				imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
				imagePath = path;
			} else if (requestCode == 2 && data.getExtras() != null) {
				// The "data" extra is the small bitmap the capture intent returns when no output
				// file was requested.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				File imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + "MyImage");
				if (!imageDirectory.exists())
					imageDirectory.mkdir();
				// A random UUID name gives each capture its own file, so captures do not overwrite
				// each other.
				File outputFile = new File(imageDirectory, UUID.randomUUID().toString() + ".png");
				FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
				// PNG is lossless, so the quality value 50 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
				fileOutputStream.close();
				imageView.setImageBitmap(bitmap);
				imagePath = outputFile.getPath();
			}
		} catch (Exception e) {
			// Failures are only logged. Because imagePath is assigned last in each branch, a
			// failure leaves it at its previous value.
			e.printStackTrace();
		}
	}
}
