/*
 * Shows the customer's profile in a plain activity without the pager. onCreate sets the layout,
 * wires both back controls to finish, and starts FetchProfileTask once. On the UI thread, that
 * task's onPostExecute writes the labels into the content view and, on success, the values as
 * well.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProfileBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.utils.OpenCartUtils;

/**
 * The customer's profile, read only: picture, names, e-mail, phone and both addresses.
 */
public class OpenCartMyAccountActivity extends Activity {

	/**
	 * Loads the profile picture asynchronously into its image view.
	 */
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_cart_my_account_layout);
		imageLoader = new ImageLoader(getApplicationContext(), null);

		// One listener serves both the back text and the back arrow.
		OnClickListener backListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.my_account_back_text).setOnClickListener(backListener);
		findViewById(R.id.my_account_back_image).setOnClickListener(backListener);

		FetchProfileTask fetchProfileTask = new FetchProfileTask();
		fetchProfileTask.execute();
	}

	/**
	 * Result: [0] success flag, [1] ProfileBean, [2] LanguageBean. Labels are applied either way,
	 * values only on success.
	 */
	class FetchProfileTask extends AsyncTask<String, String, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			// The "please wait" text comes from the cart screen's shared helper.
			progressDialog = ProgressDialog.show(OpenCartMyAccountActivity.this, "", InCartListActivity.pleaseWait(OpenCartMyAccountActivity.this));
		}

		@Override
		public Object[] doInBackground(String... arg0) {
			return OpenCartParsing.getProfile(OpenCartMyAccountActivity.this);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// result[0] must be a Boolean; a null there would fail on unboxing.
			boolean success = (Boolean) result[0];
			ProfileBean profileBean = (ProfileBean) result[1];
			// l is used without a null check, since labels are applied even when success is false.
			LanguageBean l = (LanguageBean) result[2];
			// The content root lets the shared helpers find views by id across the whole layout.
			View page = findViewById(android.R.id.content);

			InCartListActivity.setLabel(page, R.id.my_account_title_text, l.getMyAccount());
			InCartListActivity.setLabel(page, R.id.my_account_back_text, l.getBack());
			InCartListActivity.setLabel(page, R.id.my_account_first_name_text, l.getFirstName());
			InCartListActivity.setLabel(page, R.id.my_account_last_name_text, l.getLastName());
			InCartListActivity.setLabel(page, R.id.my_account_email_text, l.getEmailId());
			InCartListActivity.setLabel(page, R.id.my_account_phone_number_text, l.getPhoneNumber());
			InCartListActivity.setLabel(page, R.id.my_account_payment_address_text, l.getPaymentAddress());
			InCartListActivity.setLabel(page, R.id.my_account_shipping_address_text, l.getShippingAddress());

			if (success) {
				// The literal "false" from the shop means no picture.
				if (!OpenCartUtils.isEmptyString(profileBean.getImageUrl()) && !profileBean.getImageUrl().equals("false")) {
					ImageView imageView = (ImageView) findViewById(R.id.my_account_image);
					// The tag records the URL the view is meant to show before the loader displays
					// it.
					imageView.setTag(profileBean.getImageUrl());
					imageLoader.DisplayImage(profileBean.getImageUrl(), imageView);
				}
				// Names, e-mail and phone are written as received; a null clears the view.
				InCartListActivity.setText(page, R.id.my_account_first_name, profileBean.getFirstName());
				InCartListActivity.setText(page, R.id.my_account_last_name, profileBean.getLastName());
				InCartListActivity.setText(page, R.id.my_account_email, profileBean.getEmailId());
				InCartListActivity.setText(page, R.id.my_account_phone_number, profileBean.getPhoneNumber());
				// Addresses are stored encoded twice, as the edit-profile screen reads them.
				InCartListActivity.setText(page, R.id.my_account_payment_address, Uri.decode(Uri.decode(profileBean.getPaymentAddress())));
				InCartListActivity.setText(page, R.id.my_account_shipping_address, Uri.decode(Uri.decode(profileBean.getShippingAddress())));
			}
		}
	}
}
