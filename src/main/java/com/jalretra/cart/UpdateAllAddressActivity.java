/*
 * Edits one existing address: its values arrive as intent extras, fill the edit boxes, and are
 * sent back through OpenCartParsing.updAddres2 when the update button passes validation. onCreate
 * starts GetDefaultAddressTask, which replaces profileBean and the label texts. Its country list
 * feeds the country dialog. Picking a country stores countryId, clears the zone and starts
 * GetZoneListTask, which puts the zone list for that country into profileBean for the zone dialog.
 * The fields countryId, zoneId and profileBean are shared between the dialogs and the three tasks,
 * and UpdateAddressTask reads them when it sends the update.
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.open.carts.beans.CountryBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.ProfileBean;
import com.open.carts.beans.ZoneBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

public class UpdateAllAddressActivity extends Activity{
	TextView editAddressText,firstNameText,lastNameText,companyText,address1Text,address2Text,cityText,postalCodeText,countryText,stateText;
	EditText firstNameEditText,lastNameEditText,companyEditText,address1EditText,address2EditText,cityEditText,postalCodeEditText;
	/**
	 * Values of the address being edited, copied from the intent extras in onCreate. countryId and
	 * zoneId are later overwritten by the country and zone dialogs, and useAsDefault is set by
	 * UpdateAddressTask just before sending.
	 */
	String firstName,lastName,companyName,address1,address2,addressId,city,postcode,setDefault,countryName,zoneName,countryId,zoneId,useAsDefault;
	Button update,countryButton,zoneButton;
	/**
	 * Replaced as a whole by GetDefaultAddressTask. Its country list builds the country dialog,
	 * and its zone list is replaced by GetZoneListTask and builds the zone dialog.
	 */
	ProfileBean profileBean=new ProfileBean();
	List<ZoneBean> zoneBeansList;
	CheckBox addressCheckBox;
	/**
	 * Holds the label texts loaded with the default address. Each label is applied only when the
	 * matching text is non-empty.
	 */
	LanguageBean updateProfileLanguageBean=new LanguageBean();
	String addressCheckBoxValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_all_address_layout);
		firstNameText=(TextView)findViewById(R.id.first_name_text);lastNameText=(TextView)findViewById(R.id.last_name_text);
		companyText=(TextView)findViewById(R.id.company_text);
		address1Text=(TextView)findViewById(R.id.address1_text);
		address2Text=(TextView)findViewById(R.id.address2_text);
		cityText=(TextView)findViewById(R.id.city_text);
		postalCodeText=(TextView)findViewById(R.id.postcode_text);
		countryText=(TextView)findViewById(R.id.country_text);
		stateText=(TextView)findViewById(R.id.state_text);
		editAddressText=(TextView)findViewById(R.id.edit_address_text);
		
		firstNameEditText=(EditText)findViewById(R.id.first_name);
		lastNameEditText=(EditText)findViewById(R.id.last_name);
		companyEditText=(EditText)findViewById(R.id.company);
		address1EditText=(EditText)findViewById(R.id.address1);
		address2EditText=(EditText)findViewById(R.id.address2);
		cityEditText=(EditText)findViewById(R.id.city);
		postalCodeEditText=(EditText)findViewById(R.id.postal_code);
		addressCheckBox=(CheckBox)findViewById(R.id.address_checkbox);
		firstName=getIntent().getStringExtra("first_name");
		lastName=getIntent().getStringExtra("last_name");
		companyName=getIntent().getStringExtra("company");
		address1=getIntent().getStringExtra("address_1");
		address2=getIntent().getStringExtra("address_2");
		addressId=getIntent().getStringExtra("address_id");
		city=getIntent().getStringExtra("city");
		postcode=getIntent().getStringExtra("post_code");
		setDefault=getIntent().getStringExtra("set_default");
		countryName=getIntent().getStringExtra("country_name");
		zoneName=getIntent().getStringExtra("zone_name");
		countryId=getIntent().getStringExtra("country_id");
		zoneId=getIntent().getStringExtra("zone_id");
		
			firstNameEditText.setText(firstName);
			lastNameEditText.setText(lastName);
			companyEditText.setText(companyName);
			address1EditText.setText(address1);
			address2EditText.setText(address2);
			cityEditText.setText(city);
			postalCodeEditText.setText(postcode);
		
	
		countryButton=(Button)findViewById(R.id.country_button);
		zoneButton=(Button)findViewById(R.id.zone_button);
		
		countryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Managed dialog: the first call builds it in onCreateDialog, later calls reuse
				// the cached one unless removeDialog dropped it, and onPrepareDialog runs before
				// every show.
				showDialog(1);
				
			}
		});
		
		zoneButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDialog(2);
			}
			
		});
		// The country dialog depends on the profileBean this task installs, so it should finish
		// before the country button is used.
		GetDefaultAddressTask getDefaultaddress=new GetDefaultAddressTask();
		getDefaultaddress.execute();
		
		update=(Button)findViewById(R.id.update_address_btn);
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// These locals shadow the fields and are used only for validation.
				// UpdateAddressTask reads the edit boxes again itself.
				String firstName=firstNameEditText.getText().toString().trim();
				String lastName=lastNameEditText.getText().toString().trim();
				String company=companyEditText.getText().toString().trim();
				String address1=address1EditText.getText().toString().trim();
				String address2=address2EditText.getText().toString().trim();
				String city=cityEditText.getText().toString().trim();
				String postalCode=postalCodeEditText.getText().toString().trim();
				String countryName=countryButton.getText().toString().trim();
				String zoneName=zoneButton.getText().toString().trim();
				
				// Checks run in order, and only the first empty field gets a toast. Values are
				// trimmed first, so a name of only spaces is checked as "". Company and second
				// address line are not checked and may be empty.
				if(OpenCartUtils.isEmptyString(firstName)){
					Toast.makeText(getApplicationContext(), "Please Enter First Name", Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(lastName)){
					Toast.makeText(getApplicationContext(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(address1)){
					Toast.makeText(getApplicationContext(), "Please Enter Address", Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(city)){
					Toast.makeText(getApplicationContext(), "Please Enter City" , Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(postalCode)){
					Toast.makeText(getApplicationContext(), "Please Enter Postal Code", Toast.LENGTH_SHORT).show();
				}
				else if(OpenCartUtils.isEmptyString(countryName)){
					Toast.makeText(getApplicationContext(), "Please Select Country", Toast.LENGTH_SHORT).show();
				}
				else if (OpenCartUtils.isEmptyString(zoneName)) {
					Toast.makeText(getApplicationContext(), "Please Select Zone", Toast.LENGTH_SHORT).show();
				}
				else{
					
				 UpdateAddressTask updateaddresstask=new UpdateAddressTask();
				 updateaddresstask.execute();
				}
				
			}
		});
		
	}
		@Override
		public void onBackPressed() {
			
			finish();
		}
		
	/**
	 * Loads the default address data: result[1] is a ProfileBean with the country list, and
	 * result[2] is a LanguageBean with label texts.
	 */
	class GetDefaultAddressTask extends AsyncTask<String, String, Object[]> {

		ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog = ProgressDialog.show(UpdateAllAddressActivity.this, "", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {

			return OpenCartParsing.getDefaultAddress(UpdateAllAddressActivity.this);
		}

		@Override
		public void onPostExecute(Object[] result) {

			// The progress dialog is closed before any result is read.
			progressDialog.cancel();

			boolean response = (Boolean) result[0];
			// Replacing profileBean here is what gives the country dialog its entries.
			profileBean = (ProfileBean) result[1];
			updateProfileLanguageBean=(LanguageBean)result[2];

			// Each label keeps its layout text unless the language bean supplies a non-empty
			// string.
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
			if(!OpenCartUtils.isEmptyString(updateProfileLanguageBean.getEditAddress())){
				editAddressText.setText(updateProfileLanguageBean.getEditAddress());
			}
			// Only "1" and "0" change the checkbox; any other value leaves it as the layout set
			// it.
			if(setDefault.equals("1")){
			      
				addressCheckBox.setChecked(true);
			}
			else if(setDefault.equals("0")){
				
				addressCheckBox.setChecked(false);
			}
			 // The buttons start with the intent's country and zone names, so an unchanged address
			 // passes the country and zone checks without opening either dialog.
			 countryButton.setText(countryName);
			 zoneButton.setText(zoneName); 
			
	}

}

	
	  /**
	   * Builds the list dialogs requested through showDialog. Id 1 lists countries and id 2 lists
	   * zones, and any other id returns null.
	   */
	  @Override
	    public Dialog onCreateDialog(int id,Bundle bundle) {
	 
		  AlertDialog.Builder builder;
	        Dialog dialog = null;
	        switch(id) {
	        case 1:
	        	        	
	        	// Names are copied in list order, so the tapped item index maps straight back to
	        	// the matching bean. For example, item 2 is getCountryBeansList().get(2).
	        	CharSequence[] countries=new CharSequence[profileBean.getCountryBeansList().size()];
	        	for(int i=0;i<profileBean.getCountryBeansList().size();i++){
	        	
	        		countries[i]=profileBean.getCountryBeansList().get(i).getCountryName();
	        		
	        	}
	        	builder = new AlertDialog.Builder(this);
	        	
	        	// -1 means no item is preselected.
	        	builder.setSingleChoiceItems(countries, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    	// countryId is stored before the zone task starts, because GetZoneListTask
                    	// reads this field in the background.
                    	countryId=profileBean.getCountryBeansList().get(item).getCountryId();
                    	
                    	countryButton.setText(profileBean.getCountryBeansList().get(item).getCountryName());
	        			// Dropping the cached dialog makes the next showDialog(1) rebuild it from
	        			// the current country list.
	        			removeDialog(1);
	        			
	        			// a new country invalidates the chosen zone; reload the zones
	        			zoneId="";
	        			zoneButton.setText("");
	        			// The zone list arrives asynchronously and is only stored in profileBean.
	        			// The zone dialog picks it up when it is next built or prepared.
	        			GetZoneListTask getZoneList=new GetZoneListTask();
	        			getZoneList.execute("");
					}
                });
	        builder.setTitle("Select Country");
		        	dialog = builder.create();
		        	break;
		        
		        case 2:
		        	
		        	
		        	// Built from whatever zone list profileBean holds at the moment the dialog is
		        	// created.
		        	CharSequence[] zones=new CharSequence[profileBean.getZoneBeansList().size()];
		        	for(int i=0;i<profileBean.getZoneBeansList().size();i++){
		        	zones[i]=profileBean.getZoneBeansList().get(i).getZoneName();
		        	
		        	}
		        	
		        	builder = new AlertDialog.Builder(this);
		        	
		        	builder.setSingleChoiceItems(zones, -1, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int item) {
	                    	
	                    	zoneId=profileBean.getZoneBeansList().get(item).getZoneId();
	                    	zoneButton.setText(profileBean.getZoneBeansList().get(item).getZoneName());
		        			// Removed so the next showDialog(2) builds a fresh dialog from the
		        			// current zone list.
		        			removeDialog(2);
		        	
						}
	                });
		        builder.setTitle("Select Zone");
		        	dialog = builder.create();
		        	break;
		        	
	        default:
	            
	        }
	        return dialog;
	    }

	   /**
	    * Runs before each show of a cached dialog. For the zone dialog it swaps in an adapter
	    * built from the current zone list, so a dialog cached before a country change still lists
	    * that country's zones. The country dialog is left as built.
	    */
	   @Override
	    public void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
	        super.onPrepareDialog(id, dialog, bundle);
	        switch(id) {
	        case 2:
	        	CharSequence[] zones=new CharSequence[profileBean.getZoneBeansList().size()];
	        	for(int i=0;i<profileBean.getZoneBeansList().size();i++){
	        	zones[i]=profileBean.getZoneBeansList().get(i).getZoneName();
	        	
	        	}
	        	ArrayAdapter<CharSequence> adapter =
		                new ArrayAdapter<CharSequence>(
		                        this,
		                        android.R.layout.select_dialog_singlechoice,
		                        android.R.id.text1,
		                        zones);
		            // Set the data to be displayed
		            ((AlertDialog) dialog).setTitle("Select Zone");
		            ((AlertDialog) dialog).getListView().setAdapter(adapter);
		            break;
	        }
	   }
	   
	   
	   /**
	    * Fetches zones for the current countryId and stores them in profileBean. result[1] is the
	    * List of ZoneBean.
	    */
	   class GetZoneListTask extends AsyncTask<String, String, Object[]> {

			ProgressDialog progressDialog;

			@Override
			public void onPreExecute() {
				progressDialog = ProgressDialog.show(UpdateAllAddressActivity.this, "", "Please Wait");
			}

			@Override
			public Object[] doInBackground(String... params) {

				return OpenCartParsing.getZoneList(UpdateAllAddressActivity.this,countryId);
			}

			@Override
			public void onPostExecute(Object[] result) {

				progressDialog.cancel();

				boolean response = (Boolean) result[0];
				List<ZoneBean> zoneList = (List<ZoneBean>) result[1];
				// Stored on profileBean rather than returned, because both onCreateDialog and
				// onPrepareDialog read the zone list from there.
				profileBean.setZoneBeansList(zoneList);

			}

			
		}
	   
	   
	   /**
	    * Sends the edited address. On success the activity closes; on failure a dialog shows the
	    * server response and the form stays open.
	    */
	   class UpdateAddressTask extends AsyncTask<String, String, Object[]> {

		  ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			progressDialog=ProgressDialog.show(UpdateAllAddressActivity.this,"", "Please Wait");
		}

		@Override
		public Object[] doInBackground(String... params) {
			String firstName=firstNameEditText.getText().toString().trim();
			String lastName=lastNameEditText.getText().toString().trim();
			String company=companyEditText.getText().toString().trim();
			String address1=address1EditText.getText().toString().trim();
			String address2=address2EditText.getText().toString().trim();
			String city=cityEditText.getText().toString().trim();
			String postalCode=postalCodeEditText.getText().toString().trim();
			System.out.println("countryid is :"+countryId+"zone idis :"+zoneId);
			// The checkbox is turned into the "1" or "0" flag sent as useAsDefault, the same
			// encoding read from set_default.
			if(addressCheckBox.isChecked()){
				
				useAsDefault="1";
				
			}
			
			else{
				useAsDefault="0";
				
			}
			
			// addressId comes unchanged from the intent and tells the server which address to
			// update. countryId and zoneId are the latest values from the intent or from the
			// dialogs.
			return OpenCartParsing.updAddres2(UpdateAllAddressActivity.this, firstName, lastName, company, address1, address2, city, countryName, zoneName, postalCode, countryId, zoneId, useAsDefault,addressId);
		}

		@Override
		public void onPostExecute(Object[] result) {
			
			progressDialog.cancel();
			
			// result[0] is the success flag and result[1] the message, shown either as a toast or
			// in a dialog.
			boolean successful=(Boolean) result[0];
			String response=(String) result[1];
			
			// The activity closes only when the update succeeded. The toast uses the
			// application context so it can still show after finish(). A failure is shown and
			// the edits stay.
			if(successful){
				finish();
				Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
				
			}
			else{
				OpenCartUtils.showDialog(UpdateAllAddressActivity.this, ""+response);
			}
				
		}

		   
	   }

}
