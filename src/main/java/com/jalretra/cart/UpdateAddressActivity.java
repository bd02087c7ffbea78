/*
 * Collects a payment address and a shipping address in a full-screen form and sends both to the
 * server. A checkbox copies the payment text into the shipping field. The update button checks
 * that neither field is blank, then runs UpdatePaymentAndShippingAddress in the background. Only
 * on success are both values saved to preferences and the activity finished. The back key does
 * nothing, so a successful update is the only way this code closes the screen.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

public class UpdateAddressActivity extends Activity{
	TextView updatePaymentAddressText,updateShippingAddressText;
	EditText updatePaymentAddressEditText,updateShippingAddressEditText;
	CheckBox checkBox;
	Button update;
	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window size is set before setContentView so the form fills the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.update_payment_and_shipping_address_layout);
		updatePaymentAddressText = (TextView) findViewById(R.id.update_payment_address_text);
		updateShippingAddressText = (TextView) findViewById(R.id.update_shipping_address_text);
		updatePaymentAddressEditText = (EditText) findViewById(R.id.update_payment_address_edit_text);
		updateShippingAddressEditText = (EditText) findViewById(R.id.update_shipping_address_edit_text);	
		checkBox = (CheckBox) findViewById(R.id.update_address_checkbox);
		update = (Button) findViewById(R.id.update_address_btn);
		// Checking copies the payment text once; later edits to the payment field are not
		// mirrored. Unchecking only swaps the drawable and keeps the shipping text. With an empty
		// payment field the box still turns checked, but only a toast appears.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				String paymentAddress=updatePaymentAddressEditText.getText().toString().trim();
				if(isChecked){
					checkBox.setButtonDrawable(R.drawable.checked);
					if(!OpenCartUtils.isEmptyString(paymentAddress)){
						updateShippingAddressEditText.setText(paymentAddress);
					}else{
						Toast.makeText(getApplicationContext(), "Please Enter Payment Address", Toast.LENGTH_SHORT).show();
					}
				}else{
					checkBox.setButtonDrawable(R.drawable.uncheck);
				}
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String paymentAddress=updatePaymentAddressEditText.getText().toString().trim();
				String shippingAddress=updateShippingAddressEditText.getText().toString().trim();
				// Payment is validated first, so at most one toast shows per tap.
				if(OpenCartUtils.isEmptyString(paymentAddress)){
					Toast.makeText(getApplicationContext(), "Please Enter Payment Address", Toast.LENGTH_SHORT).show();
				}else if(OpenCartUtils.isEmptyString(shippingAddress)){
					Toast.makeText(getApplicationContext(), "Please Enter Shipping Address", Toast.LENGTH_SHORT).show();
				}else{
					UpdatePaymentAndShippingAddress updatePaymentAndShippingAddress;
					updatePaymentAndShippingAddress=new UpdatePaymentAndShippingAddress(paymentAddress,shippingAddress);
					updatePaymentAndShippingAddress.execute();	
				}
			}
		});

	}
	@Override
	public void onBackPressed(){

	}
	class UpdatePaymentAndShippingAddress extends AsyncTask<String,String,Object[]>{
		ProgressDialog progressDialog;
		String paymentAddress,shippingAddress;
		UpdatePaymentAndShippingAddress(String paymentAddress,String shippingAddress){
			this.paymentAddress=paymentAddress;
			this.shippingAddress=shippingAddress;
		}
		@Override
		public void onPreExecute(){
			progressDialog=ProgressDialog.show(UpdateAddressActivity.this, "Fetching Data", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			// The parser takes the shipping address before the payment address.
			return OpenCartParsing.updatePaymentAndShippingAddress(UpdateAddressActivity.this,shippingAddress , paymentAddress);
		}

		@Override
		public void onPostExecute(Object res[]){
			progressDialog.cancel();
			// Element 0 of the result is read as a Boolean success flag; on failure the dialog
			// closes and the form stays open with its text, with no message.
			boolean success=(Boolean)res[0];
			if(success){
				OpenCartPreferenceUtils.savePaymentAddress(getApplicationContext(), paymentAddress);
				OpenCartPreferenceUtils.saveShippingAddress(getApplicationContext(), shippingAddress);
				UpdateAddressActivity.this.finish();
			}	
		}
	}

}
