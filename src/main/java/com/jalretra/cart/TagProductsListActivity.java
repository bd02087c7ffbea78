/*
 * Shows a two-page screen where page 0 is the base activity's expandable view and page 1 lists
 * products found for a term. The term comes from the intent, or from the search box. onCreate
 * reads the "fetch_tags" flag and the "data" term, sets the adapter and starts a FetchTagsProducts
 * task. The adapter inflates page 1 and stores its views in activity fields, and the task's
 * onPostExecute passes the product list to initProductsGrid, which fills those fields. The shared
 * isData flag records whether the latest fetch was for the intent's term; the fetch and the search
 * listeners both read it.
 */
package com.jalretra.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class TagProductsListActivity extends OpenCartBaseActivity{
	ImageView logo;
	ImageLoader imageLoader;
	TextView categoryNameText,resultsCountText,bubbleText;
	LinearLayout gridLikeLayout;
	View background;
	EditText searchEditText;
	ViewPagerAdapter adapter;
	ImageView menu,cart,searchIcon;
	String data;
	/**
	 * fetchTags holds the intent's "fetch_tags" flag. isData is set by each task's onPreExecute
	 * and is true only when that fetch is for the intent's original term.
	 */
	boolean fetchTags=false,isData=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter=new ViewPagerAdapter();
		imageLoader = new ImageLoader(getApplicationContext(), null);
		viewPager.setAdapter(adapter);
		// Starts on page 1, the product list, rather than on page 0.
		viewPager.setCurrentItem(1);
		fetchTags = getIntent().getBooleanExtra("fetch_tags", false);
		data=getIntent().getStringExtra("data");
		// The first fetch uses the intent's term, so isData becomes true and fetchTags alone
		// decides between tag lookup and search.
		FetchTagsProducts fetchTagsProducts=new FetchTagsProducts(data);
		fetchTagsProducts.execute();
	}
	class ViewPagerAdapter extends BaseViewPagerAdapter{
		@Override
		public Object instantiateItem(View collection, int position){
			View res=null;
			// Only position 0 gets the expandable view; every other position gets the product list
			// layout.
			if(position==0){
				res=getExpandableView();
			}else{				 
				res=getLayoutInflater().inflate(R.layout.tag_product_list_layout, null, false);
				// These views go into activity fields so that initProductsGrid, the listeners and
				// onResume can reach them; instantiating this page again repoints the fields at
				// the new views.
				background = res.findViewById(R.id.tag_product_list_background);
				try {
					// A missing or unparsable stored colour throws, and the catch leaves the
					// layout's own background.
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(TagProductsListActivity.this)));
				} catch (Throwable e) {
				}
				gridLikeLayout = (LinearLayout) res.findViewById(R.id.tag_product_list_grid_like_layout);	
				logo = (ImageView) res.findViewById(R.id.tag_product_list_logo);
				menu = (ImageView) res.findViewById(R.id.tag_product_list_menu);
				cart = (ImageView) res.findViewById(R.id.tag_product_list_cart);
				searchIcon = (ImageView) res.findViewById(R.id.tag_product_list_search_icon);
				bubbleText = (TextView) res.findViewById(R.id.tag_product_list_cart_bubble);
				categoryNameText = (TextView) res.findViewById(R.id.tag_product_list_category_name);
				resultsCountText = (TextView) res.findViewById(R.id.tag_product_list_results_count);
				searchEditText = (EditText) res.findViewById(R.id.tag_product_list_search_edittext);
				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
				categoryNameText.setText(data);
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(TagProductsListActivity.this))){
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(TagProductsListActivity.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(TagProductsListActivity.this), logo);
				}

				menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu button toggles between the list page and page 0.
						if(((ViewPager)collection).getCurrentItem()==1){
							((ViewPager)collection).setCurrentItem(0);
						}else{
							((ViewPager)collection).setCurrentItem(1);
						}
					}
				});
				logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	    
						Intent i=new Intent(getApplicationContext(),LandingActivity.class);
						// CLEAR_TOP brings an existing LandingActivity forward and removes the
						// activities above it.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);			
					}
				});
				cart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-empty stored customer id is the only check made before the cart
						// opens.
						if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))){
							Intent i=new Intent(getApplicationContext(),InCartListActivity.class);
							i.putExtra("language_bean", languageBean);
							i.putExtra("menu_bean", menuBean);
							startActivity(i);
						}else{
							OpenCartUtils.showDialog(TagProductsListActivity.this, "Please Login First");
						}
					}
				});
				searchIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first tap shows an empty search field. The next tap hides it and, if
						// the list shows a typed term (isData false), reloads the intent's term.
						searchEditText.setText("");
						if(searchEditText.getVisibility()==View.GONE){
							searchEditText.setVisibility(View.VISIBLE);
						}else{
							OpenCartUtils.hideSoftKeyboard(TagProductsListActivity.this);
							if(!isData){
								categoryNameText.setText(data);
								FetchTagsProducts fetchTagsProducts=new FetchTagsProducts(data);
								fetchTagsProducts.execute();
							}
							searchEditText.setVisibility(View.GONE);
						}
					}
				});
				searchEditText.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Acts only on the key-down of Enter, and returning false leaves the event
						// to default handling. Blank input restores the intent's term unless it is
						// already shown; any other text becomes the title and the new search term.
						if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)){
							String text=searchEditText.getText().toString().trim();
							if(text==null||text.length()==0){
								if(!isData){
									categoryNameText.setText(data);
									FetchTagsProducts fetchTagsProducts=new FetchTagsProducts(data);
									fetchTagsProducts.execute();
								}
							}else{
								categoryNameText.setText(text);
								// onPreExecute compares this text with the intent's term. For
								// example, after opening with "red" and fetch_tags true, entering
								// "red" sets isData true and repeats the tag lookup, while "blue"
								// runs a search.
								FetchTagsProducts fetchTagsProducts=new FetchTagsProducts(text);
								fetchTagsProducts.execute();
							}
							OpenCartUtils.hideSoftKeyboard(TagProductsListActivity.this);
						}
						return false;
					}
				});

				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				res.setLayoutParams(param);
			}
			((ViewPager) collection).addView(res, 0);
			return res;
		}				
	}

	class FetchTagsProducts extends AsyncTask<String,String,Object[]>{
		ProgressDialog progressDialog;
		String data;
		public FetchTagsProducts(String data) {
			this.data=data;
		}
		@Override
		public void onPreExecute(){
			// Matching the intent's term sets isData, which doInBackground and the search
			// listeners read.
			if(data.equals(TagProductsListActivity.this.data)){
				isData = true;
			}else{
				isData = false;
			}
			// Falls back to "Please Wait" when no text is stored.
			String s=OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(TagProductsListActivity.this))?"Please Wait":OpenCartPreferenceUtils.getPleaseWait(TagProductsListActivity.this);
			progressDialog=ProgressDialog.show(TagProductsListActivity.this, "", s);
		}

		@Override
		public Object[] doInBackground(String... params) {
			// Tag lookup runs only when the screen was opened with fetch_tags and this task's term
			// equals the intent's term; every other fetch is a search.
			return fetchTags&&isData?OpenCartParsing.getTagsProducts(TagProductsListActivity.this,data):
				OpenCartParsing.getSearchedProducts(TagProductsListActivity.this, data);
		}

		@Override
		public void onPostExecute(Object res[]){
			progressDialog.cancel();
			// Element 1 of the parser's array is taken as the product list; element 0 is not read
			// here.
			List<ProductBean> productBeansList=(List<ProductBean>) res[1];
			initProductsGrid(productBeansList);
		}
	}

	/**
	 * Builds a two-column grid from horizontal LinearLayout rows of up to two item views,
	 * replacing whatever gridLikeLayout held.
	 */
	void initProductsGrid(final List<ProductBean> productBeansList){
		LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout horizontalContainer = new LinearLayout(getApplicationContext());
		horizontalContainer.setWeightSum(2);
		gridLikeLayout.removeAllViews();
		// Plural only above one, so 0 and 1 both read "Result", for example "0 Result".
		if(productBeansList.size()>1){
			resultsCountText.setText(new StringBuilder().append(productBeansList.size()).append(" Results").toString());
		}else
			resultsCountText.setText(new StringBuilder().append(productBeansList.size()).append(" Result").toString());
		for (int i = 0; i < productBeansList.size(); i++) {
			View view= getLayoutInflater().inflate(R.layout.product_list_item_layout, null,false);
			TextView name = (TextView) view.findViewById(R.id.product_list_item_name);
			final TextView price = (TextView) view.findViewById(R.id.product_list_item_price);
			ImageView imageView = (ImageView) view.findViewById(R.id.product_list_item_image);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.product_list_item_rating);
			try {
				price.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(TagProductsListActivity.this)));
			} catch (Exception e) {
			}

			try {
				// '+' becomes a space and %XX escapes are decoded. The nbsp/lt/gt/quot entities
				// become characters, and "&amp;" last becomes "&".
				String data = URLDecoder.decode(productBeansList.get(i).getProductName(),"UTF-8").replaceAll("&nbsp;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
				name.setText(data);
			} catch (UnsupportedEncodingException e) {
				// On failure the raw, undecoded name is shown.
				name.setText(productBeansList.get(i).getProductName());
				e.printStackTrace();
			}
			try {
				// Shows the currency followed by the rounded price; if rounding throws, the raw
				// price value is appended instead.
				price.setText(new StringBuilder().append(productBeansList.get(i).getCurrency()).append(OpenCartUtils.roundToDecimalPlaces(productBeansList.get(i).getProductPrice())).toString());
			} catch (Throwable t) {
				t.printStackTrace();
				price.setText(new StringBuilder().append(productBeansList.get(i).getCurrency()).append(productBeansList.get(i).getProductPrice()).toString());
			}
			ratingBar.setRating(productBeansList.get(i).getProductRating());	
			if(!OpenCartUtils.isEmptyString(productBeansList.get(i).getProductImageUrl())){
				imageView.setTag(productBeansList.get(i).getProductImageUrl());	
				imageLoader.DisplayImage(productBeansList.get(i).getProductImageUrl(), imageView);
			}
			// The listener captures a copy of i, since the loop variable changes.
			final int pos=i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(getApplicationContext(), ProductDetailActivity.class);
					i.putExtra("menu_bean", menuBean);
					i.putExtra("product_name", productBeansList.get(pos).getProductName());
					i.putExtra("product_id", productBeansList.get(pos).getProductId());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			});
			horizontalContainer.addView(view);
			// With an odd count the last item stays alone in its row, which is added before the
			// loop ends. With 3 items, items 0 and 1 fill a row added below, and item 2 meets this
			// check.
			if(productBeansList.size()%2!=0&&i==productBeansList.size() - 1){
				gridLikeLayout.addView(horizontalContainer, horizontalParams);
				break;
			}
			// A full pair adds the row, and a new row with weight sum 2 takes the next items; with
			// zero products the loop never runs and the grid stays empty.
			if (horizontalContainer.getChildCount() == 2) {
				gridLikeLayout.addView(horizontalContainer, horizontalParams);
				horizontalContainer = new LinearLayout(getApplicationContext());
				horizontalContainer.setWeightSum(2);
			}
		}	
	}

	@Override
	public void onResume(){
		super.onResume();		
		// bubbleText is null until page 1 has been instantiated. Otherwise the cart count is
		// refreshed on return from another screen.
		if(bubbleText!=null){
			bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
		}	
		// Returning to the screen always shows the list page.
		viewPager.setCurrentItem(1);
	}
}
