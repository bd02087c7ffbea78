/*
 * Shows the cart and drives checkout. Every onResume starts FetchCartItemsTask. The pager building
 * page 1 and the fetch returning can come in either order, so both call initVerticalList, which
 * draws only once page and cartLanguageBean are both set. The quantity buttons change the
 * ProductBean objects in productBeansList in place and recompute the totals. CheckOutTask then
 * sends that list and opens the payment page, and reaching the success URL there starts
 * CheckOutCompleteTask. Removing an item calls the shop and then refetches the whole cart. The
 * static helpers are shared with the other screens.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: page 0 is the menu, page 1 the cart items with their options, quantities, totals and
 * the place-order button. Placing the order opens the shop's payment page in a web view.
 */
public class InCartListActivity extends OpenCartBaseActivity{

	ViewPagerAdapter adapter;
	ImageLoader imageLoader;
	// The cart page; null until the pager builds it.
	View page;
	/**
	 * Each fetch replaces this list as a whole. Quantity edits change its beans in place, and
	 * CheckOutTask sends them as they stand.
	 */
	List<ProductBean> productBeansList = new ArrayList<ProductBean>();
	// Null until the first fetch returns.
	LanguageBean cartLanguageBean;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getApplicationContext(),null);
		adapter = new ViewPagerAdapter();
		// Page 0 is the menu, so the screen opens on the cart page.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refetching on every resume shows the current cart after returning from other screens.
		// Any quantity edits that were not checked out are replaced by the shop's values.
		FetchCartItemsTask task = new FetchCartItemsTask();
		task.execute();
	}

	/**
	 * The stored "please wait" text, or its English default. Shared with the order screens.
	 */
	static String pleaseWait(Activity activity)
	{
		// Falls back to "Please Wait" when the stored text is empty.
		return OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(activity)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(activity);
	}

	/**
	 * Unlike setLabel, this writes even a null or empty text, which blanks the view.
	 */
	static void setText(View view, int id, String text)
	{
		((TextView)view.findViewById(id)).setText(text);
	}

	/**
	 * Sets a label only when the shop sent one, so the layout's text stays otherwise.
	 */
	static void setLabel(View view, int id, String text)
	{
		if(!OpenCartUtils.isEmptyString(text))
			((TextView)view.findViewById(id)).setText(text);
	}

	/**
	 * Top bar of the pager screens (this one and the order screens): the banner as logo, which
	 * returns to the landing screen, and the menu button, which toggles the menu page.
	 */
	/**
	 * Inflates a screen's content page, full size, with the stored background colour and the top bar.
	 */
	static View inflatePage(Activity activity, ViewPager pager, ImageLoader imageLoader, int layout, int background, int logo, int menu)
	{
		// The view is inflated without a parent, which is why the layout params are set explicitly
		// further down.
		View view = activity.getLayoutInflater().inflate(layout, null, false);
		try {
			// A missing or malformed stored colour makes parseColor throw. The catch then keeps
			// the layout's own background.
			view.findViewById(background).setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(activity)));
		} catch (Throwable e) {}
		initTopBar(activity, pager, imageLoader, (ImageView)view.findViewById(logo), (ImageView)view.findViewById(menu));
		// Match-parent params are needed because a view inflated with no parent carries none.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	static void initTopBar(final Activity activity, final ViewPager pager, ImageLoader imageLoader, ImageView logo, ImageView menu)
	{
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(activity)))
		{
			// The tag records the URL the view is meant to show before the loader is asked to
			// display it.
			logo.setTag(OpenCartPreferenceUtils.getBannerImage(activity));
			imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(activity), logo);
		}
		logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(activity.getApplicationContext(), LandingActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing landing screen
				// instead of stacking a second one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
		});
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between pages 1 and 0; from any page other than 1 it goes to 1.
				pager.setCurrentItem(pager.getCurrentItem() == 1 ? 0 : 1);
			}
		});
	}

	/**
	 * The shop's text, or the fallback when it sent none.
	 */
	static String label(String text, String fallback)
	{
		return OpenCartUtils.isEmptyString(text) ? fallback : text;
	}

	/**
	 * Price of one item times its chosen quantity; 0 when the price is not a number.
	 */
	double rowTotal(ProductBean productBean)
	{
		try {
			// Example: price "12.50" and quantity 3 give 37.5. A null or non-numeric price throws
			// inside the try and yields 0, so that row adds nothing to the grand total.
			return Double.parseDouble(productBean.getProductPrice()) * productBean.getSelectedQuantity();
		} catch (Exception e) {
			return 0;
		}
	}

	int minQuantity(ProductBean productBean)
	{
		try {
			// The minimum is at least 1. Examples: "0" gives 1, " 3 " gives 3, and null or "abc"
			// falls back to 1.
			return Math.max(1, Integer.parseInt(productBean.getMinQuantity().trim()));
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * Rebuilds the rows, the item count, the warning and the grand total from productBeansList,
	 * once both the cart page and the fetched cart are there.
	 */
	void initVerticalList()
	{
		// Both the pager and the fetch call this; whichever arrives second does the drawing.
		if(page == null || cartLanguageBean == null)
			return;
		// Each item row is followed by a 5 dp spacer.
		android.widget.LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)OpenCartUtils.convertDpToPixel(5, this));
		// With the English fallbacks this gives e.g. "Cart (1 item)" or "Cart (3 items)". When the
		// shop sends an items label, it is used for every count.
		setText(page, R.id.in_cart_total_items, label(cartLanguageBean.getCart(), "Cart")+" ("+productBeansList.size()+" "+label(cartLanguageBean.getItems(), productBeansList.size() == 1 ? "item" : "items")+")");
		setLabel(page, R.id.in_cart_summary_text, cartLanguageBean.getSummary());
		setLabel(page, R.id.in_cart_grand_total_text, cartLanguageBean.getGrandTotal());
		setLabel(page, R.id.in_cart_place_coupon_text, cartLanguageBean.getPlaceYourCouponOnNextStep());
		setLabel(page, R.id.in_cart_place_order, cartLanguageBean.getPlaceYourOrder());
		setLabel(page, R.id.empty_Cart_Text, cartLanguageBean.getCartIsEmpty());
		// An empty cart shows only the empty text and hides the summary block.
		page.findViewById(R.id.empty_Cart_Text).setVisibility(productBeansList.size() == 0 ? View.VISIBLE : View.GONE);
		page.findViewById(R.id.in_cart_summary_layout).setVisibility(productBeansList.size() == 0 ? View.GONE : View.VISIBLE);
		// The shop's warning comes with every item.
		String warning = productBeansList.size() == 0 ? null : productBeansList.get(0).getCartItemQuantityErrorMessage();
		// A null warning blanks the text, and the next line hides the view.
		setText(page, R.id.error_warning_message, warning);
		page.findViewById(R.id.error_warning_message).setVisibility(OpenCartUtils.isEmptyString(warning) ? View.GONE : View.VISIBLE);

		LinearLayout verticalListLikeLayout = (LinearLayout)page.findViewById(R.id.in_cart_list_like_layout);
		// Rows are removed first so a refetch or resume does not add them twice.
		verticalListLikeLayout.removeAllViews();
		for(int i=0;i<productBeansList.size();i++)
		{
			final ProductBean productBean = productBeansList.get(i);
			View view = getLayoutInflater().inflate(R.layout.in_cart_list_item_layout, null, false);
			ImageView imageView = (ImageView)view.findViewById(R.id.in_cart_list_item_image);
			TextView nameText = (TextView)view.findViewById(R.id.in_cart_list_item_name);
			TextView starText = (TextView)view.findViewById(R.id.in_cart_list_item_star);
			View messageLayout = view.findViewById(R.id.in_cart_list_item_message_layout);
			TextView messageText = (TextView)view.findViewById(R.id.in_cart_list_item_message);
			ImageView closeBtn = (ImageView)view.findViewById(R.id.in_cart_list_item_close);
			TextView priceText = (TextView)view.findViewById(R.id.in_cart_list_item_price);
			final TextView quantityText = (TextView)view.findViewById(R.id.in_cart_list_item_quantity);
			final TextView rowTotalText = (TextView)view.findViewById(R.id.in_cart_list_item_total_price);
			LinearLayout optionsLayout = (LinearLayout)view.findViewById(R.id.in_cart_list_item_horizontal_layout);

			if(!OpenCartUtils.isEmptyString(productBean.getProductImageUrl()))
			{
				imageView.setTag(productBean.getProductImageUrl());
				imageLoader.DisplayImage(productBean.getProductImageUrl(), imageView);
			}
			nameText.setText(productBean.getProductName());
			// Items the shop cannot deliver in the chosen quantity are marked, as the shop's warning
			// says.
			starText.setVisibility(productBean.isStock() ? View.GONE : View.VISIBLE);
			messageText.setText(productBean.getMessage());
			messageLayout.setVisibility(OpenCartUtils.isEmptyString(productBean.getMessage()) ? View.GONE : View.VISIBLE);
			// The price is shown as the currency prefix followed by the rounded price string.
			priceText.setText(productBean.getCurrency()+OpenCartUtils.roundToDecimalPlaces(productBean.getProductPrice()));
			try {
				// As with the background, a bad stored colour keeps the layout's price colour.
				priceText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(this)));
			} catch (Throwable e) {}
			quantityText.setText(""+productBean.getSelectedQuantity());
			rowTotalText.setText(productBean.getCurrency()+OpenCartUtils.roundToDecimalPlaces(""+rowTotal(productBean)));

			// One entry per option, the model last.
			for(OptionBean optionBean : productBean.getOptionBeansList())
			{
				View optionView = getLayoutInflater().inflate(R.layout.in_cart_options_item_layout, null, false);
				((TextView)optionView.findViewById(R.id.in_cart_option_name)).setText(optionBean.getOptionName()+":");
				((TextView)optionView.findViewById(R.id.in_cart_option_value)).setText(optionBean.getName());
				optionsLayout.addView(optionView);
			}

			View.OnClickListener quantityListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons share this listener and are told apart by view id. Example:
					// quantity 2, minimum 1, remaining 2. Increase gives 3, which is over 2, so
					// the dialog shows and nothing changes.
					int quantity = productBean.getSelectedQuantity() + (v.getId() == R.id.in_cart_list_item_increase_btn ? 1 : -1);
					if(quantity < minQuantity(productBean) || quantity > productBean.getRemainingQuantity())
					{
						OpenCartUtils.showDialog(InCartListActivity.this, label(cartLanguageBean.getQuantityLimitExceded(), "Quantity limit exceeded"));
						return;
					}
					// The change stays local until CheckOutTask sends productBeansList.
					productBean.setSelectedQuantity(quantity);
					quantityText.setText(""+quantity);
					rowTotalText.setText(productBean.getCurrency()+OpenCartUtils.roundToDecimalPlaces(""+rowTotal(productBean)));
					// Recomputes the grand total over every row, not only this one.
					showGrandTotal();
				}
			};
			view.findViewById(R.id.in_cart_list_item_decrease_btn).setOnClickListener(quantityListener);
			view.findViewById(R.id.in_cart_list_item_increase_btn).setOnClickListener(quantityListener);

			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(InCartListActivity.this);
					alert.setMessage(label(cartLanguageBean.getRemoveThisProductFromCart(), "Remove this Product from Cart?"))
					.setPositiveButton(label(OpenCartPreferenceUtils.getYes(InCartListActivity.this), "Yes"), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The item is identified to the shop by its product id together with
							// its option list.
							RemoveCartItemTask removeCartItemTask = new RemoveCartItemTask(productBean);
							removeCartItemTask.execute();
						}
					}).setNegativeButton(label(OpenCartPreferenceUtils.getNo(InCartListActivity.this), "No"), null);
					alert.show();
				}
			});

			// Plain view sized by the 5 dp separator params when added.
			View sepratorView = new View(this);
			verticalListLikeLayout.addView(view);
			verticalListLikeLayout.addView(sepratorView,separtorLayoutParams);
		}
		// The grand total is drawn after all rows, including for an empty cart, where it is 0.
		showGrandTotal();
	}

	void showGrandTotal()
	{
		// Sums rowTotal over all items. Example: 37.5 + 10 gives 47.5 before rounding. It writes
		// into page, so it runs only after page is set, as both of its callers ensure.
		double total = 0;
		for(ProductBean productBean : productBeansList)
			total += rowTotal(productBean);
		// The currency is taken from the first item; an empty cart shows the amount with no
		// prefix.
		String currency = productBeansList.size() == 0 ? "" : productBeansList.get(0).getCurrency();
		setText(page, R.id.in_cart_total_price, currency+OpenCartUtils.roundToDecimalPlaces(""+total));
	}

	/**
	 * Shows the payment page; when it reaches the shop's success page the checkout is completed.
	 */
	void showPaymentPage(String url)
	{
		// The payment page is shown in a full-screen dialog above the cart.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.place_order_layout);
		WebView webView = (WebView)dialog.findViewById(R.id.place_order_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Guards against the success page finishing more than once, so the completion task
			// starts only one time.
			boolean completed;

			@Override
			public void onPageFinished(WebView view, String url) {
				// Success is detected by the loaded URL containing "checkout/success".
				if(!completed && url != null && url.contains("checkout/success"))
				{
					completed = true;
					dialog.dismiss();
					CheckOutCompleteTask checkOutCompleteTask = new CheckOutCompleteTask();
					checkOutCompleteTask.execute();
				}
			}
		});
		webView.loadUrl(url);
		dialog.show();
	}

	class ViewPagerAdapter extends BaseViewPagerAdapter
	{
		@Override
		public Object instantiateItem(final View collection, int position) {
			View view =null;
			if(position==0)
			{
				// The menu page comes from the base activity.
				view = getExpandableView();
			}
			else
			{
				view = inflatePage(InCartListActivity.this, (ViewPager)collection, imageLoader, R.layout.open_cart_in_cart_layout, R.id.in_cart_background, R.id.in_cart_logo, R.id.in_cart_menu);

				view.findViewById(R.id.in_cart_place_order).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckOutTask checkOutTask = new CheckOutTask();
						checkOutTask.execute();
					}
				});

				// Page is set before initVerticalList, so the rows draw at once if the fetch has
				// already returned.
				page = view;
				initVerticalList();
			}
			((ViewPager)collection).addView(view,0);
			return view;
		}
	}

	/**
	 * Loads the cart and refreshes the stored cart count. Result: [0] status, [1] items, [2]
	 * language labels.
	 */
	class FetchCartItemsTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InCartListActivity.this, "", pleaseWait(InCartListActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			Object[] result = OpenCartParsing.cartItems(InCartListActivity.this);
			// Called after cartItems to refresh the stored cart count; its return value is not
			// used.
			OpenCartParsing.getTotalCartItems(InCartListActivity.this);
			return result;
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Replaces the list as a whole, dropping any local quantity edits.
			productBeansList = (List<ProductBean>) result[1];
			cartLanguageBean = (LanguageBean) result[2];
			initVerticalList();
		}
	}

	class RemoveCartItemTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		ProductBean productBean;

		public RemoveCartItemTask(ProductBean productBean) {
			this.productBean = productBean;
		}

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InCartListActivity.this, "", pleaseWait(InCartListActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.removeCartItem(InCartListActivity.this, productBean.getProductId(), productBean.getOptionBeansList());
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// The cart is refetched so the removed row disappears, while the shop's message from
			// result[1] is shown.
			FetchCartItemsTask task = new FetchCartItemsTask();
			task.execute();
			OpenCartUtils.showDialog(InCartListActivity.this, ""+result[1]);
		}
	}

	/**
	 * Sends the chosen quantities. Result: [0] status, [1] message, [2] payment page URL.
	 */
	class CheckOutTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InCartListActivity.this, "", pleaseWait(InCartListActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			// Sends the beans with the quantities edited on this screen.
			return OpenCartParsing.checkOut(InCartListActivity.this, productBeansList);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// result[0] must be a Boolean; on failure the shop's message is shown and the cart
			// stays as it is.
			if((Boolean) result[0])
				showPaymentPage((String) result[2]);
			else
				OpenCartUtils.showDialog(InCartListActivity.this, ""+result[1]);
		}
	}

	/**
	 * Tells the shop the payment finished (this also stores a cart count of 0), shows its message
	 * and returns to the landing screen.
	 */
	class CheckOutCompleteTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InCartListActivity.this, "", pleaseWait(InCartListActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.checkOutComplete(InCartListActivity.this);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// The landing screen opens only when the user dismisses the message, and the cart
			// screen finishes.
			OpenCartUtils.showDialog(InCartListActivity.this, ""+result[1], new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), LandingActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			});
		}
	}
}
