/*
 * Lists the customer's orders in a two-page pager built on the base activity's viewPager. onCreate
 * sets the adapter, shows page 1 and starts FetchOrdersTask. initVerticalList draws the rows and
 * is called both when the adapter inflates page 1 and when the fetch returns; it only proceeds
 * once both the views and the orders exist. Each row opens OderDetailActivity for its order,
 * passing along the base activity's menu and language beans.
 */
package com.jalretra.cart;

import android.app.ProgressDialog;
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
import com.open.carts.beans.OrderBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

/**
 * The customer's orders: page 0 is the menu, page 1 a row per order. A row opens the order's
 * detail.
 */
public class OrderHistoryActivity extends OpenCartBaseActivity{

	ViewPagerAdapter adapter;
	ImageLoader imageLoader;
	/**
	 * These two fields are null until the adapter inflates page 1.
	 */
	LinearLayout verticalListLikeLayout;
	TextView totalItemsText;
	// Both null until the first fetch returns.
	List<OrderBean> orderBeansList;
	LanguageBean orderLanguageBean;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getApplicationContext(),null);
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		FetchOrdersTask task = new FetchOrdersTask();
		task.execute();
	}

	void initVerticalList()
	{
		// Whichever of the fetch and the page inflation comes second passes this check and fills
		// the list.
		if(totalItemsText == null || orderBeansList == null)
			return;
		// The heading uses the base activity's languageBean, while the row labels below use
		// orderLanguageBean from the fetch. An empty heading label falls back to "Order History",
		// giving for example "Order History (2)".
		String title = OpenCartUtils.isEmptyString(languageBean.getOrderHistory()) ? "Order History" : languageBean.getOrderHistory();
		totalItemsText.setText(title+" ("+orderBeansList.size()+")");
		// Clearing first keeps a repeated call from adding the rows twice.
		verticalListLikeLayout.removeAllViews();
		android.widget.LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)OpenCartUtils.convertDpToPixel(5, this));
		for(int i=0;i<orderBeansList.size();i++)
		{
			// The bean is final so each row's click listener opens its own order.
			final OrderBean orderBean = orderBeansList.get(i);
			View view = getLayoutInflater().inflate(R.layout.order_history_list_items_layout, null, false);
			InCartListActivity.setLabel(view, R.id.order_history_list_item_order_id_text, orderLanguageBean.getOrderId());
			InCartListActivity.setLabel(view, R.id.order_history_list_item_status_text, orderLanguageBean.getStatus());
			InCartListActivity.setLabel(view, R.id.order_history_list_item_date_text, orderLanguageBean.getDateAdded());
			InCartListActivity.setLabel(view, R.id.order_history_list_item_customer_text, orderLanguageBean.getCustomer());
			InCartListActivity.setLabel(view, R.id.order_history_list_item_product_count_text, orderLanguageBean.getProducts());
			InCartListActivity.setLabel(view, R.id.order_history_list_item_total_price_text, orderLanguageBean.getTotal());
			InCartListActivity.setText(view, R.id.order_history_list_item_order_id_value, orderBean.getOrderId());
			InCartListActivity.setText(view, R.id.order_history_list_item_status_value, orderBean.getStatus());
			InCartListActivity.setText(view, R.id.order_history_list_item_date_value, orderBean.getDateAdded());
			InCartListActivity.setText(view, R.id.order_history_list_item_customer_value, orderBean.getCustomerName());
			InCartListActivity.setText(view, R.id.order_history_list_item_product_count_value, orderBean.getProductsCount());
			// The currency text is joined directly to the rounded amount with no space between
			// them; roundToDecimalPlaces decides the digits.
			InCartListActivity.setText(view, R.id.order_history_list_item_total_price_value, orderBean.getCurrency()+OpenCartUtils.roundToDecimalPlaces(orderBean.getTotalPrice()));

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The extras use the keys order_id, menu_bean and language_bean, which the
					// detail screen must read by those exact names.
					Intent i = new Intent(getApplicationContext(), OderDetailActivity.class);
					i.putExtra("order_id", orderBean.getOrderId());
					i.putExtra("menu_bean", menuBean);
					i.putExtra("language_bean", languageBean);
					startActivity(i);
				}
			});
			verticalListLikeLayout.addView(view);
			verticalListLikeLayout.addView(new View(this), separtorLayoutParams);
		}
	}

	class ViewPagerAdapter extends BaseViewPagerAdapter
	{
		@Override
		public Object instantiateItem(final View collection, int position) {
			// Position 0 is the menu page; any other position builds the order list page and
			// stores its views for initVerticalList.
			View view =null;
			if(position==0)
			{
				view = getExpandableView();
			}
			else
			{
				view = InCartListActivity.inflatePage(OrderHistoryActivity.this, (ViewPager)collection, imageLoader, R.layout.order_history_layout, R.id.order_history_background, R.id.order_history_logo, R.id.order_history_menu);
				verticalListLikeLayout = (LinearLayout)view.findViewById(R.id.order_history_list_like_layout);
				totalItemsText = (TextView)view.findViewById(R.id.order_history_total_items);
				initVerticalList();
			}
			((ViewPager)collection).addView(view,0);
			return view;
		}
	}

	/**
	 * Result: [0] status, [1] orders, [2] language labels.
	 */
	class FetchOrdersTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OrderHistoryActivity.this, "", InCartListActivity.pleaseWait(OrderHistoryActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getOrdersList(OrderHistoryActivity.this);
		}
		@Override
		public void onPostExecute(Object[] result) {
			// The dialog closes first; then the orders and labels are stored and drawn if page 1
			// already exists.
			progressDialog.cancel();
			orderBeansList = (List<OrderBean>) result[1];
			orderLanguageBean = (LanguageBean) result[2];
			initVerticalList();
		}
	}
}
