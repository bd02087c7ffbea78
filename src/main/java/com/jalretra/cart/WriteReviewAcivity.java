/*
 * Lets the user post a rating and comment for the product whose id arrives in the "product_id"
 * extra. onCreate wires the form and starts a background fetch of localized labels, whose result
 * fills postReviewLanguageBean. Both the validation on the post button and WriteReviewTask
 * dereference that bean, so the label fetch must complete before posting. A stored customer id
 * hides the name field and skips the name check.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

public class WriteReviewAcivity extends Activity{

	TextView nameText,commentText,ratingsText,titleText,backText;
	EditText nameEditText,commentEditText;
	ImageView backImage;
	RatingBar ratingBar;
	Button postComment;
	LanguageBean postReviewLanguageBean;
	/**
	 * Holds the star count the user last chose, truncated toward zero, so 3.5 stars becomes 3. If
	 * the bar is never touched it stays 0 and is sent as "0".
	 */
	int reviewRating = 0;
	String productId;
	/**
	 * When set, the name field is hidden and an empty name is allowed.
	 */
	boolean login = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_review_layout);

		productId = getIntent().getStringExtra("product_id");

		titleText = (TextView) findViewById(R.id.write_review_title_text);
		backText = (TextView) findViewById(R.id.write_review_back_text);
		backImage = (ImageView) findViewById(R.id.write_review_back_image);

		nameText = (TextView) findViewById(R.id.write_review_name_text);
		commentText = (TextView) findViewById(R.id.write_review_comment_text);
		ratingsText = (TextView) findViewById(R.id.write_review_ratings_text);

		nameEditText = (EditText) findViewById(R.id.write_review_name_editext);
		commentEditText = (EditText) findViewById(R.id.write_review_comment_editext);
		ratingBar = (RatingBar) findViewById(R.id.write_review_ratings);
		postComment = (Button) findViewById(R.id.write_review_post);

		// Any non-empty stored customer id counts as signed in.
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
		{
			nameText.setVisibility(View.GONE);
			nameEditText.setVisibility(View.GONE);
			login = true;
		}
		else {
			nameText.setVisibility(View.VISIBLE);
			nameEditText.setVisibility(View.VISIBLE);
			login = false;
		}

		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(WriteReviewAcivity.this);
				finish();
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(WriteReviewAcivity.this);
				finish();
			}
		});

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				reviewRating = (int) rating;
			}
		});

		postComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = nameEditText.getText().toString().trim();
				String comment = commentEditText.getText().toString().trim();
				// The checks run in order: a guest without a name sees only the name message, even
				// when the comment is also empty. Each message falls back to English when the bean
				// has no localized text.
				if(!login && OpenCartUtils.isEmptyString(name)){
					String message;
					if(OpenCartUtils.isEmptyString(postReviewLanguageBean.getPleaseEnterName()))
						message = "Please Enter Name";
					else message = postReviewLanguageBean.getPleaseEnterName();
					OpenCartUtils.showDialog(WriteReviewAcivity.this, ""+message);
				}
				else if(OpenCartUtils.isEmptyString(comment)){
					String s;
					if(OpenCartUtils.isEmptyString(postReviewLanguageBean.getPleaseEnterComment()))
						s = "Please Enter Comment";
					else s = postReviewLanguageBean.getPleaseEnterComment();
					OpenCartUtils.showDialog(WriteReviewAcivity.this, ""+s);
				}
				else{
					WriteReviewTask writeReviewTask = new WriteReviewTask();
					writeReviewTask.execute();
				}
			}
		});
		// Started last, after every listener is set, so the label fetch runs once per creation of
		// the activity.
		FetchPostReviewLanguageTask reviewLanguageTask = new FetchPostReviewLanguageTask();
		reviewLanguageTask.execute();
	}

	class FetchPostReviewLanguageTask extends AsyncTask<String, Void, Object[]>{

		ProgressDialog progressDialog;

		@Override
		 public void onPreExecute() {
		        progressDialog = ProgressDialog.show(WriteReviewAcivity.this, "Updating","Please Wait");
		 }
		@Override
		protected Object[] doInBackground(String... params) {
			return OpenCartParsing.getPostReviewsLanguageData(WriteReviewAcivity.this);
		}

		@Override
		protected void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Only index 1 of the result is used. Each label replaces the layout text only when it
			// is non-empty.
			postReviewLanguageBean = (LanguageBean) result[1];
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getEnterName()))
				nameText.setText(postReviewLanguageBean.getEnterName());
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getEnterCommentsBelow()))
				commentText.setText(postReviewLanguageBean.getEnterCommentsBelow());
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getYourRatings()))
				ratingsText.setText(postReviewLanguageBean.getYourRatings());
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getPostReview()))
				titleText.setText(postReviewLanguageBean.getPostReview());
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getBack()))
				backText.setText(postReviewLanguageBean.getBack());
			if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getPostComment()))
				postComment.setText(postReviewLanguageBean.getPostComment());}
	}

	class WriteReviewTask extends AsyncTask<String, String, Object[]>{
		ProgressDialog progressDialog;

		@Override
		 public void onPreExecute() {
	        // The dialog title and message come from the bean when it has a post-review label,
	        // otherwise from English defaults.
	        if(!OpenCartUtils.isEmptyString(postReviewLanguageBean.getPostReview()))
	        progressDialog = ProgressDialog.show(WriteReviewAcivity.this, postReviewLanguageBean.getPostReview(),postReviewLanguageBean.getPleaseWait());
	        else progressDialog = ProgressDialog.show(WriteReviewAcivity.this, "Posting Review","Please Wait");
		 }
		@Override
		public Object[] doInBackground(String... params) {
			String name = nameEditText.getText().toString().trim();
			String comment = commentEditText.getText().toString().trim();
			// Any name that isEmptyString rejects is sent as an empty string rather than as-is.
			if(OpenCartUtils.isEmptyString(name))
				name = "";
			// The rating is sent as its decimal string, for example 4 becomes "4".
			return OpenCartParsing.writeReview(WriteReviewAcivity.this, productId, name, comment, ""+reviewRating);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean success = (Boolean) result[0];
			String response = (String)result[1];
			// On success, dismissing the reply dialog closes the screen. On failure the form stays
			// open so the user can correct it and post again.
			if(success){
				OpenCartUtils.hideSoftKeyboard(WriteReviewAcivity.this);
				OpenCartUtils.showDialog(WriteReviewAcivity.this, ""+response, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}else OpenCartUtils.showDialog(WriteReviewAcivity.this, ""+response);	
		}
	}
}
