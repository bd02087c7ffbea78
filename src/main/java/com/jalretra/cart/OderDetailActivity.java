/*
 * Fetches one order once, in onCreate, and fills the order page with it. The pager building page 1
 * and FetchOrderDetailTask returning can happen in either order, so both call initOrderDetail.
 * That method draws only once page and orderBean are both set. Labels come from orderLanguageBean
 * through setLabel, which keeps the layout's text where a label is empty. Values go through
 * setText, with amounts formatted by price.
 */
package com.jalretra.cart;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.OrderBean;
import com.open.carts.beans.ProductBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

/**
 * One order, named by the "order_id" extra: page 0 is the menu, page 1 the order's data,
 * addresses, methods, products, totals and its latest status.
 */
public class OderDetailActivity extends OpenCartBaseActivity{

	ViewPagerAdapter adapter;
	ImageLoader imageLoader;
	// The order page; null until the pager builds it.
	View page;
	// Both null until the fetch returns.
	OrderBean orderBean;
	/**
	 * Set together with orderBean from the same fetch result.
	 */
	LanguageBean orderLanguageBean;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getApplicationContext(),null);
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		// Fetched once here rather than in onResume, so returning to this screen does not reload
		// the order.
		FetchOrderDetailTask task = new FetchOrderDetailTask(getIntent().getStringExtra("order_id"));
		task.execute();
	}

	/**
	 * Prefixes the order's currency to the rounded amount. It needs orderBean, which
	 * initOrderDetail's guard ensures.
	 */
	String price(String value)
	{
		return orderBean.getCurrency()+OpenCartUtils.roundToDecimalPlaces(value);
	}

	void initOrderDetail()
	{
		// Whichever of the pager and the fetch comes second does the drawing.
		if(page == null || orderBean == null)
			return;
		// l is used without its own null check; it is set from the same fetch result as orderBean.
		LanguageBean l = orderLanguageBean;
		InCartListActivity.setLabel(page, R.id.order_history_detail_information_text, l.getOrderInformation());
		InCartListActivity.setLabel(page, R.id.order_history_detail1_text, l.getOrderDetails());
		InCartListActivity.setLabel(page, R.id.order_history_detail_order_id_text, l.getOrderId());
		InCartListActivity.setLabel(page, R.id.order_history_detail_date1_text, l.getDateAdded());
		InCartListActivity.setLabel(page, R.id.order_history_detail_payment_method_text, l.getPaymentMethod());
		InCartListActivity.setLabel(page, R.id.order_history_detail_shiping_method_text, l.getShippingMethod());
		InCartListActivity.setLabel(page, R.id.order_history_detail_payment_address_text, l.getPaymentAddress());
		InCartListActivity.setLabel(page, R.id.order_history_detail_shipping_address_text, l.getShippingAddress());
		InCartListActivity.setLabel(page, R.id.order_history_detail_sub_total_text, l.getSubTotal());
		InCartListActivity.setLabel(page, R.id.order_history_detail_free_shipping_text, l.getFreeShipping());
		InCartListActivity.setLabel(page, R.id.order_history_detail_tax_text, l.getTax());
		InCartListActivity.setLabel(page, R.id.order_history_detail_grand_total_text, l.getGrandTotal());
		// The status section repeats the date-added label and value.
		InCartListActivity.setLabel(page, R.id.order_history_detail_date2_text, l.getDateAdded());
		InCartListActivity.setLabel(page, R.id.order_history_detail_status_text, l.getStatus());

		InCartListActivity.setText(page, R.id.order_history_detail_order_id_value, orderBean.getOrderId());
		InCartListActivity.setText(page, R.id.order_history_detail_date1_value, orderBean.getDateAdded());
		InCartListActivity.setText(page, R.id.order_history_detail_payment_method_value, orderBean.getPaymentMethod());
		InCartListActivity.setText(page, R.id.order_history_detail_shiping_method_value, orderBean.getShippingMethod());
		// Addresses are URL-decoded once here, whereas the profile screen decodes twice.
		InCartListActivity.setText(page, R.id.order_history_detail_payment_address_value, Uri.decode(orderBean.getPaymentAddress()));
		InCartListActivity.setText(page, R.id.order_history_detail_shipping_address_value, Uri.decode(orderBean.getShippingAddress()));
		InCartListActivity.setText(page, R.id.order_history_detail_sub_total_value, price(orderBean.getSubTotal()));
		InCartListActivity.setText(page, R.id.order_history_detail_free_shipping_value, price(orderBean.getFreeShipping()));
		InCartListActivity.setText(page, R.id.order_history_detail_tax_value, price(orderBean.getTax()));
		InCartListActivity.setText(page, R.id.order_history_detail_grand_total_value, price(orderBean.getTotalPrice()));
		InCartListActivity.setText(page, R.id.order_history_detail_date2_value, orderBean.getDateAdded());
		InCartListActivity.setText(page, R.id.order_history_detail_status_value, orderBean.getStatus());
		// The tax row shows only when the order has tax.
		page.findViewById(R.id.order_history_detail_tax_layout).setVisibility(OpenCartUtils.isEmptyString(orderBean.getTax()) ? View.GONE : View.VISIBLE);

		LinearLayout listLikeLayout = (LinearLayout)page.findViewById(R.id.order_history_detail_list_like_layout);
		// Clears rows from any earlier draw before adding one per product.
		listLikeLayout.removeAllViews();
		for(ProductBean productBean : orderBean.getProductBeansList())
		{
			View view = getLayoutInflater().inflate(R.layout.order_history_detail_list_item_layout, null, false);
			InCartListActivity.setLabel(view, R.id.order_history_product_detail_list_item_model_text, l.getModel());
			InCartListActivity.setLabel(view, R.id.order_history_product_detail_list_item_quantity_text, l.getQuantity());
			InCartListActivity.setLabel(view, R.id.order_history_product_detail_list_item_price_text, l.getPrice());
			InCartListActivity.setLabel(view, R.id.order_history_product_detail_list_item_total_price_text, l.getTotal());
			InCartListActivity.setText(view, R.id.order_history_product_detail_list_item_name, productBean.getProductName());
			InCartListActivity.setText(view, R.id.order_history_product_detail_list_item_model_value, productBean.getProductCode());
			// The order's quantity is kept in the minimum-quantity field.
			InCartListActivity.setText(view, R.id.order_history_product_detail_list_item_quantity_value, productBean.getMinQuantity());
			// The unit price and the line sum are each formatted separately through price; neither
			// is computed here.
			InCartListActivity.setText(view, R.id.order_history_product_detail_list_item_price_value, price(productBean.getProductPrice()));
			InCartListActivity.setText(view, R.id.order_history_product_detail_list_item_total_price_value, price(productBean.getPriceSum()));
			listLikeLayout.addView(view);
		}
	}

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
				// Uses the cart screen's shared page builder for the background colour and the top
				// bar.
				view = InCartListActivity.inflatePage(OderDetailActivity.this, (ViewPager)collection, imageLoader, R.layout.order_history_detail_layout, R.id.order_history_detail_background, R.id.order_history_detail_logo, R.id.order_history_detail_menu);
				// Page is set before initOrderDetail, so the order draws at once if the fetch has
				// already returned.
				page = view;
				initOrderDetail();
			}
			((ViewPager)collection).addView(view,0);
			return view;
		}
	}

	/**
	 * Result: [0] status, [1] order, [2] language labels.
	 */
	class FetchOrderDetailTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		String orderId;

		public FetchOrderDetailTask(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OderDetailActivity.this, "", InCartListActivity.pleaseWait(OderDetailActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getOrderDetail(OderDetailActivity.this, orderId);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// result[1] and result[2] must hold the order and the labels; initOrderDetail then
			// draws if the page exists.
			orderBean = (OrderBean) result[1];
			orderLanguageBean = (LanguageBean) result[2];
			initOrderDetail();
		}
	}
}
