/*
 * Checks whether the store is in maintenance mode when the screen is created, running the check on
 * a background thread behind a "Please Wait" dialog. OpenCartParsing.maintainanceMode returns an
 * array with a Boolean flag first and a message second. On success the screen opens login and
 * closes itself. Otherwise the message stays on screen, tinted with the stored price color when
 * one is set.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

public class MaintainanceActivity extends Activity {
	
	TextView maintainanceText;
	/**
	 * Kept as a field so onDestroy can cancel the task and reach its dialog.
	 */
	MaintainanceTask maintainanceTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.open_cart_maintainance_layout);
		
		maintainanceText = (TextView) findViewById(R.id.maintainance_text);
		
		maintainanceTask = new MaintainanceTask();
		maintainanceTask.execute(new String[]{});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A screen made again, e.g. on rotation, runs its own check: this one's task must neither
		// touch the dialog of this gone window nor open login a second time.
		maintainanceTask.cancel(false);
		// The dialog is already set here: execute runs onPreExecute synchronously during onCreate.
		// A cancelled task skips onPostExecute, so without this line nothing would close the
		// dialog.
		maintainanceTask.progressDialog.dismiss();
	}
	
	class MaintainanceTask extends AsyncTask<String, String, Object[]>{

		ProgressDialog progressDialog;
		@Override
		public void onPreExecute(){
			progressDialog = ProgressDialog.show(MaintainanceActivity.this, "", "Please Wait");
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.maintainanceMode(MaintainanceActivity.this);
		}
		
		@Override
		public void onPostExecute(Object[] result){
			
			progressDialog.cancel();
			boolean isSuccess = (Boolean) result[0];
			String response = (String) result[1];
			
			if(isSuccess){
				
				Intent i = new Intent(MaintainanceActivity.this,OpenCartLoginActivity.class);
				startActivity(i);
				// Finishing removes this screen from the back stack, so pressing back from login
				// does not return to the check.
				MaintainanceActivity.this.finish();
			}
			else{
				// The text is recolored only when a non-empty price color is stored, for example
				// "#FF0000". Otherwise it keeps the layout's color.
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPriceColor(MaintainanceActivity.this))){
					
					maintainanceText.setTextColor(Color.parseColor(OpenCartPreferenceUtils.getPriceColor(MaintainanceActivity.this)));
				}
				maintainanceText.setText(""+response);
			}
		}
	}
}
