/*
 * Shows the signed-in shopper's wish list as the second page of a two-page pager whose first page
 * is the shared expandable menu view. Each onResume starts FetchWishListTask, which loads products
 * and labels in the background and hands them to initVerticalList. initVerticalList writes into
 * the views the pager adapter captured when it built page 1, so that page must exist before a
 * fetch finishes. Tapping a row opens the product's details. Confirming a row's close button runs
 * RemoveWishlistItemTask, which re-fetches the list and shows the server's reply.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class WishListActivity extends OpenCartBaseActivity{

	ViewPagerAdapter adapter;
	ImageLoader imageLoader;
	LinearLayout verticalListLikeLayout;
	ImageView logo,menu;
	TextView totalItemsText;
	View background;
	List <ProductBean> productBeansList;
	LanguageBean wishListLanguageBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getApplicationContext(),null);
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		// Page 1 is the wish list page built by ViewPagerAdapter, so the activity opens on the
		// list rather than on the menu at page 0.
		viewPager.setCurrentItem(1);
	}
	
	public void onResume()
	{
		super.onResume();
		// Fetching here rather than in onCreate reloads the list whenever the activity returns to
		// the foreground, for example after the user goes back from a product's detail screen.
		FetchWishListTask task = new FetchWishListTask();
		task.execute();
	}
	
	/**
	 * Rebuilds the whole list from the given products: it sets the count header, then adds one row
	 * plus one separator per product. The click handlers capture this parameter, not the field of
	 * the same name, so each row refers to the list it was built from.
	 */
	private void initVerticalList(final List<ProductBean> productBeansList)
	{
		View view=null;
		// Rows are 105dp and separators 5dp, converted to pixels and truncated to whole pixels by
		// the int cast.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)OpenCartUtils.convertDpToPixel(105, this));
		android.widget.LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)OpenCartUtils.convertDpToPixel(5, this));
		
		// Only the fallback text differs between branches: three products give "Wishlist (3
		// items)", while one or zero give "Wishlist (1 item)" or "Wishlist (0 item)". When the
		// language bean has both words, both branches print those words around the count.
		if(productBeansList.size()>1)
		{
			if(wishListLanguageBean!=null &&!OpenCartUtils.isEmptyString(wishListLanguageBean.getWishList()) && !OpenCartUtils.isEmptyString(wishListLanguageBean.getItems()))
				totalItemsText.setText(wishListLanguageBean.getWishList()+" ("+productBeansList.size()+" "+wishListLanguageBean.getItems()+")");
			else 
				totalItemsText.setText("Wishlist ("+productBeansList.size()+" items)");
		}
		else {
			if(wishListLanguageBean!=null && !OpenCartUtils.isEmptyString(wishListLanguageBean.getWishList()) && !OpenCartUtils.isEmptyString(wishListLanguageBean.getItems()))
				totalItemsText.setText(wishListLanguageBean.getWishList()+" ("+productBeansList.size()+" "+wishListLanguageBean.getItems()+")");
			else 
				totalItemsText.setText("Wishlist ("+productBeansList.size()+" item)");
		}
		// Clearing first keeps a re-fetch after onResume or after a removal from appending a
		// second copy of every row.
		verticalListLikeLayout.removeAllViews();
		for(int i=0;i<productBeansList.size();i++)
		{
			view= getLayoutInflater().inflate(R.layout.wish_list_item_layout, null, false);
			final ImageView imageView = (ImageView)view.findViewById(R.id.wish_list_item_image);
			final ImageView closeBtn = (ImageView)view.findViewById(R.id.wish_list_item_close);
			final TextView modelText = (TextView)view.findViewById(R.id.wish_list_item_model_text);
			final TextView stockText = (TextView)view.findViewById(R.id.wish_list_item_stock_text);
			final TextView nameValueText = (TextView)view.findViewById(R.id.wish_list_item_name);
			final TextView priceValueText = (TextView)view.findViewById(R.id.wish_list_item_price);
			final TextView modalValueText = (TextView)view.findViewById(R.id.wish_list_item_model_value);
			final TextView stockValueText = (TextView)view.findViewById(R.id.wish_list_item_stock_value);
			// Products without an image URL keep the layout's default image.
			if(!OpenCartUtils.isEmptyString(productBeansList.get(i).getProductImageUrl()))
			{
				imageView.setTag(productBeansList.get(i).getProductImageUrl());
				imageLoader.DisplayImage(productBeansList.get(i).getProductImageUrl(), imageView);
			}
			try {
			
				// The name is treated as URL-encoded: URLDecoder turns '+' into a space and %xx
				// sequences into UTF-8 characters, and the replacements below then undo the HTML
				// entities.
				String decodedString = URLDecoder.decode(productBeansList.get(i).getProductName(), "UTF-8");
				String finalDecodedString = ""; 
				// Order matters here. "&amp;" is decoded after the other entities, so
				// "Silk &amp; Wool" becomes "Silk & Wool" and "&amp;lt;" becomes "&lt;", not "<".
				finalDecodedString = decodedString.replaceAll("&nbsp;", " ");
				finalDecodedString = finalDecodedString.replaceAll("&lt;", "<");
				finalDecodedString = finalDecodedString.replaceAll("&gt;", ">");
				finalDecodedString = finalDecodedString.replaceAll("&quot;", "\"");
				finalDecodedString = finalDecodedString.replaceAll("&amp;", "&");
				
				nameValueText.setText(finalDecodedString);
			} catch (UnsupportedEncodingException e) {
				// If decoding throws, the raw, still-encoded name is shown instead.
				nameValueText.setText(productBeansList.get(i).getProductName());
				e.printStackTrace();
			}
			try
			{
				// If the stored price colour cannot be parsed, parseColor throws before the text
				// is set. The catch then shows the unrounded price with the default colour, with
				// the currency prepended directly and no space between them.
				priceValueText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(this)));
				priceValueText.setText(productBeansList.get(i).getCurrency()+OpenCartUtils.roundToDecimalPlaces(productBeansList.get(i).getProductPrice()));
			}catch (Throwable e) {
				e.printStackTrace();
				priceValueText.setText(productBeansList.get(i).getCurrency()+productBeansList.get(i).getProductPrice());
			}
			modalValueText.setText(productBeansList.get(i).getProductCode());
			stockValueText.setText(productBeansList.get(i).getProductStockStatus());
			
			
			// The "Model:" and "Stock:" captions are only replaced when the language bean supplies
			// them; otherwise the layout's own text stays.
			if(wishListLanguageBean!=null && !OpenCartUtils.isEmptyString(wishListLanguageBean.getModel()))
				modelText.setText(wishListLanguageBean.getModel()+":");
			if(wishListLanguageBean!=null && !OpenCartUtils.isEmptyString(wishListLanguageBean.getStock()))
				stockText.setText(wishListLanguageBean.getStock()+":");

			// A final copy of the loop index is needed because the anonymous listeners below
			// cannot capture the changing loop variable.
			final int pos = i;
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(getApplicationContext(), ProductDetailActivity.class);
					i.putExtra("menu_bean", menuBean);
					i.putExtra("language_bean", languageBean);
					i.putExtra("product_name", productBeansList.get(pos).getProductName());
					i.putExtra("product_id", productBeansList.get(pos).getProductId());
					startActivity(i);
				}
			});
			
			closeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Ask before removing this product from the wish list
					AlertDialog.Builder alert = new AlertDialog.Builder(WishListActivity.this);
					alert.setMessage("Remove this Product from Wish List?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The product id is read when the user confirms, from the list
							// captured when the row was built. After the removal task finishes it
							// triggers a fresh fetch, which rebuilds every row.
							RemoveWishlistItemTask removeWishlistItemTask = new RemoveWishlistItemTask(productBeansList.get(pos).getProductId());
							removeWishlistItemTask.execute();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.show();
				}
			});
			
			View sepratorView = new View(this);
			// Rows carry their index as a string tag, for example "2" for the third product, while
			// separators get an empty-string tag.
			view.setTag(""+pos);
			sepratorView.setTag("");
			try
			{
				// The separator uses the configured background colour and falls back to a fixed
				// colour when the stored value cannot be parsed.
				sepratorView.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(this)));
			}
			catch (Throwable e) {
				sepratorView.setBackgroundColor(Color.parseColor("#d5cfca"));
			}
			
			// Each product adds two children, so three products give six children and 3 × (105 +
			// 5) = 330dp of content before pixel conversion.
			verticalListLikeLayout.addView(view, params);
			verticalListLikeLayout.addView(sepratorView,separtorLayoutParams);
		}
		
		double totalPrice=0;
		for(int i=0;i<productBeansList.size();i++){
			
			totalPrice+=productBeansList.get(i).getTotalPrice();
		}
	}
	/**
	 * Builds two kinds of page: position 0 is the expandable view from the base activity, and any
	 * other position is the wish list page. Building the list page reassigns the shared view
	 * fields that initVerticalList fills.
	 */
	class ViewPagerAdapter extends BaseViewPagerAdapter
	{
		@Override
		public Object instantiateItem(final View collection, int position) {
			View view =null;
			if(position==0)
			{
				view = getExpandableView();
			}
			else
			{
				view = getLayoutInflater().inflate(R.layout.wish_list_layout,null, false);
				background = view.findViewById(R.id.wish_list_background);
				try {
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(WishListActivity.this)));
				} catch (Throwable e) {}
				verticalListLikeLayout = (LinearLayout)view.findViewById(R.id.wish_list_like_layout);
				totalItemsText = (TextView)view.findViewById(R.id.wish_list_total_items);
				logo = (ImageView)view.findViewById(R.id.wish_list_logo);
				menu = (ImageView)view.findViewById(R.id.wish_list_menu);
				
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(WishListActivity.this)))
				{
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(WishListActivity.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(WishListActivity.this), logo);
				}
				
				logo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(getApplicationContext(), LandingActivity.class);
						// CLEAR_TOP finishes any activities stacked above an existing
						// LandingActivity in the task, so the logo returns to it instead of piling
						// a new copy on top.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			startActivity(i);
					}
				});
				
				menu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The menu button toggles between the list page and the menu page 0.
						if (((ViewPager)collection).getCurrentItem()==1) {
							((ViewPager)collection).setCurrentItem(0);
						}
						else {
							((ViewPager)collection).setCurrentItem(1);
						}
					}
				});
				
		    	/* Let the page fill the pager */
		    	view.setLayoutParams(new ViewGroup.LayoutParams(
		    			ViewGroup.LayoutParams.MATCH_PARENT,
		    			ViewGroup.LayoutParams.MATCH_PARENT));
			}
	         ((ViewPager)collection).addView(view,0);
			return view;
		}
	
	}
	
	/**
	 * Shows a progress dialog, loads the wish list off the main thread, and then rebuilds the rows
	 * on the main thread. The result array is read by position: index 1 holds the products and
	 * index 2 the labels.
	 */
	class FetchWishListTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		 public void onPreExecute() {
		        progressDialog = ProgressDialog.show(WishListActivity.this, "Fetching Data","Please Wait");
		 }
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.wishList(WishListActivity.this);
		}
		@Override
		public void onPostExecute(Object[] result) {
			// The dialog is dismissed before the list is rebuilt.
			progressDialog.cancel();
			productBeansList = (List<ProductBean>) result[1];
			wishListLanguageBean = (LanguageBean) result[2];
			
			initVerticalList(productBeansList);
		}
	}
	
	/**
	 * Removes one product by the id fixed at construction, then starts a fresh FetchWishListTask
	 * so the shown list matches the server.
	 */
	class RemoveWishlistItemTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		String productId;

		public RemoveWishlistItemTask(String productId) {
			this.productId = productId;
		}
		
		@Override
		 public void onPreExecute() {
		        progressDialog = ProgressDialog.show(WishListActivity.this, "Removing Item","Please Wait");
		 }
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.removeWishListItem(getApplicationContext(), productId);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String resposne = (String) result[1];
			// The re-fetch starts whatever the outcome, before the reply dialog is shown, so its
			// own progress dialog runs alongside the reply.
			FetchWishListTask task = new FetchWishListTask();
			task.execute();
			OpenCartUtils.showDialog(WishListActivity.this, ""+resposne);
		}
	}
}
