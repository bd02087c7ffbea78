/*
 * Lists the customer's downloads in a two-page pager built on the base activity's viewPager.
 * onCreate sets the adapter, jumps to page 1 and starts FetchDownloadsTask. The list is drawn by
 * initVerticalList, which both the adapter (when it inflates page 1) and the task's onPostExecute
 * call. Either may run first, so initVerticalList waits until the page's views and the fetched
 * data both exist, and the later caller does the work.
 */
package com.jalretra.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.carts.beans.DownloadBean;
import com.open.carts.beans.LanguageBean;
import com.jalretra.cart.lazyload.ImageLoader;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

/**
 * The customer's downloads: page 0 is the menu, page 1 a row per download. A row opens its link.
 */
public class OrderDownloadActivity extends OpenCartBaseActivity{

	ViewPagerAdapter adapter;
	ImageLoader imageLoader;
	/**
	 * These two fields are set when the adapter inflates page 1 and are null before that.
	 */
	LinearLayout verticalListLikeLayout;
	TextView totalItemsText;
	// Both null until the fetch returns.
	List<DownloadBean> downloadBeansList;
	LanguageBean downloadLanguageBean;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(getApplicationContext(),null);
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		FetchDownloadsTask task = new FetchDownloadsTask();
		task.execute();
	}

	/**
	 * Rebuilds the rows from scratch. The heading reads, for example, "Downloads (3)" for three
	 * items; old rows are removed so a repeated call does not duplicate them; and each row is
	 * followed by a blank 5 dp spacer.
	 */
	void initVerticalList()
	{
		// If the fetch finishes before the page is inflated, this returns while totalItemsText is
		// null and runs again from instantiateItem.
		if(totalItemsText == null || downloadBeansList == null)
			return;
		// An empty shop label falls back to "Downloads".
		String title = OpenCartUtils.isEmptyString(downloadLanguageBean.getAccountDownloads()) ? "Downloads" : downloadLanguageBean.getAccountDownloads();
		totalItemsText.setText(title+" ("+downloadBeansList.size()+")");
		verticalListLikeLayout.removeAllViews();
		android.widget.LinearLayout.LayoutParams separtorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)OpenCartUtils.convertDpToPixel(5, this));
		for(int i=0;i<downloadBeansList.size();i++)
		{
			// The bean is final so each row's listener keeps its own download. A tap hands the
			// link to ACTION_VIEW and lets the system choose the app.
			final DownloadBean downloadBean = downloadBeansList.get(i);
			View view = getLayoutInflater().inflate(R.layout.order_download_list_item_layout, null, false);
			InCartListActivity.setLabel(view, R.id.order_download_list_item_order_id_text, downloadLanguageBean.getOrderId());
			InCartListActivity.setLabel(view, R.id.order_download_list_item_size_text, downloadLanguageBean.getSize());
			InCartListActivity.setLabel(view, R.id.order_download_list_item_name_text, downloadLanguageBean.getName());
			InCartListActivity.setLabel(view, R.id.order_download_list_item_date_text, downloadLanguageBean.getDateAdded());
			InCartListActivity.setLabel(view, R.id.order_download_list_item_remaining_text, downloadLanguageBean.getRemaining());
			InCartListActivity.setText(view, R.id.order_download_list_item_order_id_value, downloadBean.getOrderId());
			InCartListActivity.setText(view, R.id.order_download_list_item_size_value, downloadBean.getSize());
			InCartListActivity.setText(view, R.id.order_download_list_item_name_value, downloadBean.getName());
			InCartListActivity.setText(view, R.id.order_download_list_item_date_value, downloadBean.getDateAdded());
			InCartListActivity.setText(view, R.id.order_download_list_item_remaining_value, downloadBean.getRemaining());

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadBean.getDownloadLink())));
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
			View view =null;
			if(position==0)
			{
				view = getExpandableView();
			}
			else
			{
				view = InCartListActivity.inflatePage(OrderDownloadActivity.this, (ViewPager)collection, imageLoader, R.layout.order_download_list_layout, R.id.order_download_list_background, R.id.order_download_list_logo, R.id.order_download_list_menu);
				verticalListLikeLayout = (LinearLayout)view.findViewById(R.id.order_download_list_like_layout);
				totalItemsText = (TextView)view.findViewById(R.id.order_download_list_total_items);
				initVerticalList();
			}
			((ViewPager)collection).addView(view,0);
			return view;
		}
	}

	/**
	 * Result: [0] status, [1] downloads, [2] language labels.
	 */
	class FetchDownloadsTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(OrderDownloadActivity.this, "", InCartListActivity.pleaseWait(OrderDownloadActivity.this));
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getDownloadList(OrderDownloadActivity.this);
		}
		@Override
		public void onPostExecute(Object[] result) {
			// The dialog closes before the result is read. [1] and [2] are stored, and the rows
			// are drawn at once if the page already exists.
			progressDialog.cancel();
			downloadBeansList = (List<DownloadBean>) result[1];
			downloadLanguageBean = (LanguageBean) result[2];
			initVerticalList();
		}
	}
}
