/*
 * Builds a two-page pager: page 0 is the base activity's expandable menu view, and page 1 is a
 * landing page with an auto-rotating ad carousel, a search box and a two-column product grid.
 * FetchLandingTask loads landing data off the UI thread. Its onPostExecute sets up the carousel
 * and its paging dots, the menu and language beans, the product grid and the menu list adapter.
 * FetchSearchProductsTask replaces only the grid. Both tasks write into view fields that
 * ViewPagerAdapter assigns when it builds page 1, so that page must exist before either task
 * finishes. A single Timer advances the carousel every 10 seconds once the first landing fetch
 * completes, and onDestroy cancels it.
 */
package com.jalretra.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.open.carts.beans.LandingBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.MenuBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose widget fields are shared between the pager adapter that creates them and the
 * tasks and listeners that update them later.
 */
public class LandingActivity extends OpenCartBaseActivity {

	/**
	 * These view fields stay null until ViewPagerAdapter.instantiateItem builds page 1; onResume
	 * guards bubbleText against that case.
	 */
	ImageView logo, menu, addCart, searchIcon;
	EditText searchEditText;
	TextView bubbleText, featuredProductsText, searchForProductsHere, findAllDepartmentsHere;
	LinearLayout gridLikeLayout, startingBackgroundLayout, imageDotsLayout;

	/** Menu Bean **/
	MenuBean menuBean;
	/** Language Bean **/
	LanguageBean languageBean;
	/** Landing Bean **/
	LandingBean landingBean;

	/** Image Loader for Feature Products **/
	ImageLoader imageLoader;
	/** Products List Information **/
	List<ProductBean> productBeansList;

	/** Paging dots for the Adds Images **/
	ImageView[] image;

	/** Landing Background View **/
	View background;
	/** View Pager for Images Adds **/
	ViewPager landingViewPager;
	/** Adapter for the Menu View and Product List View **/
	ViewPagerAdapter adapter;
	/** Timer to change page automatically after 10 seconds **/
	Timer timer;
	/** A Task to change Images Adds after 10 seconds **/
	TimerTask task;
	/** A Handler to handle Landing Background Images **/
	Handler handler;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter must exist before viewPager.setAdapter below; viewPager is inherited from
		// OpenCartBaseActivity.
		adapter = new ViewPagerAdapter();
		handler = new Handler();
		// One loader serves the product grid, the ad carousel and the banner logo.
		imageLoader = new ImageLoader(getApplicationContext(), null);
		productBeansList = new ArrayList<ProductBean>();
		// The timer is created here but not started; FetchLandingTask.onPostExecute schedules the
		// task the first time landing data arrives.
		timer = new Timer();

		/** Run the Task Continuously for each 10 second and change the Adds Background Images also change the paggings respectively **/
		task = new TimerTask() {

			// Runs on the Timer's background thread, so the page change is posted to the handler
			// created in onCreate, which belongs to the UI thread.
			@Override
			public void run() {
				handler.post(new Runnable() {

					public void run() {
						// Wraps to the first ad after the last; with 3 ads, item 2 goes back to 0,
						// otherwise the item moves forward by one. The task is scheduled only
						// after the carousel adapter is set, so getAdapter() has a value here.
						if(landingViewPager.getCurrentItem() == landingViewPager.getAdapter().getCount() - 1) {
							landingViewPager.setCurrentItem(0);
						}
						else {
							landingViewPager.setCurrentItem(landingViewPager.getCurrentItem() + 1);
						}
					}
				});
			}
		};

		// Attaches the menu/landing adapter to the outer pager.
		viewPager.setAdapter(adapter);

		// Item 1 is the landing page, so the screen opens on it instead of the menu at item 0.
		viewPager.setCurrentItem(1);

		/** Condition to update Customer Addresses which are not provided during Registration process **/
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
		{
			// Only for a logged-in customer (non-empty customer id): an empty saved shipping
			// address opens UpdateAddressActivity, and the second address field is checked the
			// same way with its own start call.
			if(OpenCartPreferenceUtils.getSaveShippingAddress(getApplicationContext()).equals("")) {

				Intent i = new Intent(getApplicationContext(), UpdateAddressActivity.class);
				startActivity(i);
			}
			if(OpenCartPreferenceUtils.getSaveShippingAddress2(getApplicationContext()).equals(""))
			{
				Intent i = new Intent(getApplicationContext(), UpdateAddressActivity.class);
				startActivity(i);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.jalretra.cart.OpenCartBaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// A logged-in customer is sent back to an existing OpenCartLoginActivity, brought forward
		// by CLEAR_TOP and SINGLE_TOP, carrying the extra "finish" set to true. This activity
		// finishes in both cases.
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
			Intent i = new Intent(getApplicationContext(), OpenCartLoginActivity.class);
			i.putExtra("finish", true);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog, android.os.Bundle)
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		super.onPrepareDialog(id, dialog, bundle);

		// Dialog id 2 is the option chooser. Its bundle must carry an ArrayList of OptionBean
		// under "options" and a label under "option_name", and the dialog must be an AlertDialog.
		switch(id) {
		case 2 :
			ArrayList<OptionBean> optionBeanList = (ArrayList<OptionBean>) bundle.getSerializable("options");

			// Names are copied in list order, so a chosen row index is also the index of its
			// OptionBean in optionBeanList.
			String[] options = new String[optionBeanList.size()];
			for(int i = 0; i < optionBeanList.size(); i++) {
				options[i] = optionBeanList.get(i).getName();
			}

			// This local adapter shadows the pager adapter field only within this case.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1, options);
			((AlertDialog) dialog).setTitle("Select " + bundle.getString("option_name"));
			((AlertDialog) dialog).getListView().setAdapter(adapter);
			break;

		}
	}

	/**
	 * A TimerTask can be scheduled only once, so this flag keeps later landing fetches from
	 * scheduling the same task again.
	 */
	boolean isTimerRunning = false;
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// The starting condition becomes true once the starting overlay is tapped. From then on,
		// every resume refetches landing data; before that, the first fetch waits for the tap.
		if(OpenCartPreferenceUtils.getStartingCondition(getApplicationContext())) {
			FetchLandingTask fetchLandingTask = new FetchLandingTask();
			fetchLandingTask.execute();
		}

		// Page 1 may not have been built yet, and then there is no badge to refresh.
		if(bubbleText != null) {
			bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
		}

		// Each resume brings the user back to the landing page, even if the menu page was open.
		viewPager.setCurrentItem(1);
	}

	/**
	 * A Method to initialize the Product List Visually
	 * @param productBeansList Products List
	 */
	void initProductsGrid(List<ProductBean> productBeansList) {
		// Lays products out two per horizontal row. With 5 products, rows are added at i=1 and
		// i=3, and i=4 adds a row holding one cell and stops. With 4 products, rows are added at
		// i=1 and i=3. An empty list leaves the grid empty.
		LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout horizontalContainer = new LinearLayout(getApplicationContext());
		// Each row gets a weight sum of 2, one unit for each of the two cells it can hold.
		horizontalContainer.setWeightSum(2F);
		// Clearing first lets a search result replace the landing grid, and a landing refetch
		// replace search results.
		gridLikeLayout.removeAllViews();

		for(int i = 0; i < productBeansList.size();) {
			// The cell is inflated without a parent; its row container sets its placement when it
			// is added.
			final View view = getLayoutInflater().inflate(R.layout.product_list_item_layout, null, false);

			TextView name = (TextView) view.findViewById(R.id.product_list_item_name), price = (TextView) view.findViewById(R.id.product_list_item_price);
			ImageView imageView = (ImageView) view.findViewById(R.id.product_list_item_image);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.product_list_item_rating);

			try {
				// Decoding comes first, so "+" and %-escapes become text before entities are
				// replaced. For example "A+%26lt%3B" decodes to "A &lt;" and then shows as "A <".
				// "&amp;" is decoded last, so "&amp;lt;" shows as "&lt;".
				String data = URLDecoder.decode(productBeansList.get(i).getProductName(), "UTF-8");
				data = data.replaceAll("&nbsp;", " ");
				data = data.replaceAll("&lt;", "<");
				data = data.replaceAll("&gt;", ">");
				data = data.replaceAll("&quot;", "\"");
				data = data.replaceAll("&amp;", "&");

				name.setText(data);
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 decoding is refused, the raw stored name is shown unchanged.
				name.setText(productBeansList.get(i).getProductName());
				e.printStackTrace();
			}
			// If rounding the price or parsing the stored colour fails, the catch shows the raw,
			// unrounded price in the default price colour.
			try {

				price.setText(productBeansList.get(i).getCurrency() + OpenCartUtils.roundToDecimalPlaces(productBeansList.get(i).getProductPrice()));
				price.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(LandingActivity.this)));

			} catch (Throwable t) {
				t.printStackTrace();
				price.setText(productBeansList.get(i).getCurrency() + productBeansList.get(i).getProductPrice());
				price.setTextColor(getResources().getColor(R.color.price));
			}
			ratingBar.setRating(productBeansList.get(i).getProductRating());

			// pos fixes this cell's index so that a tap opens the product shown in that cell.
			final int pos = i;
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The detail screen receives the current menu and language beans along with
					// the product's name and id.
					Intent i = new Intent(getApplicationContext(), ProductDetailActivity.class);
					i.putExtra("menu_bean", menuBean);
					i.putExtra("language_bean", languageBean);
					i.putExtra("product_name", productBeansList.get(pos).getProductName());
					i.putExtra("product_id", productBeansList.get(pos).getProductId());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});

			// The cell is added to the open row before the odd-count and full-row checks below
			// decide when that row goes into the grid.
			horizontalContainer.addView(view);

			// Products with an empty image URL keep the image set in the item layout.
			if(!OpenCartUtils.isEmptyString(productBeansList.get(i).getProductImageUrl())) {
				imageView.setTag(productBeansList.get(i).getProductImageUrl());
				imageLoader.DisplayImage(productBeansList.get(i).getProductImageUrl(), imageView);
			}

			// For an odd count, the last product sits alone in its row. The row is added and the
			// loop ends, skipping the i++ below.
			if(productBeansList.size()%2 != 0 && i == productBeansList.size() - 1) {
				gridLikeLayout.addView(horizontalContainer, horizontalParams);
				break;
			}

			// A full row of two is added to the grid and a new empty row with the same weight sum
			// is started.
			if(horizontalContainer.getChildCount() == 2) {
				gridLikeLayout.addView(horizontalContainer, horizontalParams);
				horizontalContainer = new LinearLayout(getApplicationContext());
				horizontalContainer.setWeightSum(2F);
			}

			// i advances at the end of the body so that the break above can leave the loop without
			// moving past the last product.
			i++;
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further page-change posts to this activity's carousel after
		// destruction.
		timer.cancel();
	}

	/** Flag to identify whether Landing Data is taken from the site **/
	boolean isLandingData = false;
	/**
	 * A Task to Fetch Landing Data
	 */
	class FetchLandingTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		public void onPreExecute() {
			// Set before the fetch starts, so a search cleared during the fetch does not start a
			// second landing fetch.
			isLandingData = true;
			// Uses the stored localized wait message, or "Please Wait" when none is stored.
			String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(LandingActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(LandingActivity.this);
			progressDialog = ProgressDialog.show(LandingActivity.this, "", s);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		public Object[] doInBackground(String... params) {
			// The network parse runs on the AsyncTask worker thread. Its array is unpacked in
			// onPostExecute.
			return OpenCartParsing.getLandingData(getApplicationContext());
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();

			// Result slots used here: 0 is the success flag, 1 the MenuBean, 2 the product list, 3
			// the ad image URLs, 4 the LanguageBean and 5 the LandingBean. Everything except the
			// menu list adapter is applied even when success is false.
			boolean success = (Boolean) result[0];

			List<String> addImagesUrlList = (List<String>) result[3];
			// Each new carousel adapter also rebuilds the dot row and replaces the shared dot
			// array.
			landingViewPager.setAdapter(new ImagesAddsAdapter(LandingActivity.this, addImagesUrlList));

			if(!isTimerRunning) {
				try {
					/** Schedule the Timer Task to change the Images after 10 seconds automatically **/
					timer.scheduleAtFixedRate(task, 10000, 10000);
					// Set only after scheduling succeeds, so a failed attempt is tried again on
					// the next fetch.
					isTimerRunning = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			menuBean = (MenuBean) result[1];
			languageBean = (LanguageBean) result[4];
			landingBean = (LandingBean) result[5];

			// Passes the new beans to the base activity's own setup methods.
			initializeMenuBean(menuBean);
			initializeLanguageBean(languageBean);

			// Uses the localized heading when present, otherwise "Featured Products".
			if(!OpenCartUtils.isEmptyString(languageBean.getFeaturedProducts())) {
				featuredProductsText.setText(languageBean.getFeaturedProducts());
			} else {
				featuredProductsText.setText("Featured Products");
			}

			productBeansList = (List<ProductBean>) result[2];
			initProductsGrid(productBeansList);

			// Copies the landing bean's download setting into the inherited downloadEnable field.
			// When the fetch succeeded, the menu list below is rebuilt from the new MenuBean.
			downloadEnable = landingBean.getDownloadEnable();

			if(success)
				expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
		}
	}

	/**
	 * A Task to Fetch Searched Products
	 */
	class FetchSearchProductsTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String keyword;

		/**
		 * Holds the search keyword for use in doInBackground.
		 */
		public FetchSearchProductsTask(String keyword) {
			this.keyword = keyword;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		public void onPreExecute() {

			// Marks the grid as showing search results, so emptying the search box later reloads
			// landing data.
			isLandingData = false;
			String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(LandingActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(LandingActivity.this);
			progressDialog = ProgressDialog.show(LandingActivity.this, "", s);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		public Object[] doInBackground(String... params) {
			// Searches for the keyword given to the constructor; the params passed to execute are
			// not used.
			return OpenCartParsing.getSearchedProducts(LandingActivity.this, keyword);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();

			// The search result puts its product list in slot 1. Only the grid changes; the
			// carousel, beans and menu stay as they are.
			productBeansList = (List<ProductBean>) result[1];
			initProductsGrid(productBeansList);
		}
	}

	/**
	 * The Adapter to handle Landing Adds View Pager aware of the changed Images and Paggings
	 * accordingly to current index of the Active Images Screen.
	 * 
	 */
	public class ImagesAddsAdapter extends PagerAdapter {
		/** Application Context **/
		Context context;
		/** The Adds Image's Url List **/
		List<String> addImagesUrlList;

		/**
		 * Constructs a new ViewPager Adapter
		 * @param context Application Context
		 * @param addImagesUrlList The Adds Image's Url List
		 */
		public ImagesAddsAdapter(Context context, List<String> addImagesUrlList) {
			// The constructor also rebuilds the shared dot row, one dot per ad URL. An empty list
			// gives no dots and no pages.
			this.context = context;
			this.addImagesUrlList = addImagesUrlList;

			// This array is the one the page-change listener reads, so it always matches the
			// adapter last attached.
			image = new ImageView[addImagesUrlList.size()];

			imageDotsLayout.removeAllViews();

			for(int i = 0; i < image.length; i++) {
				image[i] = new ImageView(context);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 5dp right margin spaces the dots apart.
				layoutParams.setMargins(0, 0, (int)OpenCartUtils.convertDpToPixel(5, context), 0);
				image[i].setLayoutParams(layoutParams);
				image[i].setScaleType(ImageView.ScaleType.FIT_XY);

				// Dot 0 starts selected, matching page 0, which a freshly attached adapter shows
				// first.
				if(i == 0)
					image[i].setImageResource(R.drawable.pagging_select);
				else
					image[i].setImageResource(R.drawable.pagging);

				// Tapping a dot jumps the carousel to that page, which then fires onPageSelected
				// to update the dots.
				final int pos = i;
				image[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						landingViewPager.setCurrentItem(pos);
					}
				});

				imageDotsLayout.addView(image[i]);
			}
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each ad page is a new inflated view showing the URL at that position.
			View view = getLayoutInflater().inflate(R.layout.landing_adds_image_layout, null, false);
			ImageView addsImage = (ImageView) view.findViewById(R.id.landing_adds_image);

			// The image view is tagged with its URL before the loader is asked to display it.
			addsImage.setTag(addImagesUrlList.get(position));
			imageLoader.DisplayImage(addImagesUrlList.get(position), addsImage);

			/** Add the Image taken as a View to the Container **/
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return view;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			// Equals the dot count built in the constructor, so page indices and dot indices line
			// up.
			return addImagesUrlList.size();
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			/** Remove the given View from the Container **/
			container.removeView((View)object);
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches the key returned by instantiateItem.
			return view == object;
		}
	}

	/**
	 * The Adapter of View Pager for Menu View and Product List View
	 *
	 */
	class ViewPagerAdapter extends BaseViewPagerAdapter {

		/* (non-Javadoc)
		 * @see com.jalretra.cart.OpenCartBaseActivity.BaseViewPagerAdapter#instantiateItem(android.view.View, int)
		 */
		@Override
		public Object instantiateItem(View collection, int position) {
			// Position 0 gets the base class's expandable menu view; any other position builds the
			// landing page and rebinds all the landing view fields.
			View view;

			if(position == 0) {
				view = getExpandableView();
			} else {
				view = getLayoutInflater().inflate(R.layout.landing_layout, null, false);

				// If the stored colour string fails to parse, the error is ignored and the
				// layout's own background remains.
				background = view.findViewById(R.id.landing_background);
				try {
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(LandingActivity.this)));
				} catch(Throwable t) {

				}

				findAllDepartmentsHere = (TextView) view.findViewById(R.id.landing_find_all_departments_here);
				searchForProductsHere = (TextView) view.findViewById(R.id.landing_search_for_products_here);

				// The two hint labels use static strings from OpenCartLoginActivity when they are
				// non-empty, otherwise the layout's text.
				if(!OpenCartUtils.isEmptyString(OpenCartLoginActivity.findAllDepartments)) {
					findAllDepartmentsHere.setText(OpenCartLoginActivity.findAllDepartments);
				}
				if(!OpenCartUtils.isEmptyString(OpenCartLoginActivity.searchForProducts)) {
					searchForProductsHere.setText(OpenCartLoginActivity.searchForProducts);
				}

				addCart = (ImageView) view.findViewById(R.id.landing_cart);
				searchIcon = (ImageView) view.findViewById(R.id.landing_search_icon);
				featuredProductsText = (TextView) view.findViewById(R.id.landing_featured_products_text);
				bubbleText = (TextView) view.findViewById(R.id.landing_cart_bubble);
				searchEditText = (EditText) view.findViewById(R.id.landing_search_edittext);
				gridLikeLayout = (LinearLayout) view.findViewById(R.id.landing_grid_like_layout);
				startingBackgroundLayout = (LinearLayout) view.findViewById(R.id.landing_starting_background);
				imageDotsLayout = (LinearLayout) view.findViewById(R.id.landing_image_dots_layout);
				landingViewPager = (ViewPager) view.findViewById(R.id.landing_view_pager);

				// A 100dp margin separates the ad pages.
				landingViewPager.setPageMargin((int)OpenCartUtils.convertDpToPixel(100, LandingActivity.this));

				// Shows the stored cart item count on the cart badge.
				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));

				try {
					gridLikeLayout.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(LandingActivity.this)));
				} catch(Throwable t) {

				}

				// Stops the outer menu/landing pager from taking horizontal swipes meant for the
				// inner carousel. Returning false still lets the carousel handle the touch.
				landingViewPager.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});

				landingViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// Selects only the dot at the new position. For example, moving to page 2
						// of 4 selects dot 2 and clears dots 0, 1 and 3.
						for(int i = 0; i < image.length; i++) {
							if(i == position)
								image[position].setImageResource(R.drawable.pagging_select);
							else
								image[i].setImageResource(R.drawable.pagging);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// Keeps the outer pager from intercepting while the carousel is
						// mid-scroll, including timer-driven scrolls.
						landingViewPager.getParent().requestDisallowInterceptTouchEvent(true);
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});

				// The starting overlay is shown at alpha 220 of 255 until it is first tapped, and
				// hidden on every build after that.
				if(OpenCartPreferenceUtils.getStartingCondition(getApplicationContext())) {
					startingBackgroundLayout.setVisibility(View.GONE);
				} else {
					startingBackgroundLayout.setVisibility(View.VISIBLE);
					startingBackgroundLayout.getBackground().setAlpha(220);
				}

				logo = (ImageView) view.findViewById(R.id.landing_logo);
				menu = (ImageView) view.findViewById(R.id.landing_menu);

				// The banner image replaces the layout logo only when a banner URL is stored.
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(LandingActivity.this))) {
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(LandingActivity.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(LandingActivity.this), logo);
				}

				// The first tap hides the overlay, stores the flag so it stays hidden on later
				// builds and in onResume, then starts the first landing fetch.
				startingBackgroundLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						startingBackgroundLayout.setVisibility(View.GONE);
						/** Set the flag to True, so that the starting background image doesn't appear again. **/
						OpenCartPreferenceUtils.setStartingCondition(getApplicationContext(), true);

						FetchLandingTask fetchLandingTask = new FetchLandingTask();
						fetchLandingTask.execute();
					}
				});

				addCart.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The cart needs a logged-in customer. Otherwise a localized "please
						// login" message is shown, falling back to English.
						if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							Intent i = new Intent(getApplicationContext(), InCartListActivity.class);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean",  languageBean);
							startActivity(i);
						} else {
							String s = OpenCartUtils.isEmptyString(languageBean.getPleaseLoginFirst()) ? "Please Login First" : languageBean.getPleaseLoginFirst();
							OpenCartUtils.showDialog(LandingActivity.this, "" + s);
						}
					}
				});

				searchIcon.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Each tap clears the text and toggles the box. Closing it hides the
						// keyboard, and if search results were showing, landing data is fetched
						// again.
						searchEditText.setText("");

						if(searchEditText.getVisibility() == View.GONE) {
							searchEditText.setVisibility(View.VISIBLE);
						} else {
							OpenCartUtils.hideSoftKeyboard(LandingActivity.this);

							searchEditText.setVisibility(View.GONE);

							if(!isLandingData) {
								FetchLandingTask fetchLandingTask = new FetchLandingTask();
								fetchLandingTask.execute();
							}
						}
					}
				});

				menu.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// The menu icon toggles the outer pager between the landing page (1) and
						// the menu page (0).
						if(((ViewPager)collection).getCurrentItem() == 1) {
							((ViewPager)collection).setCurrentItem(0);
						} else {
							((ViewPager)collection).setCurrentItem(1);
						}
					}
				});

				// Only an Enter key-down acts. Blank text restores landing data when search
				// results are showing; any other text starts a search for the trimmed keyword.
				searchEditText.setOnKeyListener(new View.OnKeyListener() {

					public boolean onKey(View v, int keyCode, KeyEvent event) {
						/* If the event is a key-down event on the "enter" button */
						if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
							/** Search the Entered Keyword **/
							String text = searchEditText.getText().toString().trim();
							if(text == null || text.length() == 0) {

								if(!isLandingData) {
									FetchLandingTask fetchLandingTask = new FetchLandingTask();
									fetchLandingTask.execute();
								}
							} else {
								FetchSearchProductsTask fetchSearchProductsTask = new FetchSearchProductsTask(text);
								fetchSearchProductsTask.execute();
							}

							OpenCartUtils.hideSoftKeyboard(LandingActivity.this);
							// Returning false leaves the key event to the EditText's own handling
							// after the search starts.
							return false;
						}

						return false;
					}
				});

				// The landing page fills the outer pager in both dimensions.
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			((ViewPager) collection).addView(view, 0);

			return view;
		}
	}
}
