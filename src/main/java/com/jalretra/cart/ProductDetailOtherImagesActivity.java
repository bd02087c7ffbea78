/*
 * Shows a product's extra images inside a two-page outer pager: page 0 is built by
 * getExpandableView and page 1 is the gallery screen. onCreate reads the image list from the
 * intent, sets the adapter and starts on page 1. When the pager builds page 1, ViewPagerAdapter
 * inflates the gallery, stores its views in the activity's fields, wires the header buttons, and
 * fills both a thumbnail strip and an inner image pager from that one list. Tapping a thumbnail
 * moves the inner pager to the same index. Touch listeners keep the outer pager from taking swipes
 * meant for the strip or the inner pager.
 */
package com.jalretra.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailOtherImagesActivity extends OpenCartBaseActivity{

	/**
	 * Created in onCreate and shared by the inner pager's pages; the thumbnail strip makes its own
	 * loader instead.
	 */
	ImageLoader imageLoader;
	
	/**
	 * These view fields stay null until the pager builds page 1, because instantiateItem is the
	 * only place that assigns them.
	 */
	View background;
	ViewPagerAdapter adapter;
	
	List<ProductBean> otherImagesList;
	
	TextView bubbleText;
	ImageView logo ,menu,addCart,close,leftArrowImage,rightArrowImage;
	ViewPager  otherImagesViewPager;
	LinearLayout horizontalImagesLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new ViewPagerAdapter();
		
		// The extra must be present: instantiateItem passes this list straight to the strip and
		// the inner adapter, and both call size() on it.
		otherImagesList = (ArrayList<ProductBean>)getIntent().getSerializableExtra("other_images_list");
		
		imageLoader = new ImageLoader(getApplicationContext(), null);
		
		// The list is read before the adapter is attached, so it is already set when the pager
		// builds its pages.
		viewPager.setAdapter(adapter);
		// Starts on the gallery page, so the menu page is reached by swiping back or by the menu
		// button.
		viewPager.setCurrentItem(1);
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Null when onResume runs before page 1 has been built; otherwise this refreshes the count
		// after returning from another screen.
		if(bubbleText != null){
			bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
		}
		
	}

	//-------------------------inner classes--------------------------------------------------
	
	class ViewPagerAdapter extends BaseViewPagerAdapter{
		@Override
		public Object instantiateItem(View collection, int position) {
			View view = null;
			if (position == 0) {
				// first page is the expandable menu
				view = getExpandableView();
			} else {

				// Every gallery view is inflated fresh, and the activity fields below are
				// overwritten with the newest page's views.
				view = getLayoutInflater().inflate(R.layout.product_detail_other_images_layout, null, false);

				background = view.findViewById(R.id.product_detail_other_images_background);


				// Any failure to read or parse the stored color string is swallowed, so the
				// layout's own background stays in place.
				try{
					background.setBackgroundColor(Color.parseColor(OpenCartPreferenceUtils.getBackgroundColor(ProductDetailOtherImagesActivity.this)));
				}catch(Throwable t){

				}

				bubbleText = (TextView) view.findViewById(R.id.product_detail_other_images_cart_bubble);

				logo = (ImageView) view.findViewById(R.id.product_detail_other_images_logo);
				menu = (ImageView) view.findViewById(R.id.product_detail_other_images_menu);
				addCart = (ImageView) view.findViewById(R.id.product_detail_other_images_cart);
				close = (ImageView) view.findViewById(R.id.product_detail_other_images_close);
				leftArrowImage = (ImageView) view.findViewById(R.id.product_detail_other_images_left_arrow_image);
				rightArrowImage = (ImageView) view.findViewById(R.id.product_detail_other_images_right_arrow_image);
				otherImagesViewPager = (ViewPager) view.findViewById(R.id.product_detail_other_images_view_pager);
				horizontalImagesLayout = (LinearLayout) view.findViewById(R.id.product_detail_other_images_horizontal_layout);
			
				bubbleText.setText(OpenCartPreferenceUtils.getTotalCartItems(getApplicationContext()));
				
				// The banner is loaded into the logo only when a non-empty banner URL is stored;
				// otherwise the logo keeps its layout image.
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getBannerImage(ProductDetailOtherImagesActivity.this))){
					logo.setTag(OpenCartPreferenceUtils.getBannerImage(ProductDetailOtherImagesActivity.this));
					imageLoader.DisplayImage(OpenCartPreferenceUtils.getBannerImage(ProductDetailOtherImagesActivity.this), logo);
				}
				
				close.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						OpenCartUtils.hideSoftKeyboard(ProductDetailOtherImagesActivity.this);
						finish();
					}
					
				});
				
				addCart.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// The cart opens only when a customer id is stored; with an empty id the
						// user gets a toast and stays on this screen.
						if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext()))){
							Intent i = new Intent(getApplicationContext(), InCartListActivity.class);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						}else{
							Toast.makeText(getApplicationContext(), "Please Login First", Toast.LENGTH_SHORT).show();
						}
						
					}
					
				});
				
				List<String> otherImagesUrlList = new ArrayList<String>();
				otherImagesUrlList.add("http://203.0.113.10:8080//opencart//image//cache//data//ne3-300x300.jpg");
				otherImagesUrlList.add("http://203.0.113.10:8080//opencart//image//cache//data//CleopatraMod-300x300.jpg");
				otherImagesUrlList.add("http://203.0.113.10:8080//opencart//image//cache//data//br3-300x300.jpg");
				otherImagesUrlList.add("http://203.0.113.10:8080//opencart//image//cache//data//e1-300x300.jpg");
				otherImagesUrlList.add("http://203.0.113.10:8080//opencart//image//cache//data//dr2-300x300.jpg");
				
				// The strip and the inner pager take the same list, so thumbnail i and inner page
				// i show the same image, which is what makes the thumbnail taps line up.
				initImagesHorizontalLayout(otherImagesList);
				otherImagesViewPager.setAdapter(new OtherImagesAdapter(otherImagesList));
				
				logo.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), LandingActivity.class);
						// If LandingActivity is already in the task, CLEAR_TOP removes the
						// activities above it instead of stacking a second copy.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					
				});
				
				horizontalImagesLayout.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Asks the parents, including the outer pager, not to intercept this
						// gesture; returning false still lets the strip scroll.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
					
				});
				
				// Same as the strip: swipes on the inner pager flip its images instead of flipping
				// the outer pager to the menu page.
				otherImagesViewPager.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
					
				});
				
				menu.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// collection is the outer pager, so the button flips between the gallery
						// (1) and the menu (0).
						if(((ViewPager)collection).getCurrentItem()==1)
							((ViewPager)collection).setCurrentItem(0);
						else
							((ViewPager)collection).setCurrentItem(1);
					}
					
				});
				
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			((ViewPager) collection).addView(view, 0);

			// The view itself is the key object, matching an identity check in the base adapter.
			return (view);

		}
	}
	
     /**
      * Rebuilds the thumbnail strip from the list, adding one image child and then one separator
      * child per entry, so 4 entries give 8 children.
      */
     void initImagesHorizontalLayout(List<ProductBean> otherImagesUrlList){
		
		// Each thumbnail is an 80 dp square, converted to pixels for this device's density.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(80,  getApplicationContext()), 
				(int)OpenCartUtils.convertDpToPixel(80,  getApplicationContext()));
		
		LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams((int)OpenCartUtils.convertDpToPixel(5,  getApplicationContext()), 
				ViewPager.LayoutParams.MATCH_PARENT);
		
		// Clears earlier children so that a second build does not double the strip.
		horizontalImagesLayout.removeAllViews();
		
		ImageLoader imageLoader = new ImageLoader(getApplicationContext(), null);
		
		// The arrows appear only when there are more than three images, so 4 shows them and 3
		// hides them.
		if(otherImagesUrlList.size()>3){
			leftArrowImage.setVisibility(View.VISIBLE);
			rightArrowImage.setVisibility(View.VISIBLE);
		}else{
			leftArrowImage.setVisibility(View.GONE);
			rightArrowImage.setVisibility(View.GONE);
		}
		
		for(int i=0;i<otherImagesUrlList.size();i++){
			View view = getLayoutInflater().inflate(R.layout.other_products_horizonatl_list_item_layout, null, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.others_products_horizontal_list_item_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(otherImagesUrlList.get(i).getProductImageUrl());
			imageLoader.DisplayImage(otherImagesUrlList.get(i).getProductImageUrl(), imageView);
			// A final copy of the loop index, so each listener keeps its own position and not the
			// loop's last value.
			final int pos = i;
			imageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					otherImagesViewPager.setCurrentItem(pos);
				}
		});
		
			// A 5 dp transparent view after each thumbnail gives the gap between them.
			View sepratorView = new View(getApplicationContext());
			sepratorView.setBackgroundColor(Color.TRANSPARENT);
			
		horizontalImagesLayout.addView(view, layoutParams);
		horizontalImagesLayout.addView(sepratorView, separtorLayoutParams);
		}
	}
	
	/**
	 * Inner pager adapter that gives each list entry one full-size ImageView, built on demand.
	 */
	public class OtherImagesAdapter extends PagerAdapter {

		List<ProductBean> otherImagesUrlList ;
		
		public OtherImagesAdapter(List<ProductBean> otherImageList) {
			otherImagesUrlList = otherImageList;
		}

		@Override
		public int getCount() {
			return otherImagesUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the key, so plain identity matches a
			// page to its view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page's view when the pager drops it, so only the pages the pager keeps
			// stay attached.
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ProductDetailOtherImagesActivity.this);
			imageView.setBackgroundResource(R.drawable.borders_background);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The tag holds the same URL that is handed to the loader for this view.
			imageView.setTag(otherImagesUrlList.get(position).getProductImageUrl());
			imageLoader.DisplayImage(otherImagesUrlList.get(position).getProductImageUrl(), imageView);
			
			container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return imageView;
		}

	}
}
