/*
 * Lists the reviews for the product id passed in the intent. Each onResume starts a
 * FetchReviewsTask. The task shows a progress dialog, calls getReviewList in the background, and
 * on the main thread applies localized labels, then fills the list or shows an error. Because the
 * fetch runs on every resume, returning from WriteReviewAcivity through the add button reloads the
 * list. onDestroy stops the newest task and closes its dialog.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ReviewBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

public class ReviewsListActivity extends Activity{

	TextView titleText,backText;
	ImageView backImage;
	
	ListView listView;
	ImageView addComment;
	
	/**
	 * Read once in onCreate; the fetch and the write-review screen both use it.
	 */
	String productId;
	
	LanguageBean reviewsListLanguageBean;
	
	/**
	 * Holds only the newest task, since each onResume replaces it; this is the one onDestroy
	 * reaches.
	 */
	FetchReviewsTask fetchReviewsTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review_list_layout);
		
		titleText = (TextView) findViewById(R.id.review_list_title_text);
		backText = (TextView) findViewById(R.id.review_list_back_text);
		backImage = (ImageView) findViewById(R.id.review_list_back_image);
		
		listView = (ListView)findViewById(R.id.review_list_view);
		addComment = (ImageView) findViewById(R.id.review_list_add_comment);
		
		productId = getIntent().getStringExtra("product_id");
		
		backText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(ReviewsListActivity.this);
				finish();
			}
			
		});
		
		backImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(ReviewsListActivity.this);
				finish();
			}
			
		});
		
		addComment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Passes the same product id on, so the new review belongs to this product.
				Intent i = new Intent(getApplicationContext(), WriteReviewAcivity.class);
				i.putExtra("product_id", productId);
				startActivity(i);
				
			}
			
		});
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// A new task every time: an AsyncTask instance can run only once, so the old one cannot be
		// restarted.
		fetchReviewsTask = new FetchReviewsTask();
		fetchReviewsTask.execute();
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// A fetch still running when the screen goes (or turns) closes its dialog with it and
		// drops its result, which would reach the views of the gone screen.
		if(fetchReviewsTask != null){
			fetchReviewsTask.cancel(false);
			fetchReviewsTask.progressDialog.dismiss();
		}
	}
	
	//-------------------------------------inner classes-------------------------------
	
	class FetchReviewsTask extends AsyncTask<String, String, Object[]>{

		/**
		 * Set in onPreExecute on the main thread; onDestroy dismisses it through this field.
		 */
		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute(){
			progressDialog = ProgressDialog.show(ReviewsListActivity.this, "Fetching Reviews", "Please Wait");
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getReviewList(ReviewsListActivity.this, productId);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(Object[] result){
			
			// Closes the dialog first, so it goes away on both the success path and the failure
			// path.
			progressDialog.cancel();

			// The result array holds the success flag at 0, the review list at 1, the language
			// bean at 2 and, only read on failure, the error text at 3.
			boolean success = (Boolean)result[0];
			List<ReviewBean> reviewBeansList = (List<ReviewBean>)result[1];
			reviewsListLanguageBean = (LanguageBean) result[2];
			
			// The localized labels replace the layout's text only when they are non-empty.
			if(!OpenCartUtils.isEmptyString(reviewsListLanguageBean.getReviews()))
				titleText.setText(reviewsListLanguageBean.getReviews());
			
			if(!OpenCartUtils.isEmptyString(reviewsListLanguageBean.getBack()))
				backText.setText(reviewsListLanguageBean.getBack());
			
			if(success){
				listView.setAdapter(new ReviewListAdapter(reviewBeansList));
			}else{
				String response  = (String)result[3];
				// Concatenating with "" turns a null message into the text "null" instead of
				// passing null to the dialog.
				OpenCartUtils.showDialog(ReviewsListActivity.this, ""+response);
			}
			
		}
		
	}
	
	/**
	 * Caches a row's three text views, so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView nameText;
		TextView dateText;
		TextView commentText;
	}
	
	class ReviewListAdapter extends BaseAdapter{

		List<ReviewBean> reviewBeansList;
		
		public ReviewListAdapter(List<ReviewBean> reviewBeansList){
			this.reviewBeansList = reviewBeansList;
		}
		
		@Override
		public int getCount() {
			return reviewBeansList.size();
		}

		@Override
		public ReviewBean getItem(int position) {
			return reviewBeansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is the id, so ids change whenever the list contents shift.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder is
			// taken back from its tag.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.review_list_item_layout, null);
				holder = new ViewHolder();
				holder.nameText = (TextView)convertView.findViewById(R.id.review_list_item_name);
				holder.dateText = (TextView)convertView.findViewById(R.id.review_list_item_date);
				holder.commentText = (TextView)convertView.findViewById(R.id.review_list_item_comment);
				convertView.setTag(holder);
			}else{
				holder	= (ViewHolder)convertView.getTag();
			}
			
			holder.nameText.setText(reviewBeansList.get(position).getUserName());
			holder.dateText.setText(reviewBeansList.get(position).getDate());
			// The comment is decoded twice, so a double-escaped "%2520" becomes "%20" and then a
			// space.
			holder.commentText.setText(Uri.decode(Uri.decode(reviewBeansList.get(position).getComment())));
			return convertView;
		}
		
	}
	
}
