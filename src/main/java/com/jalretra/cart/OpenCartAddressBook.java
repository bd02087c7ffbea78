/*
 * Shows the customer's saved addresses on the second page of a two-page pager whose first page is
 * the base activity's expandable view. On each resume, FetchAddressListTask loads the address list
 * and the screen labels in the background, then initVerticalList rebuilds one row per address.
 * Tapping a row opens UpdateAllAddressActivity with that address's fields as extras. Confirming a
 * row's close icon runs RemoveAddressBookItemTask, which fetches the list again when it ends. The
 * rows and labels are written into views that ViewPagerAdapter.instantiateItem assigns, so page 1
 * must be built before a fetch completes.
 */
package com.jalretra.cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProfileBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

public class OpenCartAddressBook extends OpenCartBaseActivity {
	ProfileBean profileBean;
	/**
	 * Container for the address rows. It is assigned only when the adapter builds page 1, and
	 * initVerticalList fills it.
	 */
	LinearLayout verticalListLikeLayout;
	View background;
	/**
	 * These row views are reassigned for each row inside the loop, so after the loop they point at
	 * the last row's widgets.
	 */
	TextView allAddressRow, addressCheckboxText, defaultAddressText,
			addressBookText;
	CheckBox addressChkbox;
	ImageView logo, menu;
	ImageLoader imageLoader;
	Button insertNewAddressButton;
	LanguageBean wishListLanguageBean, editProfileLanguageBean;
	public static ProfileBean sharedProfileBean;
	ViewPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the adapter because instantiateItem uses it to show the banner image on
		// page 1.
		imageLoader = new ImageLoader(
				OpenCartAddressBook.this.getApplicationContext(), null);
		adapter = new ViewPagerAdapter();
		// viewPager is inherited from OpenCartBaseActivity.
		viewPager.setAdapter(adapter);
		// Opens on page 1, the address book. Page 0 holds the expandable view.
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running the fetch in onResume rather than onCreate means the list reloads after the
		// update or insert screens return.
		FetchAddressListTask fetchAddressListTask = new FetchAddressListTask();
		fetchAddressListTask.execute();
	}

	/**
	 * Builds one inflated row plus a coloured separator for each address in the list, with click
	 * handlers for editing and removal. In the only call shown, the argument is the profileBean
	 * field, so the field and the parameter refer to the same object.
	 */
	private void initVerticalList(final ProfileBean profileBeanList) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Separators are 5dp tall, converted to pixels so they keep the same physical height on
		// any screen density.
		LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				(int) OpenCartUtils.convertDpToPixel(5, OpenCartAddressBook.this));
		// Clears the old rows first so that a refetch replaces the list instead of appending a
		// second copy.
		verticalListLikeLayout.removeAllViews();
		for (int i = 0; i < profileBeanList.getAllAddressList().size(); i++) {
			View view = getLayoutInflater().inflate(
					R.layout.all_address_item_layout, null, false);
			defaultAddressText = (TextView) view
					.findViewById(R.id.default_address_text);
			allAddressRow = (TextView) view.findViewById(R.id.all_address_row);
			ImageView closeBtn = (ImageView) view
					.findViewById(R.id.wish_list_item_close);
			addressChkbox = (CheckBox) view.findViewById(R.id.address_checkbox);
			addressCheckboxText = (TextView) view
					.findViewById(R.id.address_checkbox_text);
			// The checkbox only shows whether the address is the default. Taps fall through to the
			// row's own listener.
			addressChkbox.setClickable(false);
			// Joins the fields into one line, using a single space inside the name and the street,
			// and two spaces between the other groups.
			allAddressRow.setText(new StringBuilder()
					.append(profileBean.getAllAddressList().get(i)
							.getFirstname()).append(" ")
					.append(profileBean.getAllAddressList().get(i).getLastname())
					.append("  ")
					.append(profileBean.getAllAddressList().get(i).getCompany())
					.append("  ")
					.append(profileBean.getAllAddressList().get(i)
							.getAddress_1())
					.append(" ")
					.append(profileBean.getAllAddressList().get(i)
							.getAddress_2())
					.append(" ")
					.append(profileBean.getAllAddressList().get(i).getCity())
					.append("  ")
					.append(profileBeanList.getAllAddressList().get(i)
							.getZoneName())
					.append("  ")
					.append(profileBeanList.getAllAddressList().get(i)
							.getCountryName()).append("  ")
					.append(profileBean.getAllAddressList().get(i)
							.getPostcode()).toString());
			// Only the exact string "0" leaves the box unchecked. Any other value marks the
			// address as default.
			if (profileBean.getAllAddressList().get(i).getSetDefault()
					.equals("0")) {
				addressChkbox.setChecked(false);
			} else {
				addressChkbox.setChecked(true);
			}
			// i is copied into a final local so the anonymous removal listener can capture this
			// row's position.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position comes from the tag set on the row further down. For example,
					// the third row carries "2", which selects list entry 2.
					int pos = Integer.valueOf((String) v.getTag());
					Intent in = new Intent(OpenCartAddressBook.this
							.getApplicationContext(),
							UpdateAllAddressActivity.class);
					in.putExtra("first_name", profileBean.getAllAddressList()
							.get(pos).getFirstname());
					in.putExtra("last_name", profileBean.getAllAddressList()
							.get(pos).getLastname());
					in.putExtra("company", profileBean.getAllAddressList()
							.get(pos).getCompany());
					in.putExtra("address_1", profileBean.getAllAddressList()
							.get(pos).getAddress_1());
					in.putExtra("address_2", profileBean.getAllAddressList()
							.get(pos).getAddress_2());
					in.putExtra("address_id", profileBean.getAllAddressList()
							.get(pos).getAddress_id());
					in.putExtra("city", profileBean.getAllAddressList()
							.get(pos).getCity());
					in.putExtra("zone_name", profileBean.getAllAddressList()
							.get(pos).getZoneName());
					in.putExtra("country_name", profileBean.getAllAddressList()
							.get(pos).getCountryName());
					in.putExtra("set_default", profileBean.getAllAddressList()
							.get(pos).getSetDefault());
					in.putExtra("post_code", profileBeanList.getAllAddressList()
							.get(pos).getPostcode());
					// These keys were already put above. Putting a key again replaces the earlier
					// value with the same data.
					in.putExtra("country_name", profileBean.getAllAddressList()
							.get(pos).getCountryName());
					in.putExtra("zone_name", profileBean.getAllAddressList()
							.get(pos).getZoneName());
					in.putExtra("country_id", profileBean.getAllAddressList()
							.get(pos).getCountry_id());
					in.putExtra("zone_id", profileBean.getAllAddressList()
							.get(pos).getZone_id());
					startActivity(in);
				}
			});

			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							OpenCartAddressBook.this);
					alert.setMessage("Remove this Address from Address Book?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The address id is read when Yes is pressed and
											// passed to the task, which removes the address on a
											// background thread.
											final RemoveAddressBookItemTask removeAddressBookItemTask = new RemoveAddressBookItemTask(
													profileBeanList
															.getAllAddressList()
															.get(index)
															.getAddress_id());
											removeAddressBookItemTask.execute();
										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										// No closes the dialog and does nothing else.
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					alert.show();
				}
			});

			View sepratorView = new View(this);
			// The row's click listener parses this tag back into its position, so the tag must
			// stay the plain decimal index.
			view.setTag("" + i);
			sepratorView.setTag("");
			// Color.parseColor throws if the stored colour string is not a valid colour, and then
			// the fixed fallback colour is used instead.
			try {
				sepratorView.setBackgroundColor(Color
						.parseColor(OpenCartPreferenceUtils
								.getBackgroundColor(OpenCartAddressBook.this)));
			} catch (Throwable t) {
				sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
			}
			verticalListLikeLayout.addView(view, layoutParams);
			verticalListLikeLayout.addView(sepratorView, separtorLayoutParams);
		}
	}

	/**
	 * Shows a progress dialog, loads the addresses off the UI thread, and then rebuilds the rows
	 * and applies any language labels.
	 */
	class FetchAddressListTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartAddressBook.this,
					"Fetching Profile", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing
					.getAllAddress(OpenCartAddressBook.this);
		}

		@Override
		public void onPostExecute(final Object[] result) {
			progressDialog.cancel();
			// The parser returns an array laid out as [0] Boolean success, [1] ProfileBean with
			// the addresses, and [2] LanguageBean with the labels.
			boolean success = (Boolean) result[0];
			profileBean = (ProfileBean) result[1];
			editProfileLanguageBean = (LanguageBean) result[2];
			initVerticalList(profileBean);
			// The layout's default text is replaced only when the language bean supplies a
			// non-empty label.
			if (!OpenCartUtils.isEmptyString(editProfileLanguageBean
					.getInsertNewAddressText())) {
				insertNewAddressButton.setText(editProfileLanguageBean
						.getInsertNewAddressText());
			}
			if (!OpenCartUtils.isEmptyString(editProfileLanguageBean
					.getAllAddresses())) {
				addressBookText.setText(editProfileLanguageBean
						.getAllAddresses());
			}
		}
	}

	/**
	 * Removes one address by id, then reloads the list so the rows match the server.
	 */
	class RemoveAddressBookItemTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String addressId;

		public RemoveAddressBookItemTask(String addressId) {
			this.addressId = addressId;
		}

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartAddressBook.this,
					"Removing Address", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.removeAddresBookListItem(
					OpenCartAddressBook.this.getApplicationContext(), addressId);
		}

		@Override
		public void onPostExecute(final Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String resposne = (String) result[1];
			// On failure the response text is also shown briefly as a toast. In every case the
			// list is then refetched and the response appears in a dialog.
			if (!success) {
				Toast.makeText(
						OpenCartAddressBook.this.getApplicationContext(),
						resposne, Toast.LENGTH_SHORT).show();
			}
			FetchAddressListTask fetchAddressListTask = new FetchAddressListTask();
			fetchAddressListTask.execute();
			OpenCartUtils.showDialog(OpenCartAddressBook.this, "" + resposne);
		}
	}

	/**
	 * Removes a product by id through the wishlist call, then refetches the address list and shows
	 * the response text in a dialog.
	 */
	class RemoveWishlistItemTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String productId;

		public RemoveWishlistItemTask(String productId) {
			this.productId = productId;
		}

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OpenCartAddressBook.this,
					"Removing Item", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.removeWishListItem(
					OpenCartAddressBook.this.getApplicationContext(), productId);
		}

		@Override
		public void onPostExecute(final Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String resposne = (String) result[1];
			FetchAddressListTask fetchAddressListTask = new FetchAddressListTask();
			fetchAddressListTask.execute();
			OpenCartUtils.showDialog(OpenCartAddressBook.this, "" + resposne);
		}
	}

	/**
	 * Builds the two pager pages: page 0 is the base class's expandable view, and page 1 is
	 * inflated from address_book_layout and wired up here.
	 */
	class ViewPagerAdapter extends BaseViewPagerAdapter {
		@Override
		public Object instantiateItem(View collection, final int position) {
			View view;
			if (position == 0) {
				view = getExpandableView();
			} else {
				view = getLayoutInflater().inflate(R.layout.address_book_layout,
						null, false);
				background = view
						.findViewById(R.id.wish_list_background);
				// If the stored colour cannot be parsed, the exception is swallowed and the
				// layout's own background stays in place.
				try {
					background.setBackgroundColor(Color
							.parseColor(OpenCartPreferenceUtils
									.getBackgroundColor(OpenCartAddressBook.this)));
				} catch (Throwable t) {
				}
				verticalListLikeLayout = (LinearLayout) view
						.findViewById(R.id.wish_list_like_layout);
				logo = (ImageView) view.findViewById(R.id.wish_list_logo);
				menu = (ImageView) view.findViewById(R.id.wish_list_menu);

				addressBookText = (TextView) view
						.findViewById(R.id.address_book_text);
				insertNewAddressButton = (Button) view
						.findViewById(R.id.insert_new_address_button);

				// The banner loads only when a banner image preference is set. The logo's tag is
				// set to the same value before DisplayImage is called.
				if (!OpenCartUtils
						.isEmptyString(OpenCartPreferenceUtils
								.getBannerImage(OpenCartAddressBook.this))) {
					logo.setTag(OpenCartPreferenceUtils
							.getBannerImage(OpenCartAddressBook.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils
							.getBannerImage(OpenCartAddressBook.this), logo);
				}
				logo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(OpenCartAddressBook.this
								.getApplicationContext(), LandingActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing LandingActivity in the task
						// and closes the activities above it.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});

				insertNewAddressButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(OpenCartAddressBook.this
								.getApplicationContext(),
								InsertNewAddress.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});
				menu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The menu icon switches between page 1 and page 0. From any page other
						// than 1, it returns to page 1.
						if (((ViewPager) collection).getCurrentItem() == 1) {
							((ViewPager) collection).setCurrentItem(0);
						} else {
							((ViewPager) collection).setCurrentItem(1);
						}
					}
				});
				// Makes the address page fill the pager in both directions.
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			((ViewPager) collection).addView(view, 0);
			return view;
		}
	}
}
