/*
 * Shows a server page, chosen by the page_id extra, in a WebView under the title passed in the
 * intent. onCreate starts one FetchStaticData, which shows a waiting dialog and calls
 * getStaticPage in the background. On success the text is URL-decoded, a few HTML entities are
 * turned back into characters, and the result is loaded as HTML. Otherwise the error text is shown
 * in a dialog. The back text and the system back both open LandingActivity before finishing; the
 * back image only finishes.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class StaticPagesActivity extends Activity {

	String pageId;
	String title;

	TextView titleText, backText;
	ImageView backImage;

	WebView webView;

	LanguageBean staticPageLanguageBean;

	ArrayList<LanguageBean> staticPageLanguageBeanArrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.static_pages_layout);

		pageId = getIntent().getStringExtra("page_id");
		title = getIntent().getStringExtra("title");

		backText = (TextView) findViewById(R.id.static_back_text);
		backImage = (ImageView) findViewById(R.id.static_back_image);

		webView = (WebView) findViewById(R.id.static_webview);
		titleText = (TextView) findViewById(R.id.static_title);
		
		titleText.setText(title);
		
		// JavaScript is turned on, so scripts in the fetched page run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);

		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenCartUtils.hideSoftKeyboard(StaticPagesActivity.this);
				// Unlike the back image, this opens the landing screen before closing this one.
				Intent i = new Intent(StaticPagesActivity.this, LandingActivity.class);
				startActivity(i);
				finish();

			}

		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(StaticPagesActivity.this);
				finish();
			}

		});

		// Runs once per creation, unlike the reviews screen, which fetches on every resume.
		FetchStaticData fetchStaticData = new FetchStaticData();
		fetchStaticData.execute();

	}

	//--------------------------------- inner classes ------------------------------------------
	
	class FetchStaticData extends AsyncTask<String, String, Object[]>{

		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute(){
			// Uses the stored localized waiting text, or "Please Wait" when none is stored.
			String s = (OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(StaticPagesActivity.this))) ? "Please Wait" :
				OpenCartPreferenceUtils.getPleaseWait(StaticPagesActivity.this);
			progressDialog = ProgressDialog.show(StaticPagesActivity.this, "", s);
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getStaticPage(StaticPagesActivity.this, pageId);
		}
		
		@Override
		public void onPostExecute(Object[] result){
			progressDialog.cancel();
			
			// The result array holds the success flag at 0, the page HTML or the error text at 1,
			// and the language bean at 2.
			boolean success = (Boolean)result[0];
			String response = (String)result[1];
			staticPageLanguageBean = (LanguageBean)result[2];
			
			if(!OpenCartUtils.isEmptyString(staticPageLanguageBean.getBack()))
				backText.setText(staticPageLanguageBean.getBack());
			
			if(success){
				try {
					// URLDecoder also turns '+' into a space, so "a+b%3C" becomes "a b<".
					response = URLDecoder.decode(response ,"UTF-8");
					// replaceAll takes a regex, but these entity strings have no special
					// characters, so they match literally.
					response = response.replaceAll("&nbsp;", " ");
					response = response.replaceAll("&lt;", "<");
					response = response.replaceAll("&gt;", ">");
					response = response.replaceAll("&quot;", "\"");
					// "&amp;" is replaced last, so "&amp;lt;" ends as the text "&lt;" and is not
					// decoded a second time into "<".
					response = response.replaceAll("&amp;", "&");
					// A null base URL means relative links in the page have no server to resolve
					// against.
					webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				OpenCartUtils.showDialog(StaticPagesActivity.this, ""+response);
			}
			
		}
		
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// The default handling closes this screen first, then the landing screen is launched.
		Intent i = new Intent(this, LandingActivity.class);
		startActivity(i);
		finish();
	}
	
}
