/*
 * Loads a profile from the server, shows it in an editable form, and sends the edited values back.
 * onCreate binds the views and click handlers, then starts FetchProfileTask. That task fetches the
 * profile and localized labels in the background, downloads the picture with drawableWidht, and
 * fills the form in onPostExecute. Tapping the picture opens dialog 1, where the user picks
 * gallery or camera; onActivityResult previews the result and stores its path in imagePath. The
 * update button validates the form and runs EditProfileTask, which uploads the fields and that
 * path and closes the screen on success.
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
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProfileBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Edit-profile screen; its state is kept in fields shared between the click handlers,
 * onActivityResult and the inner AsyncTasks.
 */
@SuppressWarnings("deprecation")
public class OpenCartEditProfileActivity extends Activity {
    OpenCartProfileCircleImage imageView;

    /**
     * Last picture decoded from the gallery or returned by the camera; shown in imageView.
     */
    Bitmap bitmap;

    TextView emailIdText, firstNameText, lastNameText, phoneNumberText, paymentAddressText, shippingAddressText, titleText, backText, newsLetterText;

    TextView emailIdValueText;

    EditText firstNameEditText, lastNameEditText, phoneNumberEditText, paymentAddressEditText, shippingAddressEditText;

    Button update, updateAddressButton;

    /**
     * imagePath stays null until the user picks or takes a picture, and EditProfileTask sends
     * whatever value it holds at that moment; imageType is the file extension taken from that
     * path.
     */
    String imagePath, imageType;

    /**
     * Localized labels and messages, assigned only in FetchProfileTask.onPostExecute; the update
     * validation reads its messages, so the fetch must have finished first.
     */
    LanguageBean editProfileLanguageBean;

    ProfileBean profileBean;

    ImageLoader imageLoader;

    /**
     * "1" or "0" from the checkbox, written by EditProfileTask just before the upload.
     */
    String newsletterValue;

    ImageView backImage;

    CheckBox newsletter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.open_cart_edit_profile_layout);

	imageLoader = new ImageLoader(getApplicationContext(), null);

	titleText = (TextView) findViewById(R.id.edit_profile_title_text);
	backText = (TextView) findViewById(R.id.edit_profile_back_text);
	backImage = (ImageView) findViewById(R.id.edit_profile_back_image);
	imageView = (OpenCartProfileCircleImage) findViewById(R.id.edit_profile_image);
	newsletter = (CheckBox) findViewById(R.id.newsletter_checkbox);
	newsLetterText = (TextView) findViewById(R.id.newsletter_checkbox_text);

	update = (Button) findViewById(R.id.edit_profile_submit);
	updateAddressButton = (Button) findViewById(R.id.update_address_button);

	emailIdText = (TextView) findViewById(R.id.edit_profile_email_text);
	firstNameText = (TextView) findViewById(R.id.edit_profile_first_name_text);
	firstNameText.setInputType(InputType.TYPE_NULL);
	lastNameText = (TextView) findViewById(R.id.edit_profile_last_name_text);
	phoneNumberText = (TextView) findViewById(R.id.edit_profile_phone_number_text);
	paymentAddressText = (TextView) findViewById(R.id.edit_profile_payment_address_text);
	shippingAddressText = (TextView) findViewById(R.id.edit_profile_shipping_address_text);

	emailIdValueText = (TextView) findViewById(R.id.edit_profile_email);

	firstNameEditText = (EditText) findViewById(R.id.edit_profile_first_name);
	lastNameEditText = (EditText) findViewById(R.id.edit_profile_last_name);
	phoneNumberEditText = (EditText) findViewById(R.id.edit_profile_phone_number);
	paymentAddressEditText = (EditText) findViewById(R.id.edit_profile_payment_address);
	shippingAddressEditText = (EditText) findViewById(R.id.edit_profile_shipping_address);

	backText.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		OpenCartUtils.hideSoftKeyboard(OpenCartEditProfileActivity.this);
		finish();

	    }
	});

	backImage.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		OpenCartUtils.hideSoftKeyboard(OpenCartEditProfileActivity.this);
		finish();

	    }
	});

	// Dialog id 1 is the gallery/camera chooser built in onCreateDialog.
	imageView.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showDialog(1);
	    }
	});

	updateAddressButton.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The address book opens in place of this screen, which finishes so it is not left on the
		// back stack.
		Intent i = new Intent (OpenCartEditProfileActivity.this, OpenCartAddressBook.class);
		startActivity(i);
		finish();
		
	    }
	});
	update.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View arg0) {

		String firstName = firstNameEditText.getText().toString().trim();
		String lastName = lastNameEditText.getText().toString().trim();
		String phoneNumber = phoneNumberEditText.getText().toString().trim();
		// These decoded locals are not what gets sent; EditProfileTask reads the fields again
		// itself.
		String paymentAddress = Uri.decode(Uri.decode(paymentAddressEditText.getText().toString().trim()));
		String shippingAddress = Uri.decode(Uri.decode(shippingAddressEditText.getText().toString().trim()));

		OpenCartUtils.hideSoftKeyboard(OpenCartEditProfileActivity.this);

		// Checks run in order first name, last name, phone, and only the first failure is shown.
		// When the localized message is empty, the English text is used instead.
		if (OpenCartUtils.isEmptyString(firstName)) {

		    String message = OpenCartUtils.isEmptyString(editProfileLanguageBean.getPleaseEnterFirstName()) ? "Please Enter First Name" : editProfileLanguageBean
			    .getPleaseEnterFirstName();
		    OpenCartUtils.showDialog(OpenCartEditProfileActivity.this, "" + message);

		}

		else if (OpenCartUtils.isEmptyString(lastName)) {

		    String message = OpenCartUtils.isEmptyString(editProfileLanguageBean.getPleaseEnterLastName()) ? "Please Enter Last Name" : editProfileLanguageBean
			    .getPleaseEnterLastName();
		    OpenCartUtils.showDialog(OpenCartEditProfileActivity.this, "" + message);

		}

		else if (OpenCartUtils.isEmptyString(phoneNumber)) {

		    String message = OpenCartUtils.isEmptyString(editProfileLanguageBean.getPleaseEnterPhoneNumber()) ? "Please Enter Phone Number" : editProfileLanguageBean
			    .getPleaseEnterPhoneNumber();
		    OpenCartUtils.showDialog(OpenCartEditProfileActivity.this, "" + message);

		}

		else {

		    /**
		     * For Editing Profile
		     */
		    EditProfileTask editProfileTask = new EditProfileTask();
		    editProfileTask.execute();
		}
	    }
	});

	/**
	 * For Fetching Profile
	 */
	FetchProfileTask fetchProfileTask = new FetchProfileTask();
	// Started once per onCreate, so recreating the activity fetches the profile again.
	fetchProfileTask.execute();

    }

    /**
     * Draws a rounded rectangle as a mask, then draws the source bitmap with SRC_IN so only pixels
     * inside the mask are kept; the rest stay transparent from drawARGB(0,...). With a 400x400
     * bitmap and pixels 200, the corner radius equals half the side, so the result is a circle.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(output);

	 Paint paint = new Paint();
	    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    RectF rectF = new RectF(rect);
	    float roundPx = pixels;
	 
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	 
	    // SRC_IN keeps the bitmap's pixels only where the grey rounded rectangle was drawn, so the
	    // grey itself never shows.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    
	  return output;
    }

    /**
     * Uploads the form fields and picture path; the result is expected as [Boolean success, String
     * message].
     */
    class EditProfileTask extends AsyncTask<String, Void, Object[]> {

	ProgressDialog progressDialog;

	@Override
	public void onPreExecute() {
	    progressDialog = ProgressDialog.show(OpenCartEditProfileActivity.this, "Editing Profile", "Please Wait");
	}

	@Override
	public Object[] doInBackground(String... arg0) {

	    String firstName = firstNameEditText.getText().toString().trim();
	    String lastName = lastNameEditText.getText().toString().trim();
	    String phoneNumber = phoneNumberEditText.getText().toString().trim();
	    String paymentAddress = paymentAddressEditText.getText().toString().trim();
	    String shippingAddress = shippingAddressEditText.getText().toString().trim();
	    // The checkbox state is sent as the string "1" or "0".
	    if (newsletter.isChecked()) {
		newsletterValue = "1";
	    } else {
		newsletterValue = "0";
	    }

	    return OpenCartParsing.updateProfile(OpenCartEditProfileActivity.this, firstName, lastName, phoneNumber, paymentAddress, shippingAddress, imagePath,
		    newsletterValue);

	}

	@Override
	public void onPostExecute(Object[] result) {

	    boolean success = (Boolean) result[0];
	    String response = (String) result[1];

	    // On success, the message dialog's button closes the screen; on failure the user stays on
	    // the form to retry.
	    if (success) {

		OpenCartUtils.hideSoftKeyboard(OpenCartEditProfileActivity.this);

		OpenCartUtils.showDialog(OpenCartEditProfileActivity.this, "" + response, new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			finish();

		    }
		});

	    }

	    else {

		OpenCartUtils.showDialog(OpenCartEditProfileActivity.this, "" + response);

	    }

	    // The progress dialog is cancelled after the result dialog is shown, in both branches.
	    progressDialog.cancel();

	}

    }

    /**
     * Loads the profile and labels. The result array holds [Boolean success, ProfileBean,
     * LanguageBean] in that order.
     */
    class FetchProfileTask extends AsyncTask<String, String, Object[]> {

	ProgressDialog progressDialog;

	// The picture, downloaded here off the main thread, where Android refuses network calls; null
	// when the profile has none or the download fails.
	Bitmap profileBitmap;

	@Override
	public void onPreExecute() {
	    progressDialog = ProgressDialog.show(OpenCartEditProfileActivity.this, "Fetching Profile", "Please Wait");
	}

	@Override
	public Object[] doInBackground(String... arg0) {

	    Object[] result = OpenCartParsing.getProfile(OpenCartEditProfileActivity.this);
	    // The profile's image URL is checked here, before onPostExecute, so the picture download
	    // also happens in the background; a value of "false" means there is no picture.
	    String imageUrl = ((ProfileBean) result[1]).getImageUrl();
	    try {
		if (!OpenCartUtils.isEmptyString(imageUrl) && !imageUrl.equals("false"))
		    profileBitmap = drawableWidht(imageUrl);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    return result;

	}

	@Override
	public void onPostExecute(Object[] result) {

	    // Labels are replaced only when the localized text is non-empty, so the layout's default
	    // text remains otherwise; this happens even when success is false.
	    progressDialog.cancel();
	    boolean success = (Boolean) result[0];
	    profileBean = (ProfileBean) result[1];
	    editProfileLanguageBean = (LanguageBean) result[2];

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getFirstName()))
		firstNameText.setText(editProfileLanguageBean.getFirstName());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getLastName()))
		lastNameText.setText(editProfileLanguageBean.getLastName());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getEmailId()))
		emailIdText.setText(editProfileLanguageBean.getEmailId());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getPhoneNumber()))
		phoneNumberText.setText(editProfileLanguageBean.getPhoneNumber());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getPaymentAddress()))
		paymentAddressText.setText(editProfileLanguageBean.getPaymentAddress());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getShippingAddress()))
		shippingAddressText.setText(editProfileLanguageBean.getShippingAddress());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getEditProfile()))
		titleText.setText(editProfileLanguageBean.getEditProfile());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getBack()))
		backText.setText(editProfileLanguageBean.getBack());

	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getUpdate()))
		update.setText(editProfileLanguageBean.getUpdate());
	    
	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getUpdateYourAddress()))
		updateAddressButton.setText(editProfileLanguageBean.getUpdateYourAddress());
	    
	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getNewsletter()))
		newsletter.setText(editProfileLanguageBean.getNewsletter());
	    
	    // The same newsletter text goes both on the checkbox itself and on the separate label
	    // beside it.
	    if (!OpenCartUtils.isEmptyString(editProfileLanguageBean.getNewsletter()))
		newsLetterText.setText(editProfileLanguageBean.getNewsletter());

	    if (success) {

		if (!profileBean.getImageUrl().equals("false") && !OpenCartUtils.isEmptyString(profileBean.getImageUrl())) {
		    // Radius 200 px. The rounded bitmap, when the picture was had, is stored as the view's
		    // tag before the loader is asked to show the URL.
		    if (profileBitmap != null) {
			Bitmap roundedBitmap = getRoundedCornerBitmap(profileBitmap, 200);
			
			imageView.setTag(roundedBitmap);
		    }

		    imageLoader.DisplayImage(profileBean.getImageUrl(), imageView);
		}
		if (!OpenCartUtils.isEmptyString(profileBean.getFirstName()))
		    firstNameEditText.setText(profileBean.getFirstName());

		if (!OpenCartUtils.isEmptyString(profileBean.getLastName()))
		    lastNameEditText.setText(profileBean.getLastName());

		if (!OpenCartUtils.isEmptyString(profileBean.getEmailId()))
		    emailIdValueText.setText(profileBean.getEmailId());

		if (!OpenCartUtils.isEmptyString(profileBean.getPhoneNumber()))
		    phoneNumberEditText.setText(profileBean.getPhoneNumber());

		// Newsletter values other than "1" or "0" leave the checkbox in its current state.
		if (!OpenCartUtils.isEmptyString(profileBean.getNewsletter())) {
		    if (profileBean.getNewsletter().equals("1"))
			newsletter.setChecked(true);
		    else if (profileBean.getNewsletter().equals("0"))
			newsletter.setChecked(false);

		}

		// Addresses are URL-decoded twice before display, so text escaped twice on the server
		// shows as plain text.
		if (!OpenCartUtils.isEmptyString(profileBean.getPaymentAddress()))
		    paymentAddressEditText.setText(Uri.decode(Uri.decode(profileBean.getPaymentAddress())));

		if (!OpenCartUtils.isEmptyString(profileBean.getShippingAddress()))
		    shippingAddressEditText.setText(Uri.decode(Uri.decode(profileBean.getShippingAddress())));
	    }

	}

    }

    /**
     * Saves both addresses on the server and, on success, stores them in preferences and closes
     * the screen; it is not started anywhere in this class.
     */
    class UpdatePaymentAndShippingAddress extends AsyncTask<String, String, Object[]> {

	ProgressDialog progressDialog;
	String paymentAddress, shippingAddress;

	UpdatePaymentAndShippingAddress(String paymentAddress, String shippingAddress) {

	    this.paymentAddress = paymentAddress;
	    this.shippingAddress = shippingAddress;
	}

	@Override
	public void onPreExecute() {
	    progressDialog = ProgressDialog.show(OpenCartEditProfileActivity.this, "Fetching Data", "Please Wait");
	}

	@Override
	public Object[] doInBackground(String... arg0) {

	    return OpenCartParsing.updatePaymentAndShippingAddress(OpenCartEditProfileActivity.this, shippingAddress, paymentAddress);

	}

	@Override
	public void onPostExecute(Object[] result) {

	    progressDialog.cancel();
	    boolean success = (Boolean) result[0];

	    if (success) {

		OpenCartPreferenceUtils.savePaymentAddress(getApplicationContext(), paymentAddress);
		OpenCartPreferenceUtils.saveShippingAddress(getApplicationContext(), shippingAddress);
		finish();
	    }

	}

    }

    /**
     * Builds the dialogs requested with showDialog; only id 1 is known, and any other id returns
     * null.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
	Dialog dialog = null;
	switch (id) {
	case 1: {
	    String[] listData = { "Gallery", "Camera" };
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // Initial selection -1 means no item is checked, so any tap triggers onClick with 0 for
	    // Gallery or 1 for Camera.
	    builder.setSingleChoiceItems(listData, -1, new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		    if (which == 0) {
			try {
			    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    // Request code 1 marks a gallery pick in onActivityResult.
			    startActivityForResult(i, 1);
			} catch (Exception exp) {
			    exp.printStackTrace();
			}
		    }

		    else if (which == 1) {
			try {
			    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    // Request code 2 marks a camera capture in onActivityResult.
			    startActivityForResult(i, 2);
			} catch (Exception exp) {
			    exp.printStackTrace();
			}
		    }

		    // The dialog is removed instead of dismissed, so the next showDialog(1) builds it
		    // again with no item selected.
		    removeDialog(1);
		}
	    }).setTitle("Take Image From");
	    dialog = builder.create();

	}
	    break;

	default:
	    dialog = null;
	    break;
	}

	return dialog;

    }

    /**
     * Downloads the image at path with a Basic Authorization header and decodes it. It returns
     * null on any failure: bad URL, connection error, an undecodable stream (getWidth then throws
     * on null), or OutOfMemoryError.
     */
    public static Bitmap drawableWidht(String path) throws IOException {
	Bitmap bmp = null;
	try {
	    URL url = new URL(path);
	    HttpURLConnection con = (HttpURLConnection) url.openConnection();

	    // Authorization
	    String authStringEnc = Base64.encodeToString(("USERNAME"+":"+"PASSWORD").getBytes(), Base64.NO_WRAP);
	    con.setRequestProperty("Authorization", "Basic " + authStringEnc);

	    con.connect();
	    InputStream in = con.getInputStream();
	    try {
		bmp = BitmapFactory.decodeStream(in);
		int WIDTH = bmp.getWidth();
		Log.d("width_tmp", WIDTH + "");
	    } catch (OutOfMemoryError oe) {
		oe.printStackTrace();
	    } finally {
		// The stream and connection are closed even when decoding fails.
		in.close();
		con.disconnect();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return bmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// A cancelled picker or camera returns another result code and changes nothing.
	if (resultCode == RESULT_OK) {

	    if (requestCode == 1) {
		try {
		    Uri selectedimage = data.getData();
		    String[] filepathcolumn = { MediaStore.Images.Media.DATA };

		    // The image URI is turned into a file path by reading the MediaStore DATA column from
		    // the first row.
		    Cursor cursor = getContentResolver().query(selectedimage, filepathcolumn, null, null, null);
		    cursor.moveToFirst();

		    int columnindex = cursor.getColumnIndex(filepathcolumn[0]);
		    imagePath = cursor.getString(columnindex);
		    cursor.close();
		    // The extension is the text after the last dot, so "/sdcard/DCIM/photo.jpg" gives
		    // "jpg". A path with no dot gives lastIndexOf -1, and so the whole path.
		    imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1);

		    try {
			FileInputStream in = new FileInputStream(imagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only every fourth pixel in each direction is decoded, so a 2000x1600 photo loads as
			// 500x400, a sixteenth of the memory.
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			imageView.setImageBitmap(bitmap);
		    }

		    catch (Exception e) {
			Log.e("Error reading file", e.toString());
			// A missing file gets a short toast; other read errors are only logged.
			if (e instanceof FileNotFoundException) {
			    Toast.makeText(OpenCartEditProfileActivity.this, "Network Synchronized Image Does Not Exists", Toast.LENGTH_SHORT).show();
			}
		    }
		}

		catch (Exception exp) {
		    exp.printStackTrace();
		    if (exp instanceof FileNotFoundException) {
			Toast.makeText(OpenCartEditProfileActivity.this, "Network Synchronized Image Does Not Exists", Toast.LENGTH_SHORT).show();
		    }
		}

	    }

	    else if (requestCode == 2) {

		// Camera pictures are saved under MyImage on external storage, with a random UUID name so
		// earlier captures are not overwritten.
		File imagedirectory = new File(Environment.getExternalStorageDirectory() + "/" + "MyImage");
		if (!imagedirectory.exists())
		    imagedirectory.mkdir();

		int quality = 50;

		String filename = UUID.randomUUID().toString();

		File outputfile = new File((imagedirectory.getPath() + "/" + filename + ".png"));
		// imagePath and imageType are set before the file is written, so the upload points at this
		// new file.
		imagePath = outputfile.getPath();
		imageType = "png";
		try {
		    if (data.getExtras() != null) {

			// Without an output URI, the camera returns only a small bitmap in the "data" extra;
			// that is what gets saved and shown.
			bitmap = (Bitmap) data.getExtras().get("data");
			try {
			    outputfile.createNewFile();
			    FileOutputStream fileOutputStream = new FileOutputStream(outputfile);
			    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

			    // PNG is lossless, so Android ignores the quality value of 50 for this format.
			    bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			    imageView.setImageBitmap(bitmap);

			    bos.flush();
			    bos.close();

			} catch (Exception exp) {
			    exp.printStackTrace();
			}
		    }
		} catch (Exception exp) {
		    exp.printStackTrace();
		}
	    }

	}

    }

}
