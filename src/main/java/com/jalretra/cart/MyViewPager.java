/*
 * Changes how this ViewPager decides who gets a horizontal drag. canScroll reports a fixed set of
 * child views by id as scrollable, so a swipe that starts on one of them moves that child instead
 * of turning the page. Every touch the pager handles itself is also logged.
 */
package com.jalretra.cart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager{

	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs each touch and then keeps the default paging behaviour.
		Log.d("View Pager Scroll", "View Pager Scroll");
        return super.onTouchEvent(event);
    }
	
	// These horizontally scrolling children keep the touch instead of the pager
	@Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		
		// ViewPager calls this for views under the touch point before taking over a drag. For
		// these ids it returns true whatever dx is and whether the child could actually scroll
		// further.
		if(v.getId() == R.id.landing_view_pager ||
		 v.getId() == R.id.product_detail_similar_product_horizontal_list_like_layout ||
		 v.getId() == R.id.product_detail_tags_horizontal_list_like_layout ||
		 v.getId() == R.id.product_detail_other_images_view_pager ||
		 v.getId() == R.id.product_detail_other_images_horizontal_layout ||
		 v.getId() == R.id.product_list_sub_categories_horizontal_list_like_layout ||
		 v.getId() == R.id.product_list_options_horizontal_list_like_layout ||
		 v.getId() == R.id.in_cart_list_item_horizontal_layout){
			// Stops this pager and its ancestors from intercepting the rest of the gesture.
			requestDisallowInterceptTouchEvent(true);
			return true;
		}
		else{
			// For any other view, the default check runs: it descends into children and asks each
			// view whether it can scroll horizontally.
			return super.canScroll(v, checkV, dx, x, y);
		}
    }
}
