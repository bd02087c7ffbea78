/*
 * Shows one store product on the second page of a two-page ViewPager and refetches it from the
 * server by product id on every resume. ViewPagerAdapter inflates the detail page, binds its views
 * into fields and wires the click handlers. FetchProductsDetailTask then fills those views from
 * the ProductBean and LanguageBean it gets back, and rebuilds the tag, similar-product, option and
 * attribute rows. Tapping an option row fetches that option's values and opens dialog 2. Picks
 * collect in productOptionsList (single choice) and productOptionsListMultipleChoice (checkbox),
 * and AddToCartTask receives them merged. onPostExecute writes into views that instantiateItem
 * binds, so the detail page must exist before a fetch returns.
 */
package com.jalretra.cart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaScript is turned on for descriptionWebView in instantiateItem, and the lint warning for that
 * call is suppressed for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductDetailsActivity2 extends OpenCartBaseActivity {

	/**
	 * Comes from the "product_id" extra and is sent with the detail, cart, wishlist, review and
	 * quantity calls.
	 */
	String productId;
	/**
	 * Comes from the "product_id" extra's sibling "product_name". onCreate decodes it, it is shown
	 * as the title before the fetch returns, and it is the body of the share email.
	 */
	String productName;

	/**
	 * Created in onCreate on the main thread; the timer task posts each countdown tick through it
	 * so updateTimeToLeft touches views only on that thread.
	 */
	Handler handler;

	/**
	 * This and every view field below are bound in ViewPagerAdapter.instantiateItem when page 1 is
	 * built, and they stay null until then.
	 */
	TextView productReviewsValueText;
	TextView productRatingValueText;
	TextView minQuantityValueText;
	TextView productPriceValueText;
	TextView brandValueText;
	TextView productNameValueText;
	TextView productCodeValueText;
	TextView productStockStatusValueText;
	TextView productBrandValueText;
	TextView addToCartText;
	TextView addToWishListText;
	TextView shareText;
	TextView bubbleText;
	TextView timeToLeftText;
	TextView daysText;
	TextView hoursText;
	TextView minsText;
	TextView secsText;
	TextView daysValueText;
	TextView hoursValueText;
	TextView minsValueText;
	TextView secsValueText;
	TextView productCodeText;
	TextView productStockStatusText;
	TextView minQuantiyText;
	TextView brandText;
	TextView tagsText;
	TextView similarProductsText;
	TextView toCutPriceText;

	/**
	 * Built in instantiateItem and scheduled at most once, behind isTimerRunning, because a
	 * TimerTask cannot be scheduled a second time.
	 */
	TimerTask task;
	/**
	 * Scheduled from FetchProductsDetailTask and cancelled either when the countdown passes zero
	 * or in onDestroy.
	 */
	Timer timer;

	WebView descriptionWebView;
	WebView discountWebView;
	RatingBar productRatingBar;
	/**
	 * Supplies page 0 (the menu view) and page 1 (the product detail view) to the pager.
	 */
	ViewPagerAdapter adapter;
	/**
	 * Built with the application context; each target ImageView is tagged with its URL before
	 * DisplayImage is called.
	 */
	ImageLoader imageLoader;
	ImageView imageView;
	ImageView logo;
	ImageView menu;
	ImageView cart;
	ImageView zoomIn;
	ImageView similarProductsLeftArrowImage;
	ImageView similarProductsRightArrowImage;
	Button writeReview;
	View background;
	View toCutPriceLayout;
	View brandLayout;
	View timeToLeftLayout;
	View similarProductsContainer;
	View tagsLayout;
	View addToWishListLayout;
	View addToCartLayout;
	View shareLayout;

	LinearLayout optionsListLikeLayout;
	LinearLayout attributesGroupListLikeLayout;
	LinearLayout similarProductHorizontalLayout;
	LinearLayout tagsHorizontalLayout;

	/**
	 * Replaced by each detail fetch and null before the first one returns, so handlers that read
	 * it, such as zoom and add to cart, assume a fetch has completed.
	 */
	ProductBean productBean;

	/**
	 * Localized labels from the same fetch; wherever a label is empty, the code falls back to an
	 * English default or keeps the layout's text.
	 */
	LanguageBean productDetailLanguageBean;
	EditText searchEditText;
	ImageView searchIcon;
	/**
	 * Values of the option being chosen, replaced by FetchProductsOptionTask; dialog 2 lists their
	 * names in this order, so a click index selects the matching bean.
	 */
	List<OptionBean> optionValueBeansList;
	/**
	 * Single-choice picks; the dialog handler keeps at most one entry per option id.
	 */
	List<OptionBean> productOptionsList;
	/**
	 * Checkbox picks; the dialog handler removes later duplicates after each change.
	 */
	List<OptionBean> productOptionsListMultipleChoice;
	/**
	 * Name of the latest single-choice pick, written back onto an option row after a refetch
	 * rebuilds the rows.
	 */
	String selectText = "";
	String facebookID;
	/**
	 * Keys are the running concatenations built when the checkbox dialog's OK is pressed; for
	 * picks "Red" then "Blue" the keys are "Red" and "RedBlue".
	 */
	HashMap<String, String> checkboxlist;
	/**
	 * Countdown parts loaded from the product on each fetch and decremented once a second by
	 * updateTimeToLeft.
	 */
	int days = 0;
	int hours = 0;
	int mins = 0;
	int secs = 0;
	/**
	 * Checked row for the single-choice dialog, where -1 means none. The OK button stores
	 * DialogInterface.BUTTON_POSITIVE, which is -1, so pressing OK also clears it.
	 */
	int position = -1;
	/**
	 * Set before the first schedule call so later fetches, one per resume, do not schedule the
	 * same task again.
	 */
	private boolean isTimerRunning = false;
	/**
	 * Text view of the option row last opened; the dialogs write the chosen names into it.
	 */
	TextView optionTextView = null;
	/**
	 * Row index as a string, taken from the tapped drop-down's tag; onCreateDialog parses it to
	 * read that option's type.
	 */
	String buttonTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// viewPager, used below, belongs to OpenCartBaseActivity and is ready to use once its
		// onCreate returns.
		super.onCreate(savedInstanceState);

		facebookID = getString(R.string.app_id);

		handler = new Handler();

		adapter = new ViewPagerAdapter();

		viewPager.setAdapter(adapter);

		// Opens on the detail page; page 0 is the menu view, reached through the menu icon.
		viewPager.setCurrentItem(1);

		productName = getIntent().getStringExtra("product_name");
		productId = getIntent().getStringExtra("product_id");
		// URL-decodes the name (a '+' also becomes a space) and then replaces five HTML entities.
		// "&amp;" goes last so "&amp;lt;" ends as "&lt;" and not "<". For example
		// "Tea+%26amp%3B+Cake" decodes to "Tea &amp; Cake" and ends as "Tea & Cake".
		try {
			productName = URLDecoder.decode(productName, "UTF-8");
			productName = productName.replaceAll("&nbsp;", " ");
			productName = productName.replaceAll("&lt;", "<");
			productName = productName.replaceAll("&gt;", ">");
			productName = productName.replaceAll("&quot;", "\"");
			productName = productName.replaceAll("&amp;", "&");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw extra when decoding fails.
			productName = getIntent().getStringExtra("product_name");
			e.printStackTrace();
		}

		// These lists and the map are created here once and then cleared or refilled; they are not
		// recreated on resume.
		optionValueBeansList = new ArrayList<OptionBean>();
		productOptionsList = new ArrayList<OptionBean>();
		productOptionsListMultipleChoice = new ArrayList<OptionBean>();
		checkboxlist = new HashMap<String, String>();
		// Passing null as the second argument is the only ImageLoader setup this screen does.
		imageLoader = new ImageLoader(getApplicationContext(), null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// searchEditText is null until page 1 is built, so any exception here, such as that null,
		// is ignored.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
		} catch (Exception e) {

		}
		// Selections and the shown choice are cleared on every resume, so a choice made before
		// leaving the screen is not sent with a later add to cart.
		selectText = "";
		if (productOptionsList != null) {
			productOptionsList.clear();
		}
		if (productOptionsListMultipleChoice != null) {
			productOptionsListMultipleChoice.clear();
		}
		// The badge is null before page 1 is built; once it exists it is refreshed from the stored
		// cart count.
		if (bubbleText != null) {
			bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
		}

		// Refetching on every resume makes the screen show the server's current data after the
		// user comes back from the cart, review or other screens.
		FetchProductsDetailTask fetchProductsDetailTask = new FetchProductsDetailTask(productId);
		fetchProductsDetailTask.execute();
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		AlertDialog dialog = null;
		// Ids 0, 1 and 5 go to the base class, 2 is the option chooser and 3 is the share chooser;
		// any other id returns null.
		switch (id) {
		case 0:
			return super.onCreateDialog(id, bundle);
		case 1:
			return super.onCreateDialog(id, bundle);
		case 2:
			// CREATE A ALERT DIALOG FOR OPTIONS
			String[] array = new String[optionValueBeansList.size()];
			for (int i = 0; i < optionValueBeansList.size(); i++) {
				array[i] = optionValueBeansList.get(i).getName();
			}
			AlertDialog.Builder builder = null;
			// The index is the row position that FetchProductsOptionTask put in the bundle.
			int optionPosition = bundle.getInt("index");
			// Rows are tagged "0", "1", … and separators carry no tag, so a bundle index of 2
			// matches the third row and finds its text view.
			for (int i = 0; i < optionsListLikeLayout.getChildCount(); i++) {
				if (optionsListLikeLayout.getChildAt(i).getTag() != null) {
					if (optionsListLikeLayout.getChildAt(i).getTag().equals("" + optionPosition)) {
						optionTextView = (TextView) optionsListLikeLayout.getChildAt(i).findViewById(
								R.id.product_options_list_item_text);
					}
				}
			}
			// The type is read from the row that was tapped. Checkbox options get a multi-choice
			// list and every other type gets a single-choice list.
			if (productBean.getOptionBeansList().get(Integer.valueOf(buttonTag)).getOptionType().equals("checkbox")) {
				builder = new AlertDialog.Builder(this);
				// A null checked array starts every item unchecked each time the dialog is built.
				boolean[] checkedItems = null;

				builder.setMultiChoiceItems(array, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						position = which;
						if (optionTextView != null) {
							optionTextView.setText(optionValueBeansList.get(which).getName());
						}
						// A tick adds the tapped value and an untick removes it. The loop then
						// removes later copies, so each bean, compared with equals, appears once.
						if (isChecked) {
							productOptionsListMultipleChoice.add(optionValueBeansList.get(which));
						} else {
							productOptionsListMultipleChoice.remove(optionValueBeansList.get(which));
						}
						Log.i("Product Filter List", productOptionsListMultipleChoice.toString());
						// The loop walks a copy of the list, so removing entries from the live
						// list does not upset the iteration.
						Object[] st = productOptionsListMultipleChoice.toArray();
						for (Object s : st) {
							if (productOptionsListMultipleChoice.indexOf(s) != productOptionsListMultipleChoice
									.lastIndexOf(s)) {
								productOptionsListMultipleChoice.remove(productOptionsListMultipleChoice.lastIndexOf(s));
							}
						}
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						position = which;

						// Names are joined with no separator, so picks "Red" and "Blue" show as
						// "RedBlue".
						String textValue = "";
						for (int i = 0; i < productOptionsListMultipleChoice.size(); i++) {
							textValue += productOptionsListMultipleChoice.get(i).getName().toString();
							checkboxlist.put(textValue, textValue);
						}
						if (optionTextView != null) {
							optionTextView.setText(textValue);
						}
						Log.i("Hash Map is  ", checkboxlist.toString());
						Log.i("Product Option List  is  ", productOptionsList.toString());
						// removeDialog discards the cached dialog, so the next showDialog(2)
						// builds a new one in onCreateDialog from the freshly fetched value list.
						removeDialog(2);
					}
				});
				dialog = builder.create();
			} else {
				builder = new AlertDialog.Builder(this);
				// The list opens with position checked, or with nothing checked when position is
				// -1.
				builder.setSingleChoiceItems(array, position, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						position = which;
						// Walking backward lets entries be removed without skipping one. Any
						// earlier pick with the same option id is dropped, so picking "L" after
						// "M" for one size option leaves only "L".
						for (int i = productOptionsList.size() - 1; i >= 0; i--) {
							if (productOptionsList.get(i).getOptionId()
									.equals(optionValueBeansList.get(which).getOptionId())) {
								productOptionsList.remove(i);
							}
						}
						if (optionTextView != null) {
							optionTextView.setText(optionValueBeansList.get(which).getName());
							// selectText is cleared with the selections on resume, so a refetch shows
							// no stale choice.
							selectText = optionValueBeansList.get(which).getName();
						}
						// Added after the removal loop, so the new pick is the only entry for its
						// option id.
						productOptionsList.add(optionValueBeansList.get(which));
						Log.i("Product Filter List", productOptionsList.toString());
						removeDialog(2);
					}
				}).setTitle(
						OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select"
								: productDetailLanguageBean.getSelect() + " "
										+ productBean.getOptionBeansList().get(optionPosition).getOptionName());
				dialog = builder.create();
			}
			break;
		case 3:
			// Share chooser with two fixed choices. Either choice first requires a stored customer
			// id.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setSingleChoiceItems(new String[] { "Email", "Facebook" }, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
									.getCustomerId(getApplicationContext()))) {
								OpenCartUtils.showDialog(ProductDetailsActivity2.this, "Please Login First");
							} else {
								if (which == 0) {
									// Sends the product name as text/html through the system
									// chooser; if no app can take it, the exception is logged.
									Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("text/html");
									emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, productName);
									try {
										startActivity(Intent.createChooser(emailIntent, "Choose an Email client..."));
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (which == 1) {
									postOnfacebook();
								}
							}
							// Removing the dialog means the next showDialog(3) builds a new one.
							removeDialog(3);
						}
					}).setTitle("Select An Option");
			dialog = builder1.create();
			break;
		case 5:
			return super.onCreateDialog(id, bundle);
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Runs each time dialog 2 is shown. The title and item list are replaced so they match the
	 * option just fetched.
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		super.onPrepareDialog(id, dialog, bundle);
		switch (id) {
		case 2:
			// The names are rebuilt from the newly fetched values, because a cached dialog still
			// holds the list of the option it showed before.
			String[] array = new String[optionValueBeansList.size()];
			for (int i = 0; i < optionValueBeansList.size(); i++) {
				array[i] = optionValueBeansList.get(i).getName();
			}
			// The new adapter uses the platform single-choice row layout, whichever type the
			// dialog was built for.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.select_dialog_singlechoice, android.R.id.text1, array);
			// The title repeats the rule from onCreateDialog: bare "Select" for an empty label,
			// otherwise the label plus the option name.
			int optionPosition = bundle.getInt("index");
			((AlertDialog) dialog).setTitle(OpenCartUtils
					.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select" : productDetailLanguageBean
					.getSelect() + " "
					+ productBean.getOptionBeansList().get(optionPosition).getOptionName());
			((AlertDialog) dialog).getListView().setAdapter(adapter);
			break;
		default:
			super.onPrepareDialog(id, dialog, bundle);
			break;
		}
	}

	void initTagsLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(
				(int) OpenCartUtils.convertDpToPixel(5, getApplicationContext()), LinearLayout.LayoutParams.MATCH_PARENT);
		// Clearing first keeps a refetch from adding a second copy of each tag. Each tag then adds
		// two views: the tag and a 5dp white gap.
		tagsHorizontalLayout.removeAllViews();

		for (int i = 0; i < productBean.getTagBeansList().size(); i++) {
			View childView = getLayoutInflater().inflate(R.layout.tags_layout, null, false);
			TextView tagsText = (TextView) childView.findViewById(R.id.tags_text);
			tagsText.setText(productBean.getTagBeansList().get(i).getTagName());
			// The loop index is copied into a final local so the click handler reads the tag at
			// that position.
			final int pos = i;
			childView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the tag listing with fetch_tags set to true and the tag name as data;
					// the search box opens the same screen with false.
					Intent i = new Intent(getApplicationContext(), TagProductsListActivity.class);
					i.putExtra("fetch_tags", true);
					i.putExtra("menu_bean", menuBean);
					i.putExtra("language_bean", languageBean);
					i.putExtra("data", productBean.getTagBeansList().get(pos).getTagName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			View sepratorView = new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));

			tagsHorizontalLayout.addView(childView, layoutParams);
			tagsHorizontalLayout.addView(sepratorView, separtorLayoutParams);
		}
	}

	void initSimilarProducts() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(
				(int) OpenCartUtils.convertDpToPixel(0, getApplicationContext()), LinearLayout.LayoutParams.MATCH_PARENT);
		// Cleared first for the same reason as the tags; each product adds a row and a 0dp-wide
		// separator.
		similarProductHorizontalLayout.removeAllViews();

		// The scroll arrows appear only when there are more than two similar products; with one or
		// two they are hidden.
		if (productBean.getSimilarProductBeansList().size() > 2) {
			similarProductsLeftArrowImage.setVisibility(View.VISIBLE);
			similarProductsRightArrowImage.setVisibility(View.VISIBLE);
		} else {
			similarProductsLeftArrowImage.setVisibility(View.GONE);
			similarProductsRightArrowImage.setVisibility(View.GONE);
		}

		for (int i = 0; i < productBean.getSimilarProductBeansList().size(); i++) {
			View childView = getLayoutInflater().inflate(R.layout.product_list_item_layout, null, false);
			ImageView imageView = (ImageView) childView.findViewById(R.id.product_list_item_image);
			TextView priceText = (TextView) childView.findViewById(R.id.product_list_item_price);
			TextView nameText = (TextView) childView.findViewById(R.id.product_list_item_name);
			RatingBar ratingBar = (RatingBar) childView.findViewById(R.id.product_list_item_rating);
			// A price color from preferences that cannot be parsed leaves the layout's color in
			// place.
			try {
				priceText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(this)));
			} catch (Exception e1) {
			}
			if (!OpenCartUtils.isEmptyString(productBean.getSimilarProductBeansList().get(i).getProductImageUrl())) {
				imageView.setTag(productBean.getSimilarProductBeansList().get(i).getProductImageUrl());
				imageLoader.DisplayImage(productBean.getSimilarProductBeansList().get(i).getProductImageUrl(),
						imageView);
			}
			// The price is rounded by OpenCartUtils and prefixed with the currency; if rounding
			// throws, the raw price string is shown instead.
			try {
				priceText.setText(productBean.getSimilarProductBeansList().get(i).getCurrency()
						+ OpenCartUtils.roundToDecimalPlaces(productBean.getSimilarProductBeansList().get(i)
								.getProductPrice()));
			} catch (Throwable t) {
				t.printStackTrace();
				priceText.setText(productBean.getSimilarProductBeansList().get(i).getCurrency()
						+ productBean.getSimilarProductBeansList().get(i).getProductPrice());
			}
			try {
				// Decodes the name exactly as onCreate decodes this screen's title.
				String data = URLDecoder.decode(productBean.getSimilarProductBeansList().get(i).getProductName(),
						"UTF-8");
				data = data.replaceAll("&nbsp;", " ");
				data = data.replaceAll("&lt;", "<");
				data = data.replaceAll("&gt;", ">");
				data = data.replaceAll("&quot;", "\"");
				data = data.replaceAll("&amp;", "&");
				nameText.setText(data);
			} catch (UnsupportedEncodingException e1) {
				nameText.setText(productBean.getSimilarProductBeansList().get(i).getProductName());
				e1.printStackTrace();
			}
			ratingBar.setRating(productBean.getSimilarProductBeansList().get(i).getProductRating());
			final int pos = i;
			childView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens another instance of this screen with the still-encoded name, which
					// that instance decodes in its onCreate.
					Intent i = new Intent(getApplicationContext(), ProductDetailsActivity2.class);
					i.putExtra("menu_bean", menuBean);
					i.putExtra("language_bean", languageBean);
					i.putExtra("product_name", productBean.getSimilarProductBeansList().get(pos).getProductName());
					i.putExtra("product_id", productBean.getSimilarProductBeansList().get(pos).getProductId());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			View sepratorView = new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));

			similarProductHorizontalLayout.addView(childView, layoutParams);
			similarProductHorizontalLayout.addView(sepratorView, separtorLayoutParams);
		}
	}

	private void initOptionsList() {
		// Each option row is 40dp high and is followed by a 1dp separator line.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) OpenCartUtils.convertDpToPixel(40, this));
		LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) OpenCartUtils.convertDpToPixel(1, this));
		optionsListLikeLayout.removeAllViews();
		for (int i = 0; i < productBean.getOptionBeansList().size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.product_options_list_item_layout, null, false);
			Button dropDown = (Button) view.findViewById(R.id.product_options_list_item_drop_down);
			// Same label rule as the dialog title: bare "Select" for an empty label, otherwise the
			// label plus the option name.
			dropDown.setText(OpenCartUtils.isEmptyString(productDetailLanguageBean.getSelect()) ? "Select"
					: productDetailLanguageBean.getSelect() + " "
							+ productBean.getOptionBeansList().get(i).getOptionName());
			// The button's tag becomes buttonTag when tapped, and the row's own tag below lets
			// onCreateDialog find this row's text view.
			dropDown.setTag(i + "");
			final int pos = i;
			dropDown.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonTag = (String) v.getTag();
					// Fetches the values for this one option; the task's result opens dialog 2
					// with pos as its index.
					FetchProductsOptionTask fetchProductsOptionTask = new FetchProductsOptionTask(productBean
							.getProductId(), productBean.getOptionBeansList().get(pos).getOptionId(), pos);
					fetchProductsOptionTask.execute();
				}
			});

			View sepratorView = new View(this);
			view.setTag(i + "");
			sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));

			optionsListLikeLayout.addView(view, layoutParams);
			optionsListLikeLayout.addView(sepratorView, separtorLayoutParams);
		}
	}

	private void initAttributeList() {
		// Each attribute group becomes one inflated view holding its own child list, followed by a
		// 5dp separator.
		LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams groupSepartorLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) OpenCartUtils.convertDpToPixel(5, this));
		attributesGroupListLikeLayout.removeAllViews();
		for (int i = 0; i < productBean.getAttributesGroupList().size(); i++) {
			View groupView = getLayoutInflater().inflate(R.layout.products_attributes_group_list_item_layout, null,
					false);
			TextView groupName = (TextView) groupView.findViewById(R.id.product_attributes_group_name);
			LinearLayout attributesChildListLikeLayout = (LinearLayout) groupView
					.findViewById(R.id.product_attributes_child_list_like_layout);
			groupName.setText(productBean.getAttributesGroupList().get(i).getAttributeGroupName());

			// Inside a group, each attribute is a 40dp name-and-value row followed by a 1dp line.
			LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					(int) OpenCartUtils.convertDpToPixel(40, this));
			LinearLayout.LayoutParams childSepartorLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) OpenCartUtils.convertDpToPixel(1, this));
			for (int j = 0; j < productBean.getAttributesGroupList().get(i).getAttributesList().size(); j++) {
				View childView = getLayoutInflater().inflate(R.layout.products_attributes_child_list_item_layout, null,
						false);
				TextView childName = (TextView) childView.findViewById(R.id.product_attributes_child_item_child_name);
				TextView childValue = (TextView) childView.findViewById(R.id.product_attributes_child_item_child_value);

				childName.setText(productBean.getAttributesGroupList().get(i).getAttributesList().get(j)
						.getAttributeName());
				childValue.setText(productBean.getAttributesGroupList().get(i).getAttributesList().get(j)
						.getAttributeValue());

				View childSepratorView = new View(this);
				childSepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
				attributesChildListLikeLayout.addView(childView, childLayoutParams);
				attributesChildListLikeLayout.addView(childSepratorView, childSepartorLayoutParams);
			}

			View groupSepratorView = new View(this);
			// The group gap takes the background color from preferences, or a fixed grey when that
			// value does not parse.
			try {
				groupSepratorView.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils
						.getBackgroundColor(this)));
			} catch (Throwable t) {
				groupSepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
			}
			attributesGroupListLikeLayout.addView(groupView, groupLayoutParams);
			attributesGroupListLikeLayout.addView(groupSepratorView, groupSepartorLayoutParams);
		}
	}

	void updateTimeToLeft() {
		// Counts down one second, borrowing down the units. From 1d 00:00:00 the seconds wrap to
		// 59, the minutes to 59 and the hours to 23, leaving 0d 23:59:59.
		secs--;
		if (secs < 0) {
			secs = 59;
			mins--;
		}
		if (mins < 0) {
			mins = 59;
			hours--;
		}
		if (hours < 0) {
			hours = 23;
			days--;
		}
		// Only a borrow past zero days lands here. The display then freezes at zero and the timer
		// stops, so no more ticks run.
		if (days < 0) {
			days = 0;
			hours = 0;
			mins = 0;
			secs = 0;
			timer.cancel();
		}
		// Values under 10 get a leading zero, so 7 shows as "07"; days of 100 or more show every
		// digit.
		if (secs < 10) {
			secsValueText.setText("0" + secs);
		} else {
			secsValueText.setText(secs + "");
		}

		if (mins < 10) {
			minsValueText.setText("0" + mins);
		} else {
			minsValueText.setText(mins + "");
		}

		if (hours < 10) {
			hoursValueText.setText("0" + hours);
		} else {
			hoursValueText.setText(hours + "");
		}
		if (days < 10) {
			daysValueText.setText("0" + days);
		} else {
			daysValueText.setText(days + "");
		}
	}

	private boolean hasError(JSONObject responseJson) {
		// Only the presence of the "error" key counts, whatever its value.
		if (responseJson.has("error")) {
			return true;
		}
		return false;
	}

	private void postOnfacebook() {
	}

	public void hideKeyboard() {
		// Posted to the UI thread, so this can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) ProductDetailsActivity2.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(ProductDetailsActivity2.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the scheduled ticks so none post view updates after the activity is gone.
		timer.cancel();
	}

	class ViewPagerAdapter extends BaseViewPagerAdapter {
		/**
		 * Page 0 is the base activity's menu view; every other position inflates the product
		 * detail layout and rebinds all view fields.
		 */
		public Object instantiateItem(final View container, int position) {
			View view = null;
			if (position == 0) {
				view = getExpandableView();
			} else {
				view = getLayoutInflater().inflate(R.layout.product_detail_layout, null, false);
				background = view.findViewById(R.id.product_detail_background_scrollview);
				// A background color from preferences that cannot be parsed is ignored and the
				// layout's own color stays.
				try {
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils
							.getBackgroundColor(ProductDetailsActivity2.this)));
				} catch (Throwable t) {

				}
				logo = (ImageView) view.findViewById(R.id.product_detail_logo);
				menu = (ImageView) view.findViewById(R.id.product_detail_menu);
				cart = (ImageView) view.findViewById(R.id.product_detail_cart);
				imageView = (ImageView) view.findViewById(R.id.product_detail_image);
				zoomIn = (ImageView) view.findViewById(R.id.product_detail_image_zoom);
				searchIcon = (ImageView) view.findViewById(R.id.product_detail_search_icon);
				similarProductsLeftArrowImage = (ImageView) view
						.findViewById(R.id.product_detail_similar_product_horizontal_list_left_arrow_image);
				similarProductsRightArrowImage = (ImageView) view
						.findViewById(R.id.product_detail_similar_product_horizontal_list_right_arrow_image);
				daysValueText = (TextView) view.findViewById(R.id.product_detail_days);
				hoursValueText = (TextView) view.findViewById(R.id.product_detail_hours);
				minsValueText = (TextView) view.findViewById(R.id.product_detail_mins);
				secsValueText = (TextView) view.findViewById(R.id.product_detail_secs);
				timeToLeftText = (TextView) view.findViewById(R.id.product_detail_time_to_left_text);
				bubbleText = (TextView) view.findViewById(R.id.product_detail_cart_bubble);
				daysText = (TextView) view.findViewById(R.id.product_detail_days_text);
				hoursText = (TextView) view.findViewById(R.id.product_detail_hours_text);
				minsText = (TextView) view.findViewById(R.id.product_detail_mins_text);
				secsText = (TextView) view.findViewById(R.id.product_detail_secs_text);
				productCodeText = (TextView) view.findViewById(R.id.product_detail_code_text);
				productStockStatusText = (TextView) view.findViewById(R.id.product_detail_stock_text);
				minQuantiyText = (TextView) view.findViewById(R.id.product_detail_min_quantity_text);
				brandText = (TextView) view.findViewById(R.id.product_detail_brand_text);
				tagsText = (TextView) view.findViewById(R.id.product_detail_tags_text);
				similarProductsText = (TextView) view.findViewById(R.id.product_detail_similar_products_text);
				addToCartText = (TextView) view.findViewById(R.id.product_detail_add_cart_text);
				addToWishListText = (TextView) view.findViewById(R.id.product_detail_wishlist_text);
				shareText = (TextView) view.findViewById(R.id.product_detail_share_text);
				toCutPriceText = (TextView) view.findViewById(R.id.product_detail_cut_price);
				brandValueText = (TextView) view.findViewById(R.id.product_detail_brand);
				productNameValueText = (TextView) view.findViewById(R.id.product_detail_name);
				productPriceValueText = (TextView) view.findViewById(R.id.product_detail_price);
				productCodeValueText = (TextView) view.findViewById(R.id.product_detail_code);
				productStockStatusValueText = (TextView) view.findViewById(R.id.product_detail_stock);
				productReviewsValueText = (TextView) view.findViewById(R.id.product_detail_reviews);
				productRatingValueText = (TextView) view.findViewById(R.id.product_detail_ratings_text);
				minQuantityValueText = (TextView) view.findViewById(R.id.product_detail_min_quantity_value);
				searchEditText = (EditText) view.findViewById(R.id.product_detail_search_edittext);
				toCutPriceLayout = view.findViewById(R.id.product_detail_cut_price_layout);
				brandLayout = view.findViewById(R.id.product_detail_brand_layout);
				discountWebView = (WebView) view.findViewById(R.id.product_detail_discount_webview);
				timeToLeftLayout = view.findViewById(R.id.product_detail_time_to_left_layout);
				similarProductHorizontalLayout = (LinearLayout) view
						.findViewById(R.id.product_detail_similar_product_horizontal_list_like_layout);
				similarProductsContainer = view.findViewById(R.id.product_detail_similar_product_container_layout);
				tagsHorizontalLayout = (LinearLayout) view
						.findViewById(R.id.product_detail_tags_horizontal_list_like_layout);
				tagsLayout = view.findViewById(R.id.product_detail_tags_container_layout);
				optionsListLikeLayout = (LinearLayout) view.findViewById(R.id.product_detail_options_list_like_layout);
				attributesGroupListLikeLayout = (LinearLayout) view
						.findViewById(R.id.product_detail_atributes_group_list_like_layout);
				descriptionWebView = (WebView) view.findViewById(R.id.product_detail_description_webview);
				writeReview = (Button) view.findViewById(R.id.product_detail_write_review);
				addToWishListLayout = view.findViewById(R.id.product_detail_wishlist_layout);
				addToCartLayout = view.findViewById(R.id.product_detail_add_cart_layout);
				shareLayout = view.findViewById(R.id.product_detail_share_layout);

				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));

				// The banner image is loaded into the logo only when a banner URL is stored.
				if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(ProductDetailsActivity2.this))) {
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(ProductDetailsActivity2.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(ProductDetailsActivity2.this), logo);
				}
				try {
					productPriceValueText.setTextColor(Color.parseColor(OpenCartPreferenceUtils
							.getPriceColor(ProductDetailsActivity2.this)));
				} catch (Exception e1) {
				}
				// The logo goes to LandingActivity with FLAG_ACTIVITY_CLEAR_TOP.
				logo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), LandingActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				});

				searchIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap empties the box and toggles it; it hides the keyboard when it
						// closes the box.
						searchEditText.setText("");
						if (searchEditText.getVisibility() == View.GONE) {
							searchEditText.setVisibility(View.VISIBLE);

						} else {
							OpenCartUtils.hideSoftKeyboard(ProductDetailsActivity2.this);
							searchEditText.setVisibility(View.GONE);
						}
					}
				});

				searchEditText.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the key-down of Enter starts a search, so one press does not fire
						// twice. A blank, trimmed query opens nothing, and returning false leaves
						// the key event to its default handling.
						if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
							String text = searchEditText.getText().toString().trim();
							if (text != null && text.length() > 0) {
								Intent i = new Intent(getApplicationContext(), TagProductsListActivity.class);
								i.putExtra("fetch_tags", false);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								i.putExtra("data", text);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
							OpenCartUtils.hideSoftKeyboard(ProductDetailsActivity2.this);
						}
						return false;
					}
				});

				zoomIn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the extra-images screen only when the product has other images;
						// otherwise a message dialog appears.
						if (productBean.getOtherImageProductBeansList().size() > 0) {
							Intent i = new Intent(getApplicationContext(), ProductDetailOtherImagesActivity.class);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							i.putExtra("other_images_list",
									(ArrayList) productBean.getOtherImageProductBeansList());
							startActivity(i);
						} else {
							OpenCartUtils.showDialog(ProductDetailsActivity2.this, "No Images Exists");
						}
					}
				});

				// Asking the ancestors not to intercept keeps the ViewPager from taking horizontal
				// swipes across this strip. Returning false still lets the strip and its children
				// handle the touch.
				similarProductHorizontalLayout.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				tagsHorizontalLayout.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});

				// Tapping the review count opens the review list for this product id.
				productReviewsValueText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), ReviewsListActivity.class);
						i.putExtra("product_id", productId);
						startActivity(i);
					}
				});
				shareLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(3);
					}
				});

				// Writing a review needs a stored customer id; without one the user is told to log
				// in.
				writeReview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							Intent i = new Intent(getApplicationContext(), WriteReviewAcivity.class);
							i.putExtra("product_id", productId);
							startActivity(i);
						} else {
							OpenCartUtils.showDialog(ProductDetailsActivity2.this, "Please Login First");
						}
					}
				});

				// With a customer id, the user confirms through a dialog with localized or default
				// Yes/No before the wishlist request is sent; without one, a login message
				// appears.
				addToWishListLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							String data = OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToWishList()) ? "Add this Product to Wish List?"
									: productDetailLanguageBean.getAddToWishList();
							String yes = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
									.getYes(ProductDetailsActivity2.this)) ? "Yes" : OpenCartPreferenceUtils
									.getYes(ProductDetailsActivity2.this);
							String no = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
									.getNo(ProductDetailsActivity2.this)) ? "No" : OpenCartPreferenceUtils
									.getNo(ProductDetailsActivity2.this);
							AlertDialog.Builder alert = new AlertDialog.Builder(ProductDetailsActivity2.this);
							alert.setMessage(data)
									.setPositiveButton(yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AddToWishlistTask addToWishlistTask = new AddToWishlistTask();
											addToWishlistTask.execute();
										}
									}).setNegativeButton(no, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							alert.show();
						} else {
							String data = OpenCartUtils.isEmptyString(productDetailLanguageBean
									.getPleaseLoginFirst()) ? "Please Login First" : productDetailLanguageBean
									.getPleaseLoginFirst();
							OpenCartUtils.showDialog(ProductDetailsActivity2.this, data + "");
						}
					}
				});

				// With a WebViewClient set, links tapped in the description load inside this
				// WebView.
				descriptionWebView.getSettings().setJavaScriptEnabled(true);
				descriptionWebView.setWebViewClient(new WebViewClient());
				descriptionWebView.setHorizontalScrollBarEnabled(true);
				descriptionWebView.setVerticalScrollBarEnabled(true);
				descriptionWebView.setWebViewClient(new WebViewClient());

				productRatingBar = (RatingBar) view.findViewById(R.id.product_detail_ratings);
				// The name from the intent is shown at once, before the detail fetch returns.
				if (!OpenCartUtils.isEmptyString(productName)) {
					productNameValueText.setText(productName);
				}
				// The menu icon switches between the detail page and the menu page.
				menu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (((ViewPager) container).getCurrentItem() == 1) {
							((ViewPager) container).setCurrentItem(0);
						} else {
							((ViewPager) container).setCurrentItem(1);
						}
					}
				});

				// Opening the cart needs a stored customer id, as adding to it does.
				cart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							Intent i = new Intent(getApplicationContext(), InCartListActivity.class);
							i.putExtra("language_bean", languageBean);
							i.putExtra("menu_bean", menuBean);
							startActivity(i);
						} else {
							String data = OpenCartUtils.isEmptyString(productDetailLanguageBean
									.getPleaseLoginFirst()) ? "Please Login First" : productDetailLanguageBean
									.getPleaseLoginFirst();
							OpenCartUtils.showDialog(ProductDetailsActivity2.this, data + "");
						}
					}
				});

				addToCartLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							String data = OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToCart()) ? "Add this product to cart?"
									: productDetailLanguageBean.getAddToCart();
							String yes = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getYes(ProductDetailsActivity2.this)) ? "Yes"
									: OpenCartPreferenceUtils.getYes(ProductDetailsActivity2.this);
							String no = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getNo(ProductDetailsActivity2.this)) ? "No"
									: OpenCartPreferenceUtils.getNo(ProductDetailsActivity2.this);
							AlertDialog.Builder alert = new AlertDialog.Builder(ProductDetailsActivity2.this);
							alert.setMessage(data)
									.setPositiveButton(yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AddToCartTask addToCartTask = null;
											// Merges both pick lists. The count test that follows
											// uses only the single-choice picks, and the
											// required-option check searches the merged list.
											List<OptionBean> picks = new ArrayList<OptionBean>(productOptionsList);
											picks.addAll(productOptionsListMultipleChoice);
											// A product with no options is added with an empty
											// option list.
											if (productBean.getOptionBeansList().size() > 0) {
												// When every option has a single-choice pick, the
												// request is sent without checking which options are
												// required.
												if (productOptionsList.size() == productBean.getOptionBeansList().size()) {
													addToCartTask = new AddToCartTask(picks);
													addToCartTask.execute();
												} else {
													if (productOptionsList.size() < productBean.getOptionBeansList()
															.size()) {
														// Holds the name of the last required option with no
														// pick in the merged list. For required "Size" and
														// "Color" with only "Size" picked, it ends as
														// "Color" and the user is asked to choose it.
														String toFillOption = "";
														for (int i = 0; i < productBean.getOptionBeansList().size(); i++) {
															boolean found = false;
															String optionId = productBean.getOptionBeansList().get(i)
																	.getOptionId();
															if (productBean.getOptionBeansList().get(i)
																	.isOptionRequired()) {
																for (int j = 0; j < picks.size(); j++) {
																	if (optionId.equals(picks.get(j).getOptionId())) {
																		found = true;
																		break;
																	}
																}
																if (!found) {
																	toFillOption = productBean.getOptionBeansList()
																			.get(i).getOptionName();
																}
															}
														}
														if (OpenCartUtils.isEmptyString(toFillOption)) {
															addToCartTask = new AddToCartTask(picks);
															addToCartTask.execute();
														} else {
															String select = OpenCartUtils
																	.isEmptyString(productDetailLanguageBean
																			.getPleaseSelect()) ? "Please Select"
																	: productDetailLanguageBean.getPleaseSelect();
															OpenCartUtils.showDialog(ProductDetailsActivity2.this,
																	select + " " + toFillOption);
														}
													}
												}
											} else {
												addToCartTask = new AddToCartTask(new ArrayList<OptionBean>());
												addToCartTask.execute();
											}
										}
									}).setNegativeButton(no, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							alert.show();
						} else {
							OpenCartUtils.showDialog(ProductDetailsActivity2.this, "Please Login First");
						}
					}
				});
				// The Timer runs this on its own background thread, so the tick is posted to the
				// main-thread handler before it touches any view.
				task = new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								updateTimeToLeft();
							}
						});
					}
				};
				// Each build of the detail page creates a new Timer and task pair, which
				// FetchProductsDetailTask schedules.
				timer = new Timer();
				view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

	}

	class FetchProductsDetailTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String productId;

		public FetchProductsDetailTask(String productId) {
			this.productId = productId;
		}

		/**
		 * A cancelable progress dialog with a localized or default "Please Wait" covers the fetch.
		 */
		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// The result array holds the ProductBean at index 1 and the LanguageBean at index 2;
			// index 0 is not read here.
			return OpenCartParsing.getProductDetail(ProductDetailsActivity2.this, productId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			productBean = (ProductBean) result[1];
			productDetailLanguageBean = (LanguageBean) result[2];

			// The countdown parts are reloaded from the server on every fetch, so a resume resets
			// the values the running timer is counting.
			days = productBean.getDaysLeft();
			hours = productBean.getHoursLeft();
			mins = productBean.getMinsLeft();
			secs = productBean.getSecLeft();
			// Any positive part shows the countdown. The timer is started only on the first such
			// fetch and ticks once a second after a one-second delay.
			if (days > 0 || hours > 0 || mins > 0 || secs > 0) {
				timeToLeftLayout.setVisibility(View.VISIBLE);
				if (!isTimerRunning) {
					isTimerRunning = true;
					try {
						// scheduleAtFixedRate throws IllegalStateException if the timer or task is
						// cancelled or the task is already scheduled; that is caught here and only
						// logged.
						timer.scheduleAtFixedRate(task, 1000, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				timeToLeftLayout.setVisibility(View.GONE);
			}
			// Each label is replaced only when the localized text is non-empty, so an empty label
			// keeps the layout's default text.
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getTimeLeftToBuy())) {
				timeToLeftText.setText(productDetailLanguageBean.getTimeLeftToBuy());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getDays())) {
				daysText.setText(productDetailLanguageBean.getDays());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getHours())) {
				hoursText.setText(productDetailLanguageBean.getHours());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getMins())) {
				minsText.setText(productDetailLanguageBean.getMins());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getSecs())) {
				secsText.setText(productDetailLanguageBean.getSecs());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getWriteReview())) {
				writeReview.setText(productDetailLanguageBean.getWriteReview());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToCart())) {
				addToCartText.setText(productDetailLanguageBean.getAddToCart());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAddToWishList())) {
				addToWishListText.setText(productDetailLanguageBean.getAddToWishList());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getShare())) {
				shareText.setText(productDetailLanguageBean.getShare());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getProductCode())) {
				productCodeText.setText(productDetailLanguageBean.getProductCode() + ":");
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getAvailability())) {
				productStockStatusText.setText(productDetailLanguageBean.getAvailability() + ":");
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getBrand())) {
				brandText.setText(productDetailLanguageBean.getBrand() + ":");
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getTags())) {
				tagsText.setText(productDetailLanguageBean.getTags());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getSimilarProducts())) {
				similarProductsText.setText(productDetailLanguageBean.getSimilarProducts());
			}
			if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getMinQuantity())) {
				minQuantiyText.setText(productDetailLanguageBean.getMinQuantity() + ":");
			}
			if (!OpenCartUtils.isEmptyString(productBean.getProductCode())) {
				productCodeValueText.setText(productBean.getProductCode());
			}
			if (!OpenCartUtils.isEmptyString(productBean.getProductStockStatus())) {
				productStockStatusValueText.setText(productBean.getProductStockStatus());
			}

			// A localized label is used as is for any count. Without one, "1" shows "1 Review",
			// "5" shows "5 Reviews", and an empty count shows "0 Review".
			if (!OpenCartUtils.isEmptyString(productBean.getProductReviews())) {
				if (productBean.getProductReviews().equals("1")) {
					if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
						productReviewsValueText.setText(productBean.getProductReviews() + " "
								+ productDetailLanguageBean.getReviews());
					} else {
						productReviewsValueText.setText(productBean.getProductReviews() + " Review");
					}
				} else {
					if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
						productReviewsValueText.setText(productBean.getProductReviews() + " "
								+ productDetailLanguageBean.getReviews());
					} else {
						productReviewsValueText.setText(productBean.getProductReviews() + " Reviews");
					}
				}
			} else {
				if (!OpenCartUtils.isEmptyString(productDetailLanguageBean.getReviews())) {
					productReviewsValueText.setText("0 " + productDetailLanguageBean.getReviews());
				} else {
					productReviewsValueText.setText("0 Review");
				}
			}

			// The discount HTML is decoded the same way as the title and loaded with no base URL;
			// an empty discount hides the view.
			if (!OpenCartUtils.isEmptyString(productBean.getDiscount())) {
				discountWebView.setVisibility(View.VISIBLE);
				try {
					String data = URLDecoder.decode(productBean.getDiscount(), "UTF-8");
					data = data.replaceAll("&nbsp;", " ");
					data = data.replaceAll("&lt;", "<");
					data = data.replaceAll("&gt;", ">");
					data = data.replaceAll("&quot;", "\"");
					data = data.replaceAll("&amp;", "&");
					discountWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				discountWebView.setVisibility(View.GONE);
			}
			if (!OpenCartUtils.isEmptyString(productBean.getBrand())) {
				brandLayout.setVisibility(View.VISIBLE);
				brandValueText.setText(productBean.getBrand());
			} else {
				brandLayout.setVisibility(View.GONE);
			}
			// An empty minimum quantity is shown as "1", the same value AddToCartTask sends in
			// that case.
			if (!OpenCartUtils.isEmptyString(productBean.getMinQuantity())) {
				minQuantityValueText.setText(productBean.getMinQuantity());
			} else {
				minQuantityValueText.setText("1");
			}

			if (productBean.getTagBeansList().size() > 0) {
				tagsLayout.setVisibility(View.VISIBLE);
				initTagsLayout();
			} else {
				tagsLayout.setVisibility(View.GONE);
			}

			// With a special price, that price is shown as the main price and the regular price
			// appears in the cut-price row; without one, the row is made INVISIBLE, so it keeps
			// its space.
			if (!OpenCartUtils.isEmptyString(productBean.getSpecialPrice())) {
				try {
					productPriceValueText.setText(productBean.getCurrency()
							+ OpenCartUtils.roundToDecimalPlaces(productBean.getSpecialPrice()));
					toCutPriceText.setText(productBean.getCurrency()
							+ OpenCartUtils.roundToDecimalPlaces(productBean.getProductPrice()));
				} catch (Throwable t) {
					t.printStackTrace();
					productPriceValueText.setText(productBean.getCurrency() + productBean.getSpecialPrice());
					toCutPriceText.setText(productBean.getCurrency() + productBean.getProductPrice());
				}
				toCutPriceLayout.setVisibility(View.VISIBLE);
			} else {
				try {
					productPriceValueText.setText(productBean.getCurrency()
							+ OpenCartUtils.roundToDecimalPlaces(productBean.getProductPrice()));
				} catch (Throwable t) {
					productPriceValueText.setText(productBean.getCurrency() + productBean.getProductPrice());
					t.printStackTrace();
				}
				toCutPriceLayout.setVisibility(View.INVISIBLE);
			}
			// The similar-product strip is rebuilt only when the list is non-empty; otherwise its
			// container is hidden.
			if (productBean.getSimilarProductBeansList().size() > 0) {
				initSimilarProducts();
				similarProductsContainer.setVisibility(View.VISIBLE);
			} else {
				similarProductsContainer.setVisibility(View.GONE);
			}

			if (productBean.getOptionBeansList().size() > 0) {
				optionsListLikeLayout.setVisibility(View.VISIBLE);
				// The new list only reserves capacity, so its size stays 0 until the user picks
				// values.
				if (productOptionsList.size() == 0) {
					productOptionsList = new ArrayList<OptionBean>(productBean.getOptionBeansList().size());
				}
				initOptionsList();
			} else {
				optionsListLikeLayout.setVisibility(View.GONE);
			}
			if (productBean.getAttributesGroupList().size() > 0) {
				attributesGroupListLikeLayout.setVisibility(View.VISIBLE);
				initAttributeList();
			} else {
				attributesGroupListLikeLayout.setVisibility(View.GONE);
			}

			// An empty description leaves whatever the WebView last showed.
			if (!OpenCartUtils.isEmptyString(productBean.getProductDescription())) {
				try {
					String data = URLDecoder.decode(productBean.getProductDescription(), "UTF-8");
					data = data.replaceAll("&nbsp;", " ");
					data = data.replaceAll("&lt;", "<");
					data = data.replaceAll("&gt;", ">");
					data = data.replaceAll("&quot;", "\"");
					data = data.replaceAll("&amp;", "&");
					descriptionWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			// The rating is truncated for the text, so 3.7 shows as "3 Ratings" and 1.0 as "1
			// Rating". A rating of 0 leaves both the bar and the text untouched.
			if (productBean.getProductRating() > 0) {
				productRatingBar.setRating(productBean.getProductRating());
				if (OpenCartUtils.isEmptyString(productDetailLanguageBean.getRatings())) {
					if (productBean.getProductRating() <= 1) {
						productRatingValueText.setText((int) productBean.getProductRating() + " " + "Rating");
					} else {
						productRatingValueText.setText((int) productBean.getProductRating() + " " + "Ratings");
					}
				} else {
					productRatingValueText.setText((int) productBean.getProductRating() + " "
							+ productDetailLanguageBean.getRatings());
				}
			}
			if (!OpenCartUtils.isEmptyString(productBean.getProductImageUrl())) {
				imageView.setTag(productBean.getProductImageUrl());
				imageLoader.DisplayImage(productBean.getProductImageUrl(), imageView);
			}
			// Only set once an option dialog has run. The loop leaves it on the last tagged row,
			// so with three options the third row shows selectText; selectText is empty after a
			// resume.
			if (optionTextView != null) {
				for (int i = 0; i < optionsListLikeLayout.getChildCount(); i++) {
					if (optionsListLikeLayout.getChildAt(i).getTag() != null) {
						optionTextView = (TextView) optionsListLikeLayout.getChildAt(i).findViewById(
								R.id.product_options_list_item_text);
					}
				}
				optionTextView.setText(selectText);
			}
		}
	}

	class AddToCartTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		List<OptionBean> filterOptionBeansList;

		public AddToCartTask(List<OptionBean> filterOptionBeansList) {
			this.filterOptionBeansList = filterOptionBeansList;
		}

		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// Sends the product's minimum quantity, or "1" when that value is empty or "0".
			String quantity = "";
			if (!OpenCartUtils.isEmptyString(productBean.getMinQuantity())
					&& !productBean.getMinQuantity().equals("0")) {
				quantity = productBean.getMinQuantity();
			} else {
				quantity = "1";
			}
			// addToCart sends the option values held in ProductDetailActivity's map.
			ProductDetailActivity.productOptionsListArrayMAhesh = new HashMap<String, JSONArray>();
			// Groups value ids by option id. Picks (option 5, value 11), (5, 12) and (7, 20) give
			// {5: [11, 12], 7: [20]}, and this runs on the background thread before the request.
			for (OptionBean pick : filterOptionBeansList) {
				if (!ProductDetailActivity.productOptionsListArrayMAhesh.containsKey(pick.getOptionId())) {
					ProductDetailActivity.productOptionsListArrayMAhesh.put(pick.getOptionId(), new JSONArray());
				}
				ProductDetailActivity.productOptionsListArrayMAhesh.get(pick.getOptionId()).put(pick.getId());
			}

			return OpenCartParsing.addToCart(ProductDetailsActivity2.this, productId, quantity, filterOptionBeansList);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Index 0 is a success flag and index 1 is the server's message, which is shown
			// whether the request succeeded or failed.
			boolean success = (Boolean) result[0];
			String data = (String) result[1];
			if (success) {
				// After a successful add, the product is marked as in the cart and the cart count
				// is fetched so the badge can update.
				productBean.setInCart(true);
				FetchTotalCartItemsTask fetchTotalCartItemsTask = new FetchTotalCartItemsTask();
				fetchTotalCartItemsTask.execute();
			}
			OpenCartUtils.showDialog(ProductDetailsActivity2.this, data + "");
		}
	}

	class CheckQuantityTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;

		public CheckQuantityTask() {
		}

		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// Checks the quantity with an empty option list; the message is shown only when the
			// check succeeds.
			return OpenCartParsing.checkProductQuantity(ProductDetailsActivity2.this, productId,
					new ArrayList<OptionBean>());
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String data = (String) result[1];
			if (success) {
				OpenCartUtils.showDialog(ProductDetailsActivity2.this, data + "");
			}
		}
	}

	class FetchTotalCartItemsTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;

		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// The returned array is not read; the badge below takes its count from the stored
			// preference value.
			return OpenCartParsing.getTotalCartItems(ProductDetailsActivity2.this);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// The badge stays null when page 1 has never been built.
			if (bubbleText != null) {
				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
			}
		}
	}

	class AddToWishlistTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;

		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.addToWishList(ProductDetailsActivity2.this, productId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			@SuppressWarnings("unused")
			boolean success = (Boolean) result[0];
			String data = (String) result[1];
			OpenCartUtils.showDialog(ProductDetailsActivity2.this, data + "");
		}
	}

	class FetchProductsOptionTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String productId;
		String optionId;
		int optionPosition;

		public FetchProductsOptionTask(String productId, String optionId, int optionPosition) {
			this.productId = productId;
			this.optionId = optionId;
			this.optionPosition = optionPosition;
		}

		public void onPreExecute() {
			String data = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this)) ? "Please Wait"
					: OpenCartPreferenceUtils.getPleaseWait(ProductDetailsActivity2.this);
			progressDialog = ProgressDialog.show(ProductDetailsActivity2.this, "", data);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// The result holds a success flag at index 0, the option values at index 1 on success,
			// and an error message at index 2 on failure.
			return OpenCartParsing.getOptionsByProductsList(ProductDetailsActivity2.this, productId, optionId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			if (success) {
				// The new values replace the list before the dialog is rebuilt, because
				// onCreateDialog and onPrepareDialog both read names from this list.
				optionValueBeansList = (List<OptionBean>) result[1];
				Bundle bundle = new Bundle();
				bundle.putInt("index", optionPosition);
				// A dialog closed with back is still cached with the type and row of its option.
				removeDialog(2);
				showDialog(2, bundle);
			} else {
				String msg = (String) result[2];
				// On failure, the server's message is shown as a short toast and no dialog opens.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class DialogSelectionClickHandler implements DialogInterface.OnMultiChoiceClickListener {
		public void onClick(DialogInterface dialog, int clicked, boolean selected) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hides the keyboard of the focused view whenever a started activity returns a result.
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
