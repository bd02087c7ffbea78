/*
 * A form screen for adding a customer address. At start it fetches the default address data in the
 * background, which replaces the profile bean holding the country list and a language bean whose
 * non-empty strings become the field labels. The country button opens a single-choice dialog; a
 * pick stores countryId, clears the zone and loads that country's zones into the same profile
 * bean. The zone dialog then stores zoneId. The update button checks the required fields and both
 * ids before a background task sends the form and closes the screen on success.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProfileBean;
import com.open.carts.beans.ZoneBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

public class InsertNewAddress extends Activity{

	TextView firstNameText,lastNameText,companyText,address1Text,address2Text,cityText,postalCodeText,countryText,stateText,editAddressText;
	EditText firstNameEditText,lastNameEditText,companyEditText,address1EditText,address2EditText,cityEditText,postalCodeEditText;
	Button button1,button2;
	/**
	 * Set only by the country and zone dialogs. zoneId is reset to "" whenever a country is
	 * picked, so an old zone never goes out with a new country.
	 */
	String countryId,zoneId;
 Button update;
 /**
  * Replaced as a whole when the default address loads, and its zone list is replaced after each
  * country pick. Both dialogs read their lists from whatever object this field holds when they are
  * built or prepared.
  */
 ProfileBean profileBean = new ProfileBean();
 List<ZoneBean> zoneBeansList;
 /**
  * Replaced by the language bean from the default address result; its non-empty strings override
  * the layout's label texts.
  */
 LanguageBean updateProfileLanguageBean=new LanguageBean();
 
 
 CheckBox shippingAddressCheckBox,defaultAddressCheckBox;
 /**
  * Only useAsDefault and useShippingAsDefault are assigned, to "1" or "0", just before the update
  * is sent.
  */
 String shippingAddressCheckBoxValue,defaultAddressCheckBoxValue,useAsDefault,useShippingAsDefault;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay above the layout call.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insert_new_address_layout);
		
		firstNameText = (TextView)findViewById(R.id.first_name_text);
		lastNameText = (TextView)findViewById(R.id.last_name_text);
		companyText = (TextView)findViewById(R.id.company_text);
		address1Text = (TextView)findViewById(R.id.address1_text);
		address2Text = (TextView)findViewById(R.id.address2_text);
		cityText = (TextView)findViewById(R.id.city_text);
		postalCodeText = (TextView)findViewById(R.id.postcode_text);
		countryText = (TextView)findViewById(R.id.country_text);
		stateText = (TextView)findViewById(R.id.state_text);
		editAddressText = (TextView)findViewById(R.id.insert_new_address_text);
		shippingAddressCheckBox = (CheckBox)findViewById(R.id.shipping_address_checkbox);
		defaultAddressCheckBox = (CheckBox)findViewById(R.id.default_address_checkbox);
		
		firstNameEditText = (EditText)findViewById(R.id.first_name);
		lastNameEditText = (EditText)findViewById(R.id.last_name);
		companyEditText  = (EditText)findViewById(R.id.company);
		address1EditText = (EditText)findViewById(R.id.address1);
		address2EditText = (EditText)findViewById(R.id.address2);
		cityEditText = (EditText)findViewById(R.id.city);
		postalCodeEditText = (EditText)findViewById(R.id.postal_code);
		button1 = (Button)findViewById(R.id.button1);
		button2 = (Button)findViewById(R.id.button2);
		
      // Both buttons use managed dialogs: showDialog builds a dialog through onCreateDialog the
      // first time, then calls onPrepareDialog before every display.
      button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
      

      button2.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showDialog(2);
		}
	});
      
		// Started before the update button is looked up, but its onPostExecute runs later on the
		// UI thread, so the update field is already assigned when the label is set.
		GetDefaultAddressTask getDefaultaddress=new GetDefaultAddressTask();
		getDefaultaddress.execute();
		
		update = (Button)findViewById(R.id.update_address_btn);
		
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String firstName = firstNameEditText.getText().toString().trim();
				String lastName = lastNameEditText.getText().toString().trim();
				String companyName = companyEditText.getText().toString().trim();
				String address1 = address1EditText.getText().toString().trim();
				String address2 = address2EditText.getText().toString().trim();
				String city = cityEditText.getText().toString().trim();
				String postalCode = postalCodeEditText.getText().toString().trim();
				
				// Checks run in order and only the first failure shows a toast; companyName and
				// address2 may stay empty.
				if(OpenCartUtils.isEmptyString(firstName)){
					Toast.makeText(getApplicationContext(), "Please Enter First Name", Toast.LENGTH_SHORT).show();
				}else if(OpenCartUtils.isEmptyString(lastName)){
					Toast.makeText(getApplicationContext(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
				}else if(OpenCartUtils.isEmptyString(address1)){
					Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
				}else if(OpenCartUtils.isEmptyString(city)){
					Toast.makeText(getApplicationContext(), "Please Enter City", Toast.LENGTH_SHORT).show();
				}else if(OpenCartUtils.isEmptyString(postalCode)){
					Toast.makeText(getApplicationContext(), "Please Enter Postal Code", Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(countryId)){
					Toast.makeText(getApplicationContext(), "Please Select Country", Toast.LENGTH_SHORT).show();
				}
					else if(OpenCartUtils.isEmptyString(zoneId)){
					Toast.makeText(getApplicationContext(), "Please Select Zone", Toast.LENGTH_SHORT).show();
				}else{
					// The values read above are used only for validation; the task reads the
					// fields again itself.
					UpdateAddressTask updateaddresstask=new UpdateAddressTask();
					updateaddresstask.execute();			
				}
			
			
			}
		});
		
		
	}
	
	@Override
	public void onBackPressed() {
		InsertNewAddress.this.finish();
	}
	
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Any id other than 1 or 2 returns this null.
		AlertDialog alert = null;
		switch (id) {
		case 1:
			// The names are copied when the dialog is built; picks are matched back by position in
			// the same list.
			final String[] countryName = new String[profileBean.getCountryBeansList().size()];
			for (int i = 0; i < profileBean.getCountryBeansList().size(); i++) {
				countryName[i] = profileBean.getCountryBeansList().get(i).getCountryName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(InsertNewAddress.this);
			// The -1 leaves no row checked. The listener's id is the tapped row's index, so
			// tapping the third country gives 2 and reads element 2 of the list.
			builder.setSingleChoiceItems(countryName, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					countryId = profileBean.getCountryBeansList().get(id).getCountryId();
					button1.setText(profileBean.getCountryBeansList().get(id).getCountryName());
					// Removing the dialog makes the next showDialog(1) rebuild it through
					// onCreateDialog with nothing checked.
					removeDialog(1);
					// a new country invalidates the previously chosen zone
					zoneId = "";
					button2.setText("");
					// The "" argument is not read; doInBackground uses the countryId field
					// assigned above.
					GetZoneListTask getZoneList = new GetZoneListTask();
					getZoneList.execute("");
				}
			}).setTitle(
					"Select Country");
			alert = builder.create();
			break;
		case 2:
			final String[] zoneName = new String[profileBean.getZoneBeansList().size()];
			for (int i = 0; i < profileBean.getZoneBeansList().size(); i++) {
				zoneName[i] = profileBean.getZoneBeansList().get(i).getZoneName();
			}

			AlertDialog.Builder builder1 = new AlertDialog.Builder(InsertNewAddress.this);
			builder1.setSingleChoiceItems(zoneName, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					zoneId = profileBean.getZoneBeansList().get(id).getZoneId();
					button2.setText(profileBean.getZoneBeansList().get(id).getZoneName());
					// Discarding the dialog means the next opening rebuilds it from the current
					// zone list with no row checked.
					removeDialog(2);

				}
			}).setTitle("Select Zone");
			alert = builder1.create();
			break;

		}
		return alert;
	}
	
	@Override
	public void onPrepareDialog(int id, Dialog dialog, android.os.Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		case 2:
			// refresh the zone list, which changes whenever another country is chosen
			String[] zoneName = new String[profileBean.getZoneBeansList().size()];
			for (int j = 0; j < profileBean.getZoneBeansList().size(); j++) {
				zoneName[j] = profileBean.getZoneBeansList().get(j).getZoneName();
			}
			// Uses the platform single-choice row layout so the new adapter keeps the look of the
			// list set up by setSingleChoiceItems.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.select_dialog_singlechoice, android.R.id.text1, zoneName);
			((AlertDialog) dialog).setTitle("Select Zone");
			((AlertDialog) dialog).getListView().setAdapter(adapter);
			break;
		}

	}
	
	
	
	/**
	 * Shows a progress dialog while the default address and labels load, then applies them on the
	 * UI thread.
	 */
	class GetDefaultAddressTask extends AsyncTask<String,String,Object[]>
	{
		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InsertNewAddress.this, "", "Please Wait");
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getDefaultAddress(InsertNewAddress.this);
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean successFlag = (Boolean) result[0];
			
			// The result array is read as [0] Boolean, [1] ProfileBean, [2] LanguageBean; any
			// other shape makes these casts throw.
			profileBean = (ProfileBean) result[1];
			updateProfileLanguageBean = (LanguageBean) result[2];				
			
			 // Each label is replaced only when the server gives a non-empty string, so empty
			 // values keep the text from the layout.
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getFirstName())){
				 firstNameText.setText(updateProfileLanguageBean.getFirstName());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getLastName())){
				 lastNameText.setText(updateProfileLanguageBean.getLastName());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getCompany())){
				 companyText.setText(updateProfileLanguageBean.getCompany());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getState())){
				 stateText.setText(updateProfileLanguageBean.getState());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getCity())){
				 cityText.setText(updateProfileLanguageBean.getCity());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getCountry())){
				 countryText.setText(updateProfileLanguageBean.getCountry());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getPostcode())){
				 postalCodeText.setText(updateProfileLanguageBean.getPostcode());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getUpdateYourAddress())){
				 update.setText(updateProfileLanguageBean.getUpdateYourAddress());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getAddress1())){
				 address1Text.setText(updateProfileLanguageBean.getAddress1());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getAddress2())){
				 address2Text.setText(updateProfileLanguageBean.getAddress2());
			 }
			 
			 if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getInsertNewAddress())){
					editAddressText.setText(updateProfileLanguageBean.getInsertNewAddress());
				 }


			
		}
	
	}	
			
	/**
	 * Loads the zones of the selected country and stores them in profileBean for the zone dialog.
	 */
	class GetZoneListTask extends AsyncTask<String, String, Object[]>{
		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InsertNewAddress.this, "", "Please Wait");
			
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			// countryId is read when the background work runs, which is after the dialog listener
			// has set it.
			return OpenCartParsing.getZoneList(InsertNewAddress.this,countryId);
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean successFlag = (Boolean) result[0];
			// This cast is unchecked. Replacing the list here is what onPrepareDialog picks up the
			// next time the zone dialog opens.
			List<ZoneBean> zoneList = (List<ZoneBean>) result[1];
			profileBean.setZoneBeansList(zoneList);
		}
	}
		
	
	/**
	 * Sends the form to the server, shows a progress dialog while it runs, and closes the activity
	 * when the address was saved.
	 */
	class UpdateAddressTask extends AsyncTask<String,String,Object[]>
	{
		ProgressDialog progressDialog;
		
		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(InsertNewAddress.this, "", "Please Wait");
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			
			
			// The fields are read again when the task runs, not taken from the values the click
			// handler checked.
			String firstName = firstNameEditText.getText().toString().trim();
			String lastName = lastNameEditText.getText().toString().trim();
			String companyName = companyEditText.getText().toString().trim();
			String address1 = address1EditText.getText().toString().trim();
			String address2 = address2EditText.getText().toString().trim();
			String city = cityEditText.getText().toString().trim();
			String postalCode = postalCodeEditText.getText().toString().trim();
			
			
			
			
			System.out.println("countryid is :"+countryId +"zone idis :"+zoneId);
			
			// Each checkbox is sent as the string "1" when checked and "0" otherwise.
			if(shippingAddressCheckBox.isChecked()){
				useShippingAsDefault = "1";
			}else{
				useShippingAsDefault = "0";
			}
			
			if(defaultAddressCheckBox.isChecked()){
				useAsDefault = "1";
			}else{
				useAsDefault = "0";
			}
			// Empty strings fill three of the argument positions; the zone and country ids come
			// from the dialog selections.
			return OpenCartParsing.updShippingAddres2(InsertNewAddress.this,firstName,lastName,companyName,
			address1,address2,city,"","",postalCode,countryId,zoneId,"",useShippingAsDefault,useAsDefault);
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			
			boolean successFlag = (Boolean) result[0];
			
			// result[0] is the success Boolean and result[1] the server's message, used for the
			// toast or the dialog.
			String response = (String) result[1];
			
			// The activity closes only when the update succeeded, with a toast on the application
			// context, which stays valid after finish. A failure is shown and the form stays.
			if(successFlag){
				
				InsertNewAddress.this.finish();
				Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
				
			}
			else{
				// Concatenating with "" turns a null message into the text "null" instead of
				// passing null on.
				OpenCartUtils.showDialog(InsertNewAddress.this, ""+response);
			}
			
			
			
		}
	}
}
