/*
 * Shows one category's products as a two-column grid on page 1 of the base class's view pager,
 * with page 0 holding the base class's expandable view. Above the grid sit a strip of option,
 * brand and filter chips, a strip of sub-category chips, a sort list and a search box.
 * `instantiateItem` inflates page 1 and stores its views in fields, and `onResume` then starts
 * `FetchProductsTask`, whose result fills the chip strip, the sort labels and the grid. Chips open
 * `CategoryOptionsListActivity` with request code 1, and `onActivityResult` runs the filter tasks
 * on the returned selections. All tasks share `sortOrder`, `toFilterIdsList`, `isListData` and
 * `isCategoryFetch`, and read them when they run.
 */
package com.jalretra.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.carts.beans.BrandsBean;
import com.open.carts.beans.FilterBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.MenuBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid and chip builders use view fields that are set only when page 1 is instantiated, and
 * they use `productListLanguageBean`, which is set only by a finished `FetchProductsTask`.
 */
public class ProductListActivity extends OpenCartBaseActivity {
	LinearLayout gridLikeLayout,subCategoriesHorizontalLinearLayout,optionsHorizontalLinearLayout;
	ListView sortOptionsList;
	FrameLayout subCategoriesHorizontalFrameLayout;
	ViewPagerAdapter adapter;
	List<BrandsBean> attributesBeansList;
	View background;
	TextView sortByText,categoryNameText,resultsCountText,bubbleText;
	EditText searchEditText;
	ImageLoader imageLoader;
	MenuBean.Category category;
	ImageView logo,subCategoriesListLeftArrowImage,subCategoriesListRightArrowImage,optionListRightArrowImage,optionListLeftArrowImage,cart,menu,searchIcon;
	/**
	 * `toFilterIdsList` holds the option selections that came back from the options screen. It is
	 * sent to that screen as the "options" extra and to `getFilterProducts`.
	 */
	List<OptionBean> optionsBeansList,toFilterIdsList;
	List<BrandsBean> brandsBeansList;
	List<ProductBean> productBeansList;
	List<String>optionsIdsList;
	/**
	 * "0" means no sort has been chosen. Picking the sort row at position p sets this to p+1, so
	 * the third row, "Price (Low > High)", gives "3".
	 */
	String sortOrder = "0",categoryName,categoryId;
	LanguageBean productListLanguageBean;
	List<FilterBean> filterBeansList,filterBeanList,toFilterBeanIdsList;
	/**
	 * Only `isListData` gets the explicit `false`; `isCategoryFetch` is set in `onCreate`.
	 * `isCategoryFetch` decides whether `onResume` reloads the category. `isListData` is false
	 * while search results are shown, and it is then used to restore the list.
	 */
	boolean isCategoryFetch,isListData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter must exist before it is set on the pager, because setting it makes the pager
		// instantiate pages that fill the view fields.
		adapter = new ViewPagerAdapter ();
		toFilterIdsList = new ArrayList<OptionBean>();
		imageLoader = new ImageLoader(getApplicationContext(), null);
		isCategoryFetch = true;
		viewPager.setAdapter(adapter);
		// Page 1 is the product page and page 0 is the base class's expandable view.
		viewPager.setCurrentItem(1);
		sortOrder = "0";
		// Only the name and id are read here; the `MenuBean.Category` with its sub-categories is
		// read from the "category" extra when page 1 is built.
		categoryName = getIntent().getStringExtra("category_name");
		categoryId = getIntent().getStringExtra("category_id");
	}

	@Override
	public void onResume()  {
		super.onResume();
		// `bubbleText` stays null until page 1 has been inflated, so the cart count is refreshed
		// only once the page exists.
		if(bubbleText != null)
			bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));

		// `onActivityResult` clears this flag before `onResume` runs, so coming back from the
		// options screen does not overwrite the filtered grid with the whole category.
		if(isCategoryFetch) {
			FetchProductsTask fetchProductsTask = new FetchProductsTask(categoryId);
			fetchProductsTask.execute();
		}
		viewPager.setCurrentItem(1);
	} 

	/**
	 * Rebuilds the chip strip from scratch. Each chip is 100dp by 40dp and is followed by a 1dp
	 * white separator.
	 */
	void initProductsOptions(final List<OptionBean>optionsBeansList,final List<BrandsBean>brandsBeansList,final List<FilterBean>filterBeansList) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(100, getApplicationContext()), (int)OpenCartUtils.convertDpToPixel(40, getApplicationContext()));
		LinearLayout.LayoutParams serpartorLayoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(1, getApplicationContext()), LinearLayout.LayoutParams.MATCH_PARENT);
		optionsHorizontalLinearLayout.removeAllViews();
		// An "All" entry with id "##" is inserted at index 0 of the list passed in, so that list
		// itself gains the entry.
		OptionBean optionBean = new OptionBean();
		if(!OpenCartUtils.isEmptyString(productListLanguageBean.getAll())) {
			optionBean.setName(productListLanguageBean.getAll());
			optionBean.setId("##");
			
		}else {
			optionBean.setName("All");
			optionBean.setId("##");
		}
		optionsBeansList.add(0, optionBean);
		// The arrows appear when there are more than two chips: the options including "All", one
		// chip if there are any brands, and one chip per filter group. For example, "All" plus one
		// option with no brands and no filters makes 2 and the arrows are hidden; adding brands
		// makes 3 and they are shown.
		if(optionsBeansList.size()+(brandsBeansList.size()>0?1:0)+filterBeansList.size()>2) {
			optionListLeftArrowImage.setVisibility(View.VISIBLE);
			optionListRightArrowImage.setVisibility(View.VISIBLE);
		}else {
			optionListLeftArrowImage.setVisibility(View.GONE);
			optionListRightArrowImage.setVisibility(View.GONE);
		}
		for(int i=0;i<optionsBeansList.size();i++) {
			View childView = getLayoutInflater().inflate(R.layout.open_cart_horizontal_list_item_layout, null, false);
			final TextView text = (TextView)childView.findViewById(R.id.horizontal_list_item_text);
			text.setText(optionsBeansList.get(i).getName());
			View sepratorView=new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			optionsHorizontalLinearLayout.addView(childView, layoutParams);
			optionsHorizontalLinearLayout.addView(sepratorView,serpartorLayoutParams);		
			final int pos = i;
			childView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// "All" drops every selection and the sort, then reloads the plain category,
					// which also rebuilds this strip.
					if(optionsBeansList.get(pos).getId().equals("##"))
					{
						toFilterIdsList.clear();
						sortOrder = "0";
						FetchProductsTask fetchProductsTask = new FetchProductsTask(categoryId);
						fetchProductsTask.execute();
					}
					else if(!optionsBeansList.get(pos).getId().equalsIgnoreCase("##")) {
						// Request code 1 routes the picker's answer into `onActivityResult`. The
						// current selections go along so the picker can start from them.
						Intent intent = new Intent(getApplicationContext(),CategoryOptionsListActivity.class);
						intent.putExtra("category_id", categoryId);
						intent.putExtra("option_name", optionsBeansList.get(pos).getName());
						intent.putExtra("option_id", optionsBeansList.get(pos).getId());
						intent.putExtra("options", (ArrayList)toFilterIdsList);
						intent.putExtra("language_bean",productListLanguageBean);
						startActivityForResult(intent, 1);
					}
				}
			});
		}
		
		// All brands share one chip. The picker gets the whole brand list with "attributes" set to
		// false.
		if(brandsBeansList != null && brandsBeansList.size() > 0) {
			View childView = getLayoutInflater().inflate(R.layout.open_cart_horizontal_list_item_layout, null, false);
			final TextView text = (TextView)childView.findViewById(R.id.horizontal_list_item_text);
			if(!OpenCartUtils.isEmptyString(productListLanguageBean.getBrand())) {
				text.setText(productListLanguageBean.getBrand());
			}else {
				text.setText("Brands");
			}
			childView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),CategoryOptionsListActivity.class);
					intent.putExtra("brands", (ArrayList)brandsBeansList);
					intent.putExtra("options", (ArrayList)toFilterIdsList);
					intent.putExtra("category_id",categoryId);
					intent.putExtra("attributes", false);
					intent.putExtra("language_bean",productListLanguageBean);
					startActivityForResult(intent, 1);
				}
			});
			View sepratorView=new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			optionsHorizontalLinearLayout.addView(childView, layoutParams);
			optionsHorizontalLinearLayout.addView(sepratorView,serpartorLayoutParams);
		}
		
		if(filterBeansList != null && filterBeansList.size() > 0) {
			// There is one chip per filter group. Each chip sends the whole filter list plus the
			// group id of the tapped entry, and no language bean.
			for(int i=0;i<filterBeansList.size();i++) {
				View childView = getLayoutInflater().inflate(R.layout.open_cart_horizontal_list_item_layout, null, false);
				RelativeLayout layout = (RelativeLayout)childView.findViewById(R.id.horizontal_list_item_relative_layout);
				final TextView filterText = (TextView)childView.findViewById(R.id.horizontal_list_item_text);
				filterText.setText(filterBeansList.get(i).getName());
				final int pos = i;
				childView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),CategoryOptionsListActivity.class);
						intent.putExtra("filter_bean", (ArrayList)filterBeansList);
						intent.putExtra("category_id",categoryId);
						intent.putExtra("options", (ArrayList)toFilterIdsList);
						intent.putExtra("filter_group_id", filterBeansList.get(pos).getFilterGroupId());
						startActivityForResult(intent, 1);
					}
				});
				View sepratorView=new View(getApplicationContext());
				sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
				optionsHorizontalLinearLayout.addView(childView, layoutParams);
				optionsHorizontalLinearLayout.addView(sepratorView,serpartorLayoutParams);
			}
		}
	}

	/**
	 * Clears the grid and refills it with rows of at most two product cards, then sets the results
	 * count.
	 */
	void initProductsGrid(List<ProductBean>productBeansList) {
		LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout horizontalContainer = new LinearLayout(getApplicationContext());
		horizontalContainer.setWeightSum(2);
		gridLikeLayout.removeAllViews();
		// Every branch sets the same text: the count followed by the language bean's results
		// label, so 5 products gives "5" plus that label.
		if(productBeansList.size() > 1) {
			if(!OpenCartUtils.isEmptyString(productListLanguageBean.getResultss())) {
				resultsCountText.setText(productBeansList.size()+productListLanguageBean.getResultss());
			}else {
				resultsCountText.setText(productBeansList.size()+productListLanguageBean.getResultss());
			}
		}else {
			resultsCountText.setText(productBeansList.size()+productListLanguageBean.getResultss());
		}
		for(int i=0;i<productBeansList.size();i++) {
			View view = getLayoutInflater().inflate(R.layout.product_list_item_layout, null, false);
			TextView name = (TextView)view.findViewById(R.id.product_list_item_name);
			TextView price = (TextView)view.findViewById(R.id.product_list_item_price);
			ImageView imageView = (ImageView)view.findViewById(R.id.product_list_item_image);
			RatingBar ratingBar = (RatingBar)view.findViewById(R.id.product_list_item_rating);
			try {
				// The name is URL-decoded as UTF-8 before the entity replacement, so "+" and
				// %-escapes turn into characters. If UTF-8 is rejected, the raw name is shown.
				String data = java.net.URLDecoder.decode(productBeansList.get(i).getProductName(),"UTF-8");
				// &nbsp;, &lt;, &gt; and &quot; become their characters, and "&amp;" last
				// becomes "&".
				data = data.replaceAll("&nbsp;", " ").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
				name.setText(data);
			} catch (UnsupportedEncodingException e) {
				name.setText(productBeansList.get(i).getProductName());
				e.printStackTrace();
			}
			try {
				// If rounding or the stored colour fails, the raw price is shown with the same currency
				// prefix, in the default price colour.
				price.setText(productBeansList.get(i).getCurrency()+OpenCartUtils.roundToDecimalPlaces(productBeansList.get(i).getProductPrice()));
				price.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(this)));
			}catch (Throwable e) {
				e.printStackTrace();
				price.setText(productBeansList.get(i).getCurrency()+productBeansList.get(i).getProductPrice());
				price.setTextColor(getResources().getColor(R.color.price));
			}

			ratingBar.setRating(productBeansList.get(i).getProductRating());
			
			// The URL is rebuilt through the multi-argument URI constructor, which quotes
			// characters that are illegal there, so a path "/image/red shoe.jpg" becomes
			// "/image/red%20shoe.jpg". The tag holds the same string that is handed to the loader.
			// On a parse failure the image view keeps its layout default.
			if(!OpenCartUtils.isEmptyString(productBeansList.get(i).getProductImageUrl())) {
				try {
					String urlStr=productBeansList.get(i).getProductImageUrl();
					URL url = new URL(urlStr);
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), 
					    url.getHost(), url.getPort(), url.getPath(), 
					    url.getQuery(), url.getRef());
					url = uri.toURL();
					imageView.setTag(url.toString());
					imageLoader.DisplayImage(url.toString(), imageView);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			final int pos = i;
			// The detail screen gets the base class's `menuBean` and `languageBean`, not the
			// list's own language bean, and CLEAR_TOP is added to the intent.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),ProductDetailActivity.class);
					intent.putExtra("menu_bean", menuBean);
					intent.putExtra("language_bean",languageBean );
					intent.putExtra("product_name", productBeansList.get(pos).getProductName());
					intent.putExtra("product_id", productBeansList.get(pos).getProductId());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			horizontalContainer.addView(view);
			// For an odd count, the last card always starts a fresh row, so its one-card row is
			// added here and the loop ends. With 3 products: i=1 fills and adds row one, i=2 adds
			// a row with one card. With 4 products, rows are added at i=1 and i=3. With 0
			// products, nothing is added.
			if(productBeansList.size()%2 != 0) {//handeling odd product items
				if(i==(productBeansList.size()-1)) {
					gridLikeLayout.addView(horizontalContainer,horizontalParams);
					break;
				}
			}																								
			// A full row is added and a new empty row is started. The even case reaches its last
			// row only through this check.
			if(horizontalContainer.getChildCount() == 2) {
				gridLikeLayout.addView(horizontalContainer,horizontalParams);
				horizontalContainer = new LinearLayout(getApplicationContext());
				horizontalContainer.setWeightSum(2);
			}
		}
	}

	/**
	 * Arrows appear only for more than three sub-categories, so with exactly 3 they are hidden.
	 */
	void initSubCategories() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(100, getApplicationContext()), (int)OpenCartUtils.convertDpToPixel(40, getApplicationContext()));
		LinearLayout.LayoutParams serpartorLayoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(1, getApplicationContext()), LinearLayout.LayoutParams.MATCH_PARENT);
		subCategoriesHorizontalLinearLayout.removeAllViews();
		if(category.getSubCategoriesList().size() > 3) {
			subCategoriesListLeftArrowImage.setVisibility(View.VISIBLE);
			subCategoriesListRightArrowImage.setVisibility(View.VISIBLE);
		}else {
			subCategoriesListLeftArrowImage.setVisibility(View.GONE);
			subCategoriesListRightArrowImage.setVisibility(View.GONE);
		}
		for(int i=0;i<category.getSubCategoriesList().size();i++) {
			View childView = getLayoutInflater().inflate(R.layout.open_cart_horizontal_list_item_layout, null, false);
			final TextView text = (TextView)childView.findViewById(R.id.horizontal_list_item_text);
			text.setText(category.getSubCategoriesList().get(i).getSubCategoryName());
			View sepratorView=new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			subCategoriesHorizontalLinearLayout.addView(childView, layoutParams);
			subCategoriesHorizontalLinearLayout.addView(sepratorView,serpartorLayoutParams);
			final int pos = i;
			childView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// A tapped sub-category opens a new list screen without a "category" extra, so
					// that screen hides its own sub-category strip.
					Intent intent = new Intent(getApplicationContext(),ProductListActivity.class);
					intent.putExtra("menu_bean", menuBean);
					intent.putExtra("language_bean", languageBean);
					intent.putExtra("category_name", category.getSubCategoriesList().get(pos).getSubCategoryName());
					intent.putExtra("category_id", category.getSubCategoriesList().get(pos).getSubCategoryId());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is cleared even when the picker is cancelled, so the next `onResume` keeps the
		// current grid either way.
		isCategoryFetch = false;
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case(1):
				// The returned lists replace the current selections outright, and their element
				// types are trusted through unchecked casts.
				toFilterIdsList = (List<OptionBean>)data.getSerializableExtra("options");
				toFilterBeanIdsList = (List<FilterBean>)data.getSerializableExtra("filter_bean");
				// The option-filter fetch runs only when options were returned and a "filter_bean"
				// extra is present. The filter-group fetch runs when filter beans were returned.
				// Both can start, and whichever finishes last sets the grid.
				if(toFilterIdsList.size() > 0 && toFilterBeanIdsList != null) {
					Log.e("List", toFilterIdsList.toString());
					FetchFilterProductsTask fetchFilterProductsTask = new FetchFilterProductsTask(categoryId);
					fetchFilterProductsTask.execute();
				}
				if(toFilterBeanIdsList != null && toFilterBeanIdsList.size() > 0) {
					Log.e("List", toFilterBeanIdsList.toString());
					FetchFilterProductsTask2 fetchFilterProductsTask2 = new FetchFilterProductsTask2(categoryId);
					fetchFilterProductsTask2.execute();
				}
				break;
			}
		}
	}

	class ViewPagerAdapter extends BaseViewPagerAdapter {

		@Override
		public Object instantiateItem(View collection, int position) {
			View view= null;
			if(position==0){
				view =getExpandableView();
			}
			else {
				view = getLayoutInflater().inflate(R.layout.product_list_layout, null, false);
				background = view.findViewById(R.id.product_list_background);
				// If the stored background colour cannot be parsed, the error is swallowed and the
				// layout's own background stays.
				try {
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(ProductListActivity.this)));
				} catch (Throwable t) {
					
				}
					
				optionsHorizontalLinearLayout = (LinearLayout)view.findViewById(R.id.product_list_options_horizontal_list_like_layout);
				subCategoriesHorizontalLinearLayout = (LinearLayout)view.findViewById(R.id.product_list_sub_categories_horizontal_list_like_layout);
				subCategoriesHorizontalFrameLayout = (FrameLayout)view.findViewById(R.id.product_list_sub_categories_horizontal_frame_layout);
				sortOptionsList = (ListView)view.findViewById(R.id.product_list_sort_options_list);
				bubbleText = (TextView)view.findViewById(R.id.product_list_cart_bubble);
				sortByText = (TextView)view.findViewById(R.id.product_list_sort_by);
				categoryNameText = (TextView)view.findViewById(R.id.product_list_category_name);
				resultsCountText = (TextView)view.findViewById(R.id.product_list_results_count);
				cart = (ImageView)view.findViewById(R.id.product_list_cart);
				logo = (ImageView)view.findViewById(R.id.product_list_logo);
				searchIcon = (ImageView)view.findViewById(R.id.product_list_search_icon);
				searchEditText = (EditText)view.findViewById(R.id.product_list_search_edittext);
				gridLikeLayout = (LinearLayout)view.findViewById(R.id.product_list_grid_like_layout);
				menu = (ImageView)view.findViewById(R.id.product_list_menu);
				optionListLeftArrowImage = (ImageView)view.findViewById(R.id.product_list_options_horizontal_list_arrows_left_image);
				optionListRightArrowImage = (ImageView)view.findViewById(R.id.product_list_options_horizontal_list_arrows_right_image);
				subCategoriesListLeftArrowImage = (ImageView)view.findViewById(R.id.product_list_sub_categories_horizontal_list_left_arrow_image);
				subCategoriesListRightArrowImage = (ImageView)view.findViewById(R.id.product_list_sub_categories_horizontal_list_right_arrow_image);
				if(!OpenCartUtils.isEmptyString(categoryName)) {
					categoryNameText.setText(categoryName);
				}
				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
				// The sub-category strip is shown only when the launching intent carried a
				// category with at least one sub-category.
				category = (MenuBean.Category) getIntent().getSerializableExtra("category");
				if(category != null && category.getSubCategoriesList().size() > 0) {
					subCategoriesHorizontalFrameLayout.setVisibility(View.VISIBLE);
					initSubCategories();
				}else {
					subCategoriesHorizontalFrameLayout.setVisibility(View.GONE);
				}
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(ProductListActivity.this))) {
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(ProductListActivity.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(ProductListActivity.this), logo);
				}
				logo.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),LandingActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}	
				});
				// Asking the parents not to intercept lets a horizontal drag scroll the chip strip
				// instead of switching pager pages. Returning false leaves normal touch handling
				// in place.
				optionsHorizontalLinearLayout.setOnTouchListener(new OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}	
				});
				subCategoriesHorizontalLinearLayout.setOnTouchListener(new OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}	
				});
				sortByText.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(sortOptionsList.getVisibility() == View.GONE){
							sortOptionsList.setVisibility(View.VISIBLE);
						}else{
							sortOptionsList.setVisibility(View.GONE);
						}
					}
				});
				cart.setOnClickListener(new OnClickListener() {	
					public void onClick(View v) {
						// The cart screen opens only when a customer id is stored; otherwise a
						// login prompt is shown.
						if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))) {
							Intent intent = new Intent(getApplicationContext(),InCartListActivity.class);
							intent.putExtra("language_bean", languageBean);
							intent.putExtra("menu_bean", menuBean);
							startActivity(intent);
						}else{
							OpenCartUtils.showDialog(ProductListActivity.this, "Please Login First");
						}
					}
				});
				// The first tap reveals the search box and the second hides it, and every tap
				// clears the text. On hiding, if search results are showing (`isListData` false),
				// the list is restored: the filtered list when selections or a sort exist, or else
				// the plain category.
				searchIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						searchEditText.setText("");
						if(searchEditText.getVisibility()==View.GONE){
							searchEditText.setVisibility(View.VISIBLE);
						}
						else {
							if(!isListData) {
								if((toFilterIdsList != null && toFilterIdsList.size() != 0) || !sortOrder.equals("0")) {
									FetchFilterProductsTask fetchFilterProductsTask = new FetchFilterProductsTask(categoryId);
									fetchFilterProductsTask.execute();
								}else {
									FetchProductsTask fetchProductsTask = new FetchProductsTask(categoryId);
									fetchProductsTask.execute();
								}
							}
							
							OpenCartUtils.hideSoftKeyboard(ProductListActivity.this);
							searchEditText.setVisibility(View.GONE);
						}
					}
				});
				sortOptionsList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						sortByText.setText((String)sortOptionsList.getAdapter().getItem(position));
						sortOptionsList.setVisibility(View.GONE);
						// Position 0 ("Name (A - Z)") gives "1", up to position 7 giving "8". The
						// filter fetch runs even when no options are selected.
						sortOrder = (position+1)+"";
						FetchFilterProductsTask fetchFilterProductsTask = new FetchFilterProductsTask(categoryId);
						fetchFilterProductsTask.execute();
					}
				});
				menu.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// The menu icon toggles between the product page and page 0.
						if(((ViewPager)collection).getCurrentItem() == 1){
							((ViewPager)collection).setCurrentItem(0);
						}else{
							((ViewPager)collection).setCurrentItem(1);
						}
					}
				});

				searchEditText.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the key-down of Enter acts. A non-blank trimmed query starts a
						// search; a blank one restores the list by the same rules as hiding the
						// search box. Returning false lets the edit text still handle the key.
						if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
							String searchString = searchEditText.getText().toString().trim();
							if(searchString !=null && searchString.length() != 0) {
								FetchSearchProductsTask fetchSearchProductsTask = new FetchSearchProductsTask(searchString);
								fetchSearchProductsTask.execute();
							}else {
								if(!isListData) {
									if((toFilterIdsList != null && toFilterIdsList.size() != 0) || !sortOrder.equals("0")) {
										FetchFilterProductsTask fetchFilterProductsTask = new FetchFilterProductsTask(categoryId);
										fetchFilterProductsTask.execute();
									}else {
										FetchProductsTask fetchProductsTask = new FetchProductsTask(categoryId);
										fetchProductsTask.execute();
									}
								}
							}
							OpenCartUtils.hideSoftKeyboard(ProductListActivity.this);
						}
						return false;
					}
				});
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
			}
			((ViewPager)collection).addView(view, 0);
			return view;
		}
		
	}
	/**
	 * Fetches the category filtered by `toFilterIdsList` and sorted by `sortOrder`. Both fields
	 * are read in the background when the task runs, not when it is created. Only the grid is
	 * rebuilt, and the chip strip and sort labels stay as they were.
	 */
	class FetchFilterProductsTask extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String categoryId;

		public FetchFilterProductsTask(String categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void onPreExecute() {
			// Marking list data as shown and clearing `isCategoryFetch` keeps a later resume from
			// replacing this filtered result.
			isListData = true;
			isCategoryFetch = false;
			// A stored "please wait" text replaces the default "Please Wait" whenever it is not
			// empty.
			String loadingString = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this)) ? "Please Wait" :OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this);
			progressDialog = ProgressDialog.show(ProductListActivity.this, "", loadingString);
		}

		@Override
		public Object[] doInBackground(String... arg0) {
			return OpenCartParsing.getFilterProducts(ProductListActivity.this,categoryId, sortOrder,toFilterIdsList);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Index 1 of the parser's result array holds the product list.
			productBeansList =(List<ProductBean>)result[1];
			initProductsGrid(productBeansList);
		}
	}
	/**
	 * Fetches the same way as `FetchFilterProductsTask`, but filters by the filter-group
	 * selections in `toFilterBeanIdsList` through `getFilterProducts2`.
	 */
	class FetchFilterProductsTask2 extends AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String categoryId;

		public FetchFilterProductsTask2(String categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void onPreExecute() {
			isListData = true;
			isCategoryFetch = false;
			String loadingString = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this)) ? "Please Wait" :OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this);
			progressDialog = ProgressDialog.show(ProductListActivity.this, "", loadingString);
		}

		@Override
		public Object[] doInBackground(String... arg0) {
			return OpenCartParsing.getFilterProducts2(ProductListActivity.this,categoryId, sortOrder,toFilterBeanIdsList);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			productBeansList =(List<ProductBean>)result[1];
			initProductsGrid(productBeansList);
		}
	}

	/**
	 * Loads the plain category. This is the only task that rebuilds the chip strip and the sort
	 * labels and sets `productListLanguageBean`.
	 */
	class FetchProductsTask extends  AsyncTask<String, String, Object[]> {
		ProgressDialog progressDialog;
		String categoryId;

		public FetchProductsTask(String categoryId) {
			this.categoryId = categoryId;
		}

		@Override
		public void onPreExecute() {
			isListData = true;
			// Setting this makes every later `onResume` reload the plain category until a filter
			// task or a picker result clears it.
			isCategoryFetch = true;
			String loadingString = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this)) ? "Please Wait" :OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this);
			progressDialog = ProgressDialog.show(ProductListActivity.this, "", loadingString);
		}

		@Override
		public Object[] doInBackground(String... arg0) {
		
			return OpenCartParsing.getCategoryProducts(ProductListActivity.this,categoryId);	
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// The result array holds the products at 1, options at 2, brands at 3, filter groups
			// at 4 and the language bean at 5.
			productBeansList =(List<ProductBean>)result[1];
			optionsBeansList = (List<OptionBean>) result[2];
			brandsBeansList = (List<BrandsBean>) result[3];
			productListLanguageBean = (LanguageBean) result[5];
			filterBeansList=(List<FilterBean>) result[4];
			if(!OpenCartUtils.isEmptyString(productListLanguageBean.getSortBy()))
				sortByText.setText(productListLanguageBean.getSortBy());
			// The eight labels are in a fixed order that matches `sortOrder` values 1 to 8. A
			// non-empty language value replaces each English default.
			sortOptionsList.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.sort_list_child_item_layout, R.id.sort_list_child_text, new String[]{
					OpenCartUtils.isEmptyString(productListLanguageBean.getName1())?"Name (A - Z)":productListLanguageBean.getName1(),
							OpenCartUtils.isEmptyString(productListLanguageBean.getName2()) ? "Name (Z - A)" : productListLanguageBean.getName2(),
									OpenCartUtils.isEmptyString(productListLanguageBean.getPrice1()) ? "Price (Low > High)" : productListLanguageBean.getPrice1(),
											OpenCartUtils.isEmptyString(productListLanguageBean.getPrice2()) ? "Price (High > Low)" : productListLanguageBean.getPrice2(),
													OpenCartUtils.isEmptyString(productListLanguageBean.getRating1()) ? "Rating (Highest)" : productListLanguageBean.getRating1(),
															OpenCartUtils.isEmptyString(productListLanguageBean.getRating2()) ? "Rating (Lowest)" : productListLanguageBean.getRating2(),
																	OpenCartUtils.isEmptyString(productListLanguageBean.getModel1()) ? "Model (A - Z)" : productListLanguageBean.getModel1(),
																			OpenCartUtils.isEmptyString(productListLanguageBean.getModel2()) ? "Model (Z - A)" : productListLanguageBean.getModel2(),}));
			// The strip goes first, and both builders need the language bean assigned just above.
			initProductsOptions(optionsBeansList, brandsBeansList,filterBeansList);
			initProductsGrid(productBeansList);
		}
	}

	/**
	 * Searches products by keyword. Its result replaces only the grid and marks the shown data as
	 * search results.
	 */
	class FetchSearchProductsTask extends AsyncTask<String, String, Object[]> {

		ProgressDialog progressDialog;
		String keyword;

		public FetchSearchProductsTask(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void onPreExecute() {
			// Clearing `isListData` makes closing the search box or an empty Enter restore the
			// category list. `isCategoryFetch` is left as it was, so a later resume may still
			// reload the category.
			isListData = false;
			String loadingString = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this)) ? "Please Wait" :OpenCartPreferenceUtils.getPleaseWait(ProductListActivity.this);
			progressDialog = ProgressDialog.show(ProductListActivity.this, "", loadingString);
		}

		@Override
		public Object[] doInBackground(String... arg0) {
			return OpenCartParsing.getSearchedProducts(ProductListActivity.this,keyword);
		}

		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Only the product list is taken from the result; the chip strip, sort labels and
			// filter selections stay unchanged.
			productBeansList =(List<ProductBean>)result[1];
			initProductsGrid(productBeansList);
		}
	}
}
