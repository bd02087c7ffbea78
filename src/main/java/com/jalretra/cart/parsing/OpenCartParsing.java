/*
 * Wraps each store web-service call in one static method: it builds a JSON request (or, for
 * registration and profile updates, form pairs), sends it through OpenCartServerCommunication,
 * unwraps the reply's "response" object and maps it into beans. Session state lives in
 * preferences. The login methods write the customer id, addresses, cart count and common texts
 * there, and most later calls read the customer id back, so a login normally comes first and an
 * empty id is sent before one. Results are Object arrays: index 0 is the Boolean outcome and the
 * payload follows. On failure a message is usually appended last, which moves it to a different
 * index than the success shape uses. Every exception (network, missing key, number format) is
 * caught inside the method and turned into a false result with a fixed connection-failure text.
 */
package com.jalretra.cart.parsing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.open.carts.beans.BrandsBean;
import com.open.carts.beans.CountryBean;
import com.open.carts.beans.CurrencyBean;
import com.open.carts.beans.DownloadBean;
import com.open.carts.beans.FilterBean;
import com.open.carts.beans.LandingBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.LocationBean;
import com.open.carts.beans.LoginBean;
import com.open.carts.beans.MenuBean;
import com.open.carts.beans.NotificationBean;
import com.open.carts.beans.OptionBean;
import com.open.carts.beans.OrderBean;
import com.open.carts.beans.ProductBean;
import com.open.carts.beans.ProductTagBean;
import com.open.carts.beans.ProfileBean;
import com.open.carts.beans.ReviewBean;
import com.open.carts.beans.ZoneBean;
import com.jalretra.cart.ProductDetailActivity;
import com.jalretra.cart.communication.OpenCartServerCommunication;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the store web services and parses their responses.
 * Every method returns an Object array whose first element tells whether the call succeeded.
 */
public class OpenCartParsing {

	/**
	 * Logs the user in and stores the returned session data.
	 */
	public static Object[] userLogin(Context context, String email, String password ,
			String deviceId) {

		// The request carries a fixed device type beside the caller's values. The reply's
		// "response" object is unwrapped at once, so a reply without it throws and ends in the
		// catch branch rather than reaching the success check.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("email", email);
			mainObj.put("password", password);
			mainObj.put("device_type", "android");
			mainObj.put("device_id", deviceId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/login",	mainObj).getJSONObject("response");

			// The common texts are written to preferences before the outcome is checked, so they
			// refresh even when the login is rejected. Every key inside language_data must be
			// present: one missing key throws, and the whole call then reports a connection
			// failure after the earlier keys have already been saved.
			if (jsonObject.has("language_data")) {
				JSONObject languageObj = jsonObject.getJSONObject("language_data");
				OpenCartPreferenceUtils.saveSureToLogout(context, languageObj.getString("are_you_sure_to_logout"));
				OpenCartPreferenceUtils.saveYes(context, languageObj.getString("yes"));
				OpenCartPreferenceUtils.saveNo(context, languageObj.getString("no"));
				OpenCartPreferenceUtils.saveLanguageTerm(context, languageObj.getString("language"));
				OpenCartPreferenceUtils.saveCurrencyTerm(context, languageObj.getString("currency"));
				OpenCartPreferenceUtils.setPleaseWait(context, languageObj.getString("please_wait"));
				OpenCartPreferenceUtils.setOk(context, languageObj.getString("ok"));


			}

			// Only the exact text "true" counts as success. Any other value, such as "1" or "yes",
			// takes the rejection branch and wipes the stored session.
			if (jsonObject.getString("success").equals("true")) {
				OpenCartPreferenceUtils.saveCustomerId(context, jsonObject.getString("customer_id"));
				// The shipping address is percent-decoded twice before it is stored. For example,
				// "%2520" becomes "%20" after the first pass and a space after the second, so the
				// stored value is always plain text.
				OpenCartPreferenceUtils.saveShippingAddress(context, Uri.decode(Uri.decode(jsonObject.getString("shipping_address"))));
				OpenCartPreferenceUtils.saveTotalCartItems(context, jsonObject.getString("total_item"));
				OpenCartPreferenceUtils.savePreferredLanguageName(context, jsonObject.getString("name"));
				OpenCartPreferenceUtils.savePreferredLanguageId(context, jsonObject.getString("language_id"));
				OpenCartPreferenceUtils.savePreferredCurrency(context, jsonObject.getString("code"));
				return new Object[] { true, "Login Successfully" };

			} else {
				// On rejection the local session is reset: customer id, payment and shipping
				// address, language and currency become empty and the cart count becomes "0".
				// Every later call that reads the customer id therefore sends an empty one.
				OpenCartPreferenceUtils.saveCustomerId(context, "");
				OpenCartPreferenceUtils.savePaymentAddress(context, "");
				OpenCartPreferenceUtils.saveShippingAddress(context, "");
				OpenCartPreferenceUtils.saveTotalCartItems(context, "0");
				OpenCartPreferenceUtils.savePreferredLanguageName(context, "");
				OpenCartPreferenceUtils.savePreferredLanguageId(context, "");
				OpenCartPreferenceUtils.savePreferredCurrency(context, "");
				// The server's own text is returned here, so a rejected reply must also carry
				// "message". Without it, getString throws and the caller receives the
				// connection-failure text instead.
				return new Object[] { false, jsonObject.getString("message") };

			}

		} catch (Exception e) {
			// Preferences written before the exception stay written. For example, the texts saved
			// from language_data survive even when a later key is missing.
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Logs the user in with Facebook and stores the returned session data.
	 */
	public static Object[] userFacebookLogin(Context context, String email, String firstname, String lastname, String id, String imageUrl, String deviceId, String userName) {
		// Follows the same store-then-check flow as the password login, but sends the Facebook
		// profile fields and id. On rejection it returns a fixed text instead of the server
		// message.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("email", email);
			mainObj.put("firstname", firstname);
			mainObj.put("lastname", lastname);
			mainObj.put("fb_id", id);
			mainObj.put("username", userName);
			mainObj.put("image_url", imageUrl);
			mainObj.put("device_type", "android");
			mainObj.put("device_id", deviceId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/facebook_login", mainObj).getJSONObject("response");

			// As in the password login, the shared texts are saved before success is known, and
			// each key is required.
			if (jsonObject.has("language_data")) {
				JSONObject languageObj = jsonObject.getJSONObject("language_data");
				OpenCartPreferenceUtils.saveSureToLogout(context, languageObj.getString("are_you_sure_to_logout"));
				OpenCartPreferenceUtils.saveYes(context, languageObj.getString("yes"));
				OpenCartPreferenceUtils.saveNo(context, languageObj.getString("no"));
				OpenCartPreferenceUtils.saveLanguageTerm(context, languageObj.getString("language"));
				OpenCartPreferenceUtils.saveCurrencyTerm(context, languageObj.getString("currency"));
				OpenCartPreferenceUtils.setPleaseWait(context, languageObj.getString("please_wait"));
				OpenCartPreferenceUtils.setOk(context, languageObj.getString("ok"));
			}

			if (jsonObject.getString("success").equals("true")) {
				OpenCartPreferenceUtils.saveCustomerId(context, jsonObject.getString("customer_id"));
				// The double decoding turns a doubly percent-encoded address into plain text,
				// exactly as in the password login.
				OpenCartPreferenceUtils.saveShippingAddress(context, Uri.decode(Uri.decode(jsonObject.getString("shipping_address"))));
				OpenCartPreferenceUtils.saveTotalCartItems(context, jsonObject.getString("total_item"));
				OpenCartPreferenceUtils.savePreferredLanguageName(context, jsonObject.getString("name"));
				OpenCartPreferenceUtils.savePreferredLanguageId(context, jsonObject.getString("language_id"));
				OpenCartPreferenceUtils.savePreferredCurrency(context, jsonObject.getString("code"));
				return new Object[] { true, "Login Successfully" };
			}

			else {
				// Rejection clears the same stored values as the password login, so a failed
				// social login also ends any earlier session.
				OpenCartPreferenceUtils.saveCustomerId(context, "");
				OpenCartPreferenceUtils.savePaymentAddress(context, "");
				OpenCartPreferenceUtils.saveShippingAddress(context, "");
				OpenCartPreferenceUtils.saveTotalCartItems(context, "0");
				OpenCartPreferenceUtils.savePreferredLanguageName(context, "");
				OpenCartPreferenceUtils.savePreferredLanguageId(context, "");
				OpenCartPreferenceUtils.savePreferredCurrency(context, "");
				return new Object[] { false, "Login Failed" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Logs the user in with Google and stores the returned session data.
	 */
	public static Object[] userGooglePlusLogin(Context context, String email, String firstname, String lastname, String id , String imageUrl   ,
			String deviceId) {
		// Google variant of the social login: it sends the Google id instead of the Facebook id
		// and username, and otherwise follows the same storage rules.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("email", email);
			mainObj.put("firstname", firstname);
			mainObj.put("lastname", lastname);
			mainObj.put("google_id", id);
			mainObj.put("image_url", imageUrl);
			mainObj.put("device_type", "android");
			mainObj.put("device_id", deviceId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/google_login", mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {
				JSONObject languageObj = jsonObject.getJSONObject("language_data");
				OpenCartPreferenceUtils.saveSureToLogout(context, languageObj.getString("are_you_sure_to_logout"));
				OpenCartPreferenceUtils.saveYes(context, languageObj.getString("yes"));
				OpenCartPreferenceUtils.saveNo(context, languageObj.getString("no"));
				OpenCartPreferenceUtils.saveLanguageTerm(context, languageObj.getString("language"));
				OpenCartPreferenceUtils.saveCurrencyTerm(context, languageObj.getString("currency"));
				OpenCartPreferenceUtils.setPleaseWait(context, languageObj.getString("please_wait"));
				OpenCartPreferenceUtils.setOk(context, languageObj.getString("ok"));
			}

			if (jsonObject.getString("success").equals("true")) {
				OpenCartPreferenceUtils.saveCustomerId(context, jsonObject.getString("customer_id"));

				OpenCartPreferenceUtils.saveShippingAddress(context, Uri.decode(Uri.decode(jsonObject.getString("shipping_address"))));
				OpenCartPreferenceUtils.saveTotalCartItems(context, jsonObject.getString("total_item"));
				OpenCartPreferenceUtils.savePreferredLanguageName(context, jsonObject.getString("name"));
				OpenCartPreferenceUtils.savePreferredLanguageId(context, jsonObject.getString("language_id"));
				OpenCartPreferenceUtils.savePreferredCurrency(context, jsonObject.getString("code"));

				return new Object[] { true, "Login Successfully" };
			}

			else {
				OpenCartPreferenceUtils.saveCustomerId(context, "");
				OpenCartPreferenceUtils.savePaymentAddress(context, "");
				OpenCartPreferenceUtils.saveShippingAddress(context, "");
				OpenCartPreferenceUtils.saveTotalCartItems(context, "0");
				OpenCartPreferenceUtils.savePreferredLanguageName(context, "");
				OpenCartPreferenceUtils.savePreferredLanguageId(context, "");
				OpenCartPreferenceUtils.savePreferredCurrency(context, "");
				// Only this login also clears the stored Google id on rejection; the other two
				// leave it as it was.
				OpenCartPreferenceUtils.saveGoogleId(context, "");
				return new Object[] { false, "Login Failed" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the texts of the login screen and which social logins are enabled.
	 */
	public static Object[] getLoginLanguageData(Context context) {

		// Both beans are created outside the try block, so the catch branch can still return the
		// language bean, partly filled if parsing stopped midway.
		LanguageBean languageBean = new LanguageBean();
		LoginBean loginBean = new LoginBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/login_language_data", mainObj).getJSONObject("response");

			// The "success" flag is never read here. The call reports true as soon as the reply
			// parses, even when it carries no language data and the bean stays empty.
			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");
				// Of all these texts, only "ok" goes to preferences; the rest live only in the
				// returned bean.
				OpenCartPreferenceUtils.setOk(context, jsonObjectlanguage.getString("ok"));
				languageBean.setEmailId(jsonObjectlanguage.getString("email"));
				languageBean.setPassword(jsonObjectlanguage.getString("password"));
				languageBean.setRememberMe(jsonObjectlanguage.getString("remember_me"));
				languageBean.setFindAllDepartmentsHere(jsonObjectlanguage.getString("find_all_deparments_here"));
				languageBean.setSearchForProductsHere(jsonObjectlanguage.getString("search_for_products_brands_or_caegories"));
				languageBean.setForgotPassword(jsonObjectlanguage.getString("forgot_password"));
				languageBean.setLogin(jsonObjectlanguage.getString("login"));
				languageBean.setRegisteration(jsonObjectlanguage.getString("register"));
				languageBean.setLoginWithFacebook(jsonObjectlanguage.getString("login_with_facebook"));
				languageBean.setLoginWithGooglePlus(jsonObjectlanguage.getString("login_with_google_plus"));
				languageBean.setSkip(jsonObjectlanguage.getString("skip"));
				languageBean.setPleaseFillDetails(jsonObjectlanguage.getString("please_fill_all_details"));
				languageBean.setPleaseEnterValidEmail(jsonObjectlanguage.getString("please_enter_a_valid_email"));
				languageBean.setPleaseEnterYourEmail(jsonObjectlanguage.getString("please_enter_your_email"));

			}

			// The social-login switches are copied as raw strings. When a key is absent, the
			// matching field of the LoginBean is simply not set.
			if (jsonObject.has("fb_enable")) {

				String fb_enable = jsonObject.getString("fb_enable");
				loginBean.setFbEnable(fb_enable);
			}

			if (jsonObject.has("google_enable")) {

				String google_enable = jsonObject.getString("google_enable");
				loginBean.setGoogleEnable(google_enable);
			}

			// The success shape is {true, LanguageBean, LoginBean}, while the catch shape puts the
			// message at index 2. A caller should therefore read index 2 as a LoginBean only after
			// checking index 0.
			return new Object[] { true, languageBean, loginBean };

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, languageBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the texts of the registration screen.
	 */
	public static Object[] getRegistrationLanguageData(Context context) {

		// Like the login texts, this call ignores "success" and returns true whenever the reply
		// parses. The failure array adds the message at index 2.
		LanguageBean languageBean = new LanguageBean();
		try {

			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/register_language_data", mainObj).getJSONObject("response");

			// All listed keys are required once language_data is present. This screen reads
			// "email_id", while the login screen reads "email" for the same setter.
			if (jsonObject.has("language_data")) {
				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setBack(jsonObjectlanguage.getString("back"));
				languageBean.setFirstName(jsonObjectlanguage.getString("first_name"));
				languageBean.setLastName(jsonObjectlanguage.getString("last_name"));
				languageBean.setEmailId(jsonObjectlanguage.getString("email_id"));
				languageBean.setPassword(jsonObjectlanguage.getString("password"));
				languageBean.setConfirmPassword(jsonObjectlanguage.getString("confirm_password"));
				languageBean.setPhoneNumber(jsonObjectlanguage.getString("phone_number"));
				languageBean.setRegisteration(jsonObjectlanguage.getString("register"));
				languageBean.setTakeImageFrom(jsonObjectlanguage.getString("take_image_from"));
				languageBean.setGallery(jsonObjectlanguage.getString("gallery"));
				languageBean.setCamera(jsonObjectlanguage.getString("camera"));
				languageBean.setPleaseEnterFirstName(jsonObjectlanguage.getString("please_enter_first_name"));
				languageBean.setPleaseEnterLastName(jsonObjectlanguage.getString("please_enter_last_name"));
				languageBean.setPleaseEnterEmailId(jsonObjectlanguage.getString("please_enter_email_id"));
				languageBean.setPleaseEnterPassword(jsonObjectlanguage.getString("please_enter_password"));
				languageBean.setPleaseEnterConfirmPassword(jsonObjectlanguage.getString("please_confirm_your_password"));
				languageBean.setPleaseEnterPhoneNumber(jsonObjectlanguage.getString("please_enter_phone_number"));
				languageBean.setPleaseEnterValidEmail(jsonObjectlanguage.getString("please_enter_a_valid_email_id"));
				languageBean.setPasswordNotMatch(jsonObjectlanguage.getString("passwords_do_not_match"));
				languageBean.setPasswordNot6Chracters(jsonObjectlanguage.getString("password_must_be_of_atleast_6_digits"));
			}

			return new Object[] { true, languageBean };

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, languageBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Updates the customer's address.
	 */
	public static Object[] updAddres(Context context, String firstName, String last_Name, String company, String address_1, String address_2, String city, String country_ID, String zone_ID, String postal_Code) {

		// Sends a full address for the stored customer with the country and zone ids exactly as
		// given. The server's message is not read in either branch.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("firstname", firstName);
			mainObj.put("lastname", last_Name);
			mainObj.put("company", company);
			mainObj.put("address_1", address_1);
			mainObj.put("address_2", address_2);
			mainObj.put("city", city);
			mainObj.put("country_id", country_ID);
			mainObj.put("zone_id", zone_ID);
			mainObj.put("postcode", postal_Code);

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateAddress", mainObj).getJSONObject("response");

			// Both outcomes return fixed texts, so the caller never sees the server's reason for a
			// refusal.
			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, "Address Updated" };
			}

			else {
				return new Object[] { false, "Error Occured" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Requests a password reset for the given e-mail.
	 */
	public static Object[] forgotPassword(String email) {

		// Needs no context and sends no customer id. The message is read before branching, so it
		// must exist in both successful and refused replies.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("email", email);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/forgot_password", mainObj).getJSONObject("response");
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, message };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Logs the current customer out.
	 */
	public static Object[] logout(Context context) {
		// Only informs the server. Stored preferences such as the customer id stay untouched by
		// this method, so any local reset is left to the caller.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/logout", mainObj).getJSONObject("response");
			// The message is read before the outcome, so a reply without it fails as a connection
			// error even when success is "true".
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, message };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Checks the maintenance mode and stores the theme colors and banner.
	 */
	public static Object[] maintainanceMode(Context context) {
		// Sends an empty request body. The reply decides both the outcome and the theme values.
		try {
			JSONObject mainObj = new JSONObject();
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/CheckMaintenanceMode", mainObj).getJSONObject("response");
			// The message is required in every reply, because it is read before the outcome is
			// checked.
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				// Theme data is read only on success, and all three keys are required.
				JSONObject jsonObj=jsonObject.getJSONObject("data");
				// The colours come without a leading hash and are stored with one added. For
				// example, "3f51b5" is saved as "#3f51b5".
				OpenCartPreferenceUtils.saveBackgroundColor(context, "#" + jsonObj.getString("main_color"));
				OpenCartPreferenceUtils.savePriceColor(context, "#" + jsonObj.getString("price_color"));
				OpenCartPreferenceUtils.saveBannerImage(context, jsonObj.getString("banner_image"));
				
				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, message };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Registers a new customer.
	 */
	public static Object[] registeration(String firstName, String lastName, String emailID, String password, String phoneNumber, String imagePath, String address, String google_id, String facebook_id, String newsletter) {

		// Unlike most calls, this sends form name/value pairs through post instead of a JSON body.
		// It takes no context, so no stored customer id is included.
		try {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
			nameValuePairs.add(new BasicNameValuePair("lastname", lastName));
			nameValuePairs.add(new BasicNameValuePair("email", emailID));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("telephone", phoneNumber));
			// The address and the social ids are sent unencoded, as given. Empty strings are still
			// sent as present fields.
			nameValuePairs.add(new BasicNameValuePair("address", address));
			
			nameValuePairs.add(new BasicNameValuePair("google_id", google_id));
			nameValuePairs.add(new BasicNameValuePair("fb_id", facebook_id));
			nameValuePairs.add(new BasicNameValuePair("newsletter", newsletter));
			
			// The image field is added only when isEmptyString reports a non-empty path, so the
			// server receives no "image" key at all otherwise.
			if (!OpenCartUtils.isEmptyString(imagePath)) {
				nameValuePairs.add(new BasicNameValuePair("image", imagePath));
			}

			JSONObject mainObj = OpenCartServerCommunication.post("https://www.shop.example/index.php?route=app/webservices/register", nameValuePairs);
			JSONObject jsonObject = mainObj.getJSONObject("response");
			// The message is read first and is therefore required. On success a fixed text
			// replaces it, and only a refusal passes the server text through.
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, "Register Successfully" };
			}

			else {
				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the landing page: menu, featured products, banner images and texts.
	 */
	public static Object[] getLandingData(Context context) {


		// Every container is created before the try block, so all three outcomes return the same
		// five objects, empty or partly filled. Only the two failure shapes append a message, at
		// index 6.
		MenuBean menuBean = new MenuBean();

		LanguageBean languageBean = new LanguageBean();
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		List<String> addImagesUrlList = new ArrayList<String>();

		LandingBean landingBean = new LandingBean();
		// The counts default to "0", so the language and currency menu entries stay hidden when
		// the reply omits them. They are later read with Integer.valueOf, and a non-numeric count
		// throws and fails the whole call.
		String languageCount = "0";
		String currencyCount = "0";
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/landing_page", mainObj).getJSONObject("response");

			// Unlike the login calls, language data is read only after success is confirmed. A
			// refused reply therefore leaves the language bean empty.
			if (jsonObject.getString("success").equals("true")) {

				if (jsonObject.has("language_data")) {

					JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

					// The labels stored here also name the extra menu entries built below, so this
					// block must run before the categories are parsed.
					languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
					languageBean.setPleaseLoginFirst(jsonObjectlanguage.getString("please_login_first"));
					languageBean.setFeaturedProducts(jsonObjectlanguage.getString("featured_products"));
					// Sidebar
					languageBean.setSettings(jsonObjectlanguage.getString("settings"));
					languageBean.setPaymentAddress(jsonObjectlanguage.getString("payment_address"));
					languageBean.setShippingAddress(jsonObjectlanguage.getString("shipping_address"));
					languageBean.setAccountDetail(jsonObjectlanguage.getString("account_detail"));
					languageBean.setRefundPolicy(jsonObjectlanguage.getString("refund_policy"));
					languageBean.setPrivacyPolicy(jsonObjectlanguage.getString("privacy_policy"));
					languageBean.setTermsConditions(jsonObjectlanguage.getString("terms_and_conditions"));
					languageBean.setAboutUs(jsonObjectlanguage.getString("about_us"));
					languageBean.setContactUs(jsonObjectlanguage.getString("contact_us"));
					languageBean.setFaq(jsonObjectlanguage.getString("faq"));
					languageBean.setLogout(jsonObjectlanguage.getString("logout"));
					languageBean.setLogin(jsonObjectlanguage.getString("login"));
					languageBean.setRegisteration(jsonObjectlanguage.getString("registration"));
					languageBean.setEditProfile(jsonObjectlanguage.getString("edit_profile"));
					languageBean.setChangePassword(jsonObjectlanguage.getString("change_password"));
					languageBean.setMyAccount(jsonObjectlanguage.getString("my_account"));
					languageBean.setNotifications(jsonObjectlanguage.getString("notifications"));
					languageBean.setDownloads(jsonObjectlanguage.getString("downloads"));
					languageBean.setOrderHistory(jsonObjectlanguage.getString("order_history"));
					languageBean.setWishList(jsonObjectlanguage.getString("wish_list"));
					languageBean.setAddressBook(jsonObjectlanguage.getString("address_book"));
					languageBean.setInsertNewAddressText(jsonObjectlanguage.getString("insert_new_address"));

				}

				if (jsonObject.has("language_count")) {

					languageCount = jsonObject.getString("language_count");
					landingBean.setLanguageCount(languageCount);
					Bundle bundle = new Bundle();
					bundle.putString("Download", languageCount);

				}

				if (jsonObject.has("currency_count")) {
					currencyCount = jsonObject.getString("currency_count");
					landingBean.setCurrencyCount(currencyCount);
				}

				// The download flag is copied as a raw string into the landing bean. When the key
				// is missing, the field is left unset.
				if (jsonObject.has("download_enable")) {
					String download_enable = jsonObject.getString("download_enable");
					landingBean.setDownloadEnable(download_enable);
				
				}

				// The "add_images", "products" and "categories" arrays are all required. A reply
				// missing any of them throws, and the call falls to the catch shape with whatever
				// was collected so far.
				JSONArray addImagesUrlArray = jsonObject.getJSONArray("add_images");
				for (int i = 0; i < addImagesUrlArray.length(); i++) {
					addImagesUrlList.add(addImagesUrlArray.getString(i));
				}

				JSONArray productArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					productBean.setProductPrice(products.getString("price"));
					productBean.setCurrency(products.getString("currency"));
					// Boolean.parseBoolean yields true only for "true" in any letter case, so
					// values such as "1" or "yes" read as not in cart.
					productBean.setInCart(Boolean.parseBoolean(products.getString("in_cart")));

					// A non-empty special price replaces the regular one. For example, price
					// "120.00" with special "99.00" shows "99.00", while an empty special keeps
					// "120.00".
					if (products.has("special")) {
						if (!OpenCartUtils.isEmptyString(products.getString("special"))) {
							productBean.setProductPrice(products.getString("special"));
						}
					}

					// A missing, empty or non-numeric rating falls back to 0.0 instead of failing
					// the whole product list.
					try {
						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}

					productBeansList.add(productBean);
				}

				// Categories keep the reply's order, and each one must carry a "sub_categories"
				// array, empty or not.
				JSONArray categoriesArray = jsonObject.getJSONArray("categories");
				for (int i = 0; i < categoriesArray.length(); i++) {
					JSONObject categories = categoriesArray.getJSONObject(i);
					MenuBean.Category category = new MenuBean.Category();
					category.setCategoryId(categories.getString("category_id"));
					category.setCategoryName(categories.getString("name"));

					JSONArray subCategoriesArray = categories.getJSONArray("sub_categories");

					// The settings category gets the account entries appended after its sub categories
					if (categories.getString("category_id").equals("#St")) {

						// The settings category loop makes one extra pass. The passes before it
						// copy the reply's sub categories, and the pass where j equals the array
						// length appends the fixed account entries. For example, two sub
						// categories give three passes.
						for (int j = 0; j < subCategoriesArray.length() + 1; j++) {

							MenuBean.Category.SubCategory subCategory = new MenuBean.Category.SubCategory();
							// A fresh account entry is built on every pass but is only added on
							// the final pass.
							MenuBean.Category.SubCategory subCategoryac = new MenuBean.Category.SubCategory();

							// This holds only on the final pass, because j runs from 0 up to the
							// array length inclusive.
							if (subCategoriesArray.length() <= j) {
								subCategoryac.setSubCategoryId("#Ac");

								// The account label comes from the reply when it is non-empty,
								// with a fixed English fallback otherwise.
								if (!OpenCartUtils.isEmptyString(languageBean.getAccountDetail())) {
									subCategoryac.setSubCategoryName(languageBean.getAccountDetail());
								} else {
									subCategoryac.setSubCategoryName("Account Details");
								}

								category.getSubCategoriesList().add(subCategoryac);

								// The language, currency and notification entries appear only
								// while a customer id is stored, that is, after a successful
								// login.
								if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(context))) {

									// An entry is added only when more than one choice exists. A
									// count of "2" adds it, while "1" or "0" does not. Its label
									// is a fixed English word, not a reply text.
									if (Integer.valueOf(languageCount) > 1) {
										MenuBean.Category.SubCategory subCategoryLanguage = new MenuBean.Category.SubCategory();
										subCategoryLanguage.setSubCategoryId("#Lan");
										subCategoryLanguage.setSubCategoryName("Language");
										category.getSubCategoriesList().add(subCategoryLanguage);
									}

									if (Integer.valueOf(currencyCount) > 1) {
										MenuBean.Category.SubCategory subCategoryCurrency = new MenuBean.Category.SubCategory();
										subCategoryCurrency.setSubCategoryId("#Curr");
										subCategoryCurrency.setSubCategoryName("Currency");
										category.getSubCategoriesList().add(subCategoryCurrency);
									}

									MenuBean.Category.SubCategory subCategoryNotifications = new MenuBean.Category.SubCategory();
									subCategoryNotifications.setSubCategoryId("#Not");
									// The notification label comes straight from the language
									// bean, with no fallback.
									subCategoryNotifications.setSubCategoryName(languageBean.getNotifications());
									category.getSubCategoriesList().add(subCategoryNotifications);
								}

								// The logout entry follows the notification entry and likewise
								// needs a stored customer id. Its label falls back to fixed text.
								if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(context))) {

									MenuBean.Category.SubCategory subCategoryLogout = new MenuBean.Category.SubCategory();
									subCategoryLogout.setSubCategoryId("#Log");

									if (!OpenCartUtils.isEmptyString(languageBean.getLogout())) {
										subCategoryLogout.setSubCategoryName(languageBean.getLogout());
									} else {
										subCategoryLogout.setSubCategoryName("Logout");
									}

									category.getSubCategoriesList().add(subCategoryLogout);
								}

								// Contact is always the last entry. For example, two sub
								// categories, a logged-in customer, language count "3" and
								// currency count "1" give seven entries: both sub categories, then
								// #Ac, #Lan, #Not, #Log and #Ct. Logged out, the same reply gives
								// four.
								MenuBean.Category.SubCategory subCategoryContactUs = new MenuBean.Category.SubCategory();
								subCategoryContactUs.setSubCategoryId("#Ct");
								if (!OpenCartUtils.isEmptyString(languageBean.getContactUs())) {
									subCategoryContactUs.setSubCategoryName(languageBean.getContactUs());
								} else {
									subCategoryContactUs.setSubCategoryName("Contact us");
								}

								category.getSubCategoriesList().add(subCategoryContactUs);
							} else {

								JSONObject subCategories = subCategoriesArray.getJSONObject(j);

								subCategory.setSubCategoryId(subCategories.getString("category_id"));
								subCategory.setSubCategoryName(subCategories.getString("name"));
								category.getSubCategoriesList().add(subCategory);
							}
						}

					} else {
						// Every other category gets exactly the reply's sub categories, with no
						// extra entries.
						for (int j = 0; j < subCategoriesArray.length(); j++) {
							JSONObject subCategories = subCategoriesArray.getJSONObject(j);
							MenuBean.Category.SubCategory subCategory = new MenuBean.Category.SubCategory();
							subCategory.setSubCategoryId(subCategories.getString("category_id"));
							subCategory.setSubCategoryName(subCategories.getString("name"));
							category.getSubCategoriesList().add(subCategory);
						}
					}

					menuBean.getCategoriesList().add(category);
				}

				// Success shape: {true, MenuBean, product list, banner URL list, LanguageBean,
				// LandingBean}.
				return new Object[] { true, menuBean, productBeansList, addImagesUrlList,	languageBean, landingBean };

			}

			else {
				return new Object[] { false, menuBean, productBeansList, addImagesUrlList,	languageBean, landingBean, "No Data Found" };

			}

		}

		catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, menuBean, productBeansList, addImagesUrlList, languageBean, landingBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the category menu and its texts.
	 */
	public static Object[] getMenues(Context context) {

		// Builds the same menu as the landing page from a separate endpoint, without products or
		// banners. Success returns {true, MenuBean, LanguageBean}, and both failure shapes add the
		// message at index 3.
		MenuBean menuBean = new MenuBean();
		LanguageBean languageBean = new LanguageBean();
		LandingBean landingBean = new LandingBean();

		String languageCount = "0";
		String currencyCount = "0";
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/get_cat_subcategory_list", mainObj).getJSONObject("response");

			// As on the landing page, language data and counts are read only after success is
			// confirmed.
			if (jsonObject.getString("success").equals("true")) {
				if (jsonObject.has("language_data")) {

					JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

					languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
					languageBean.setPleaseLoginFirst(jsonObjectlanguage.getString("please_login_first"));
					languageBean.setFeaturedProducts(jsonObjectlanguage.getString("featured_products"));

					// Sidebar
					languageBean.setSettings(jsonObjectlanguage.getString("settings"));
					languageBean.setPaymentAddress(jsonObjectlanguage.getString("payment_address"));
					languageBean.setShippingAddress(jsonObjectlanguage.getString("shipping_address"));
					languageBean.setAccountDetail(jsonObjectlanguage.getString("account_detail"));
					languageBean.setRefundPolicy(jsonObjectlanguage.getString("refund_policy"));
					languageBean.setPrivacyPolicy(jsonObjectlanguage.getString("privacy_policy"));
					languageBean.setTermsConditions(jsonObjectlanguage.getString("terms_and_conditions"));
					languageBean.setAboutUs(jsonObjectlanguage.getString("about_us"));
					languageBean.setContactUs(jsonObjectlanguage.getString("contact_us"));
					languageBean.setFaq(jsonObjectlanguage.getString("faq"));
					languageBean.setLogout(jsonObjectlanguage.getString("logout"));
					languageBean.setLogin(jsonObjectlanguage.getString("login"));
					languageBean.setRegisteration(jsonObjectlanguage.getString("registration"));
					languageBean.setEditProfile(jsonObjectlanguage.getString("edit_profile"));
					languageBean.setChangePassword(jsonObjectlanguage.getString("change_password"));
					languageBean.setMyAccount(jsonObjectlanguage.getString("my_account"));
					languageBean.setNotifications(jsonObjectlanguage.getString("notifications"));
					languageBean.setDownloads(jsonObjectlanguage.getString("downloads"));
					languageBean.setOrderHistory(jsonObjectlanguage.getString("order_history"));
					languageBean.setWishList(jsonObjectlanguage.getString("wish_list"));
					languageBean.setAddressBook(jsonObjectlanguage.getString("address_book"));
					languageBean.setInsertNewAddressText(jsonObjectlanguage.getString("insert_new_address"));

				}

				// The counts decide the language and currency entries below. Their "0" defaults
				// hide both entries when the reply omits them.
				if (jsonObject.has("language_count")) {

					languageCount = jsonObject.getString("language_count");
					landingBean.setLanguageCount(languageCount);
				}

				if (jsonObject.has("currency_count")) {

					currencyCount = jsonObject.getString("currency_count");
					landingBean.setCurrencyCount(currencyCount);
				}

				if (jsonObject.has("download_enable")) {
					String download_enable = jsonObject.getString("download_enable");
					landingBean.setDownloadEnable(download_enable);
				}

				// This loop repeats the landing page's menu rules, so any change to the settings
				// entries has to be made in both methods to keep the two menus identical.
				JSONArray categoriesArray = jsonObject.getJSONArray("categories");
				for (int i = 0; i < categoriesArray.length(); i++) {
					JSONObject categories = categoriesArray.getJSONObject(i);
					MenuBean.Category category = new MenuBean.Category();
					category.setCategoryId(categories.getString("category_id"));
					category.setCategoryName(categories.getString("name"));

					JSONArray subCategoriesArray = categories.getJSONArray("sub_categories");

					// The settings category gets the account entries appended after its sub categories
					if (categories.getString("category_id").equals("#St")) {

						// As on the landing page, the final extra pass appends the account entries
						// after the reply's sub categories.
						for (int j = 0; j < subCategoriesArray.length() + 1; j++) {

							MenuBean.Category.SubCategory subCategory = new MenuBean.Category.SubCategory();
							MenuBean.Category.SubCategory subCategoryac = new MenuBean.Category.SubCategory();

							if (subCategoriesArray.length() <= j) {
								subCategoryac.setSubCategoryId("#Ac");

								if (!OpenCartUtils.isEmptyString(languageBean.getAccountDetail())) {
									subCategoryac.setSubCategoryName(languageBean.getAccountDetail());
								} else {
									subCategoryac.setSubCategoryName("Account Details");
								}

								category.getSubCategoriesList().add(subCategoryac);

								if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(context))) {

									// Integer.valueOf on a non-numeric count throws, and the whole
									// menu call then reports a connection failure.
									if (Integer.valueOf(languageCount) > 1) {
										MenuBean.Category.SubCategory subCategoryLanguage = new MenuBean.Category.SubCategory();
										subCategoryLanguage.setSubCategoryId("#Lan");
										subCategoryLanguage.setSubCategoryName("Language");
										category.getSubCategoriesList().add(subCategoryLanguage);
									}

									if (Integer.valueOf(currencyCount) > 1) {
										MenuBean.Category.SubCategory subCategoryCurrency = new MenuBean.Category.SubCategory();
										subCategoryCurrency.setSubCategoryId("#Curr");
										subCategoryCurrency.setSubCategoryName("Currency");
										category.getSubCategoriesList().add(subCategoryCurrency);
									}
									MenuBean.Category.SubCategory subCategoryNotifications = new MenuBean.Category.SubCategory();
									subCategoryNotifications.setSubCategoryId("#Not");
									subCategoryNotifications.setSubCategoryName(languageBean.getNotifications()
											.toString());
									category.getSubCategoriesList().add(subCategoryNotifications);
								}
								// The logout entry needs a stored customer id, and its label falls
								// back to fixed text when the reply gives none.
								if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(context))) {

									MenuBean.Category.SubCategory subCategoryLogout = new MenuBean.Category.SubCategory();
									subCategoryLogout.setSubCategoryId("#Log");

									if (!OpenCartUtils.isEmptyString(languageBean.getLogout())) {
										subCategoryLogout.setSubCategoryName(languageBean.getLogout());
									} else {
										subCategoryLogout.setSubCategoryName("Logout");
									}

									category.getSubCategoriesList().add(subCategoryLogout);
								}

								// Contact is always appended, logged in or not, and always last.
								MenuBean.Category.SubCategory subCategoryContactUs = new MenuBean.Category.SubCategory();
								subCategoryContactUs.setSubCategoryId("#Ct");
								if (!OpenCartUtils.isEmptyString(languageBean.getContactUs())) {
									subCategoryContactUs.setSubCategoryName(languageBean.getContactUs());
								} else {
									subCategoryContactUs.setSubCategoryName("Contact us");
								}

								category.getSubCategoriesList().add(subCategoryContactUs);
							} else {

								JSONObject subCategories = subCategoriesArray.getJSONObject(j);

								subCategory.setSubCategoryId(subCategories.getString("category_id"));
								subCategory.setSubCategoryName(subCategories.getString("name"));
								category.getSubCategoriesList().add(subCategory);
							}
						}

					} else {
						for (int j = 0; j < subCategoriesArray.length(); j++) {
							JSONObject subCategories = subCategoriesArray.getJSONObject(j);
							MenuBean.Category.SubCategory subCategory = new MenuBean.Category.SubCategory();
							subCategory.setSubCategoryId(subCategories.getString("category_id"));
							subCategory.setSubCategoryName(subCategories.getString("name"));
							category.getSubCategoriesList().add(subCategory);
						}
					}
					menuBean.getCategoriesList().add(category);
				}

				return new Object[] { true, menuBean, languageBean };

			}

			else {
				return new Object[] { false, menuBean, languageBean,
						"No Data Found" };

			}

		}

		catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, menuBean, languageBean,
					"Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the products of a category with its options, brands, filters and attributes.
	 */
	public static Object[] getCategoryProducts(Context context, String categoryId) {
		// All six result objects are created up front, so the failure shapes return them, possibly
		// partly filled. Both failure shapes put the message at index 7.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		List<OptionBean> optionsBeansList = new ArrayList<OptionBean>();
		List<BrandsBean> brandsBeansList = new ArrayList<BrandsBean>();
		List<BrandsBean> attributesBeansList = new ArrayList<BrandsBean>();
		List<FilterBean> filterBeansList = new ArrayList<FilterBean>();
		LanguageBean languageBean = new LanguageBean();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("category_id", categoryId);
			
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/category_products",	mainObj).getJSONObject("response");

			// Language data is parsed only after success is confirmed, and every listed key is
			// required once the block is present.
			if (jsonObject.getString("success").equals("true")) {
				if (jsonObject.has("language_data")) {

					JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

					languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
					languageBean.setAll(jsonObjectlanguage.getString("all"));
					languageBean.setSortBy(jsonObjectlanguage.getString("sort_by"));
					languageBean.setResults(jsonObjectlanguage.getString("results"));
					languageBean.setName1(jsonObjectlanguage.getString("name_a_z"));
					languageBean.setName2(jsonObjectlanguage.getString("name_z_a"));
					languageBean.setPrice1(jsonObjectlanguage.getString("price_low_high"));
					languageBean.setPrice2(jsonObjectlanguage.getString("price_high_low"));
					languageBean.setRating1(jsonObjectlanguage.getString("rating_highest"));
					languageBean.setRating2(jsonObjectlanguage.getString("rating_lowest"));
					languageBean.setModel1(jsonObjectlanguage.getString("model_a_z"));
					languageBean.setModel2(jsonObjectlanguage.getString("model_z_a"));
					languageBean.setFilterBy(jsonObjectlanguage.getString("filter_by"));
					languageBean.setClearAll(jsonObjectlanguage.getString("clear_all"));
					languageBean.setCancel(jsonObjectlanguage.getString("cancel"));
					languageBean.setDone(jsonObjectlanguage.getString("done"));

					languageBean.setBrand(jsonObjectlanguage.getString("brand"));
					languageBean.setAttributes(jsonObjectlanguage.getString("attributes"));
				}

				// Each product entry follows the same rules as on the landing page: a non-empty
				// special overrides the price, and a bad rating becomes 0.0.
				JSONArray productArray = jsonObject.getJSONArray("products");

				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					productBean.setProductPrice(products.getString("price"));
					productBean.setCurrency(products.getString("currency"));
					productBean.setInCart(Boolean.parseBoolean(products.getString("in_cart")));

					if (products.has("special")) {
						if (!OpenCartUtils.isEmptyString(products.getString("special"))) {
							productBean.setProductPrice(products.getString("special"));
						}
					}

					try {
						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}
					productBeansList.add(productBean);
				}

				// Options carry only their id and name here. Their values are fetched per option
				// through getOptionsByCategoryList.
				JSONArray optionsArray = jsonObject.getJSONArray("options");
				for (int i = 0; i < optionsArray.length(); i++) {
					JSONObject options = optionsArray.getJSONObject(i);
					OptionBean optionBean = new OptionBean();
					optionBean.setId(options.getString("option_id"));
					optionBean.setName(options.getString("option_name"));
					optionsBeansList.add(optionBean);
				}

				// Brands become BrandsBean entries without the attribute flag. getFilterProducts
				// relies on that flag to tell brands from attributes.
				JSONArray brandsArray = jsonObject.getJSONArray("brand");
				for (int i = 0; i < brandsArray.length(); i++) {
					JSONObject brands = brandsArray.getJSONObject(i);
					BrandsBean brandsBean = new BrandsBean();
					brandsBean.setId(brands.getString("brand_id"));
					brandsBean.setName(brands.getString("brand_name"));
					brandsBeansList.add(brandsBean);
				}

				// Filters carry a name and a group id. The values of a group come from
				// getFilterProducts3, which getFilterProducts2 later sends.
				JSONArray filterArray = jsonObject.getJSONArray("filters");
				for (int i = 0; i < filterArray.length(); i++) {
					JSONObject filter = filterArray.getJSONObject(i);
					FilterBean filterBean = new FilterBean();
					filterBean.setName(filter.getString("name"));
					filterBean.setFilterGroupId(filter.getString("filter_group_id"));
					filterBeansList.add(filterBean);
				}

				// Attributes reuse BrandsBean with the attribute flag set to true. That is how
				// getFilterProducts later files them under "attributes" rather than "brands" when
				// both sit in one selection list.
				JSONArray attributesArray = jsonObject.getJSONArray("attributes");
				for (int i = 0; i < attributesArray.length(); i++) {
					JSONObject attributes = attributesArray.getJSONObject(i);
					BrandsBean brandsBean = new BrandsBean();
					brandsBean.setId(attributes.getString("attribute_id"));
					brandsBean.setName(attributes.getString("attribute_name"));
					brandsBean.setAttribute(true);

					attributesBeansList.add(brandsBean);
				}

				// The success shape lists products, options, brands, filters, the language bean
				// and attributes, in that order. The failure shapes keep this order and append the
				// message.
				return new Object[] { true, productBeansList, optionsBeansList, brandsBeansList, filterBeansList,
						languageBean, attributesBeansList };

			}

			else {
				return new Object[] { false, productBeansList, optionsBeansList, brandsBeansList, filterBeansList,
						languageBean, attributesBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList, optionsBeansList, brandsBeansList, filterBeansList,
					languageBean, attributesBeansList, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the values of an option within a category.
	 */
	public static Object[] getOptionsByCategoryList(Context context, String category_Id, String option_Id) {
		// Sends only the category and option ids, without a customer id, so the values do not
		// depend on who is logged in.
		List<OptionBean> optionsBeansList = new ArrayList<OptionBean>();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("category_id", category_Id);
			mainObj.put("option_id", option_Id);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/option_values_by_category",
					mainObj).getJSONObject("response");

			// On a refusal the server message is ignored and a fixed text is returned at index 2.
			if (jsonObject.getString("success").equals("true")) {

				JSONArray options = jsonObject.getJSONArray("data");
				for (int i = 0; i < options.length(); i++) {
					JSONObject optionsData = options.getJSONObject(i);
					OptionBean optionBean = new OptionBean();
					optionBean.setId(optionsData.getString("option_value_id"));
					optionBean.setName(optionsData.getString("option_value_name"));
					// Each value is tagged with the requested option id. getFilterProducts groups
					// selected values back under their option through that tag.
					optionBean.setOptionId(option_Id);
					optionsBeansList.add(optionBean);
				}
				return new Object[] { true, optionsBeansList };

			}

			else {
				return new Object[] { false, optionsBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, optionsBeansList, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the values of an option of a product, with stock and price change.
	 */
	public static Object[] getOptionsByProductsList(Context context, String product_Id, String option_Id) {
		// Product-level option values also carry stock and a price change, which the
		// category-level call does not.
		List<OptionBean> optionsBeansList = new ArrayList<OptionBean>();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", product_Id);
			mainObj.put("option_id", option_Id);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/option_values_by_product", mainObj).getJSONObject("response");
			if (jsonObject.getString("success").equals("true")) {
				JSONArray options = jsonObject.getJSONArray("data");
				for (int i = 0; i < options.length(); i++) {
					JSONObject optionsData = options.getJSONObject(i);
					OptionBean optionBean = new OptionBean();
					optionBean.setId(optionsData.getString("option_value_id"));
					optionBean.setName(optionsData.getString("name"));
					optionBean.setOptionId(option_Id);
					// Stock is copied as raw text, with no parsing.
					optionBean.setStock(optionsData.getString("stock"));
					
					try {
						// A price that is missing or not a number becomes 0.0, so the option is
						// still listed, just with no price change.
						optionBean.setPriceToIncrease(Double.parseDouble(optionsData.getString("price")));
					} catch (Exception e) {
						optionBean.setPriceToIncrease(0.0);
					}
					
					// Only a prefix of exactly "+" marks the price as added. "-" or any other
					// prefix reads as false. For example, prefix "+" with price "5.00" gives an
					// added 5.0.
					optionBean.setAddPrice(optionsData.getString("price_prefix").equals("+"));
					optionsBeansList.add(optionBean);
				}

				return new Object[] { true, optionsBeansList };

			}

			else {
				// Unlike the category variant, a refusal passes the server's message through at
				// index 2, so that message is required.
				String meg = jsonObject.getString("message");
				return new Object[] { false, optionsBeansList, meg };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, optionsBeansList,"Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the products of a category filtered by options, brands and attributes.
	 */
	public static Object[] getFilterProducts(Context context, String categoryId, String sort, List<OptionBean> optionsBeansList) {
		// The request nests the selections as filter → {options → {option_ids, option_value_ids},
		// brands, attributes} beside the category id and sort key.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("category_id", categoryId);
			mainObj.put("sort", sort);

			JSONObject filterObject = new JSONObject();
			JSONObject optionsObject = new JSONObject();

			JSONArray brandeslist = new JSONArray();
			JSONArray attributesList = new JSONArray();

			JSONArray optionsList = new JSONArray();
			JSONArray optionsValuesList = new JSONArray();

			List<String> optionssIdslist = new ArrayList<String>();

			// Collects each option id once, skipping BrandsBean entries. For example, values with
			// option ids 5, 5 and 8 plus one brand give option_ids [5, 8].
			for (int i = 0; i < optionsBeansList.size(); i++) {
				if (!optionssIdslist.contains(optionsBeansList.get(i).getOptionId())
						&& !(optionsBeansList.get(i) instanceof BrandsBean)) {
					optionssIdslist.add(optionsBeansList.get(i).getOptionId());
				}
			}

			for (int i = 0; i < optionssIdslist.size(); i++) {
				optionsList.put(optionssIdslist.get(i));
			}

			// Every non-brand entry adds its value id, duplicates included, in list order. The
			// three example values above would send three value ids.
			for (int i = 0; i < optionsBeansList.size(); i++) {
				if (!(optionsBeansList.get(i) instanceof BrandsBean)) {
					optionsValuesList.put(optionsBeansList.get(i).getId());
				}
			}

			optionsObject.put("option_ids", optionsList);
			optionsObject.put("option_value_ids", optionsValuesList);

			// BrandsBean entries are split by their attribute flag. For example, a brand with id 3
			// and an attribute with id 7 end up as brands [3] and attributes [7].
			for (int i = 0; i < optionsBeansList.size(); i++) {
				if ((optionsBeansList.get(i) instanceof BrandsBean)
						&& (optionsBeansList.get(i).isAttribute() == true)) {
					attributesList.put(optionsBeansList.get(i).getId());
				}

				if ((optionsBeansList.get(i) instanceof BrandsBean)
						&& !(optionsBeansList.get(i).isAttribute() == true)) {
					brandeslist.put(optionsBeansList.get(i).getId());
				}
			}

			filterObject.put("options", optionsObject);
			filterObject.put("brands", brandeslist);
			filterObject.put("attributes", attributesList);

			mainObj.put("filter", filterObject);

			// Products are parsed exactly as in the category listing, including the special-price
			// override and the rating fallback.
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/filter_products", mainObj).getJSONObject("response");
			if (jsonObject.getString("success").equals("true")) {
				JSONArray productArray = jsonObject.getJSONArray("products");

				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					productBean.setProductPrice(products.getString("price"));
					productBean.setCurrency(products.getString("currency"));
					productBean.setInCart(Boolean.parseBoolean(products.getString("in_cart")));

					if (products.has("special")) {
						if (!OpenCartUtils.isEmptyString(products.getString("special"))) {
							productBean.setProductPrice(products.getString("special"));
						}
					}

					try {
						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}
					
					productBeansList.add(productBean);
				}

				return new Object[] { true, productBeansList };

			}

			else {
				// Both failure shapes carry the message at index 2, after the product list.
				return new Object[] { false, productBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the products of a category filtered by filter values.
	 */
	public static Object[] getFilterProducts2(Context context, String categoryId, String sort, List<FilterBean> optionsBeansList) {
		// A variant for filter-value selections: it sends each chosen filter id rather than option
		// values, to the same endpoint as getFilterProducts.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("category_id", categoryId);
			mainObj.put("sort", sort);

			JSONObject filterObject = new JSONObject();
			JSONObject optionsObject = new JSONObject();

			JSONArray brandeslist = new JSONArray();
			JSONArray attributesList = new JSONArray();

			JSONArray optionsList = new JSONArray();
			JSONArray optionsValuesList = new JSONArray();

			List<String> optionssIdslist = new ArrayList<String>();

			// Filter ids are deduplicated here. For example, ids 4, 4 and 9 become [4, 9].
			for (int i = 0; i < optionsBeansList.size(); i++) {
				if (!optionssIdslist.contains(optionsBeansList.get(i).getFilterId())) {
					optionssIdslist.add(optionsBeansList.get(i).getFilterId());
				}
			}

			for (int i = 0; i < optionssIdslist.size(); i++) {
				optionsList.put(optionssIdslist.get(i));
			}

			optionsObject.put("options_ids", optionsList);
			optionsObject.put("option_value_ids", optionsValuesList);

			// Every FilterBean adds its filter id with duplicates kept, so the ids 4, 4 and 9 send
			// "filters" as [4, 4, 9].
			for (int i = 0; i < optionsBeansList.size(); i++) {
				if ((optionsBeansList.get(i) instanceof FilterBean)) {
					attributesList.put(optionsBeansList.get(i).getFilterId());
				}
			}

			// The brands array is always sent empty by this variant.
			filterObject.put("brands", brandeslist);
			filterObject.put("filters", attributesList);

			mainObj.put("filter", filterObject);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/filter_products", mainObj)
					.getJSONObject("response");

			// Products are parsed with the same special-price and rating rules as the other
			// listings.
			if (jsonObject.getString("success").equals("true")) {

				JSONArray productArray = jsonObject.getJSONArray("products");

				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					productBean.setProductPrice(products.getString("price"));
					productBean.setCurrency(products.getString("currency"));
					productBean.setInCart(Boolean.parseBoolean(products.getString("in_cart")));
					if (products.has("special")) {

						if (!OpenCartUtils.isEmptyString(products.getString("special"))) {
							productBean.setProductPrice(products.getString("special"));

						}
					}
					try {
						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}
					productBeansList.add(productBean);
				}

				return new Object[] { true, productBeansList };

			}

			else {
				return new Object[] { false, productBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList,
					"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the values of a filter group within a category.
	 */
	public static Object[] getFilterProducts3(Context context, String category_id, String filter_group_id) {
		// Loads the values of one filter group for a category. Each FilterBean gets its id and
		// name, and that id is what getFilterProducts2 later sends.
		List<BrandsBean> brandsBeansList = new ArrayList<BrandsBean>();
		List<FilterBean> filterBeansList = new ArrayList<FilterBean>();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("category_id", category_id);
			mainObj.put("filter_group_id", filter_group_id);

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/get_filter_value", mainObj).getJSONObject("response");

			// A refusal returns a fixed text at index 2, not the server message.
			if (jsonObject.getString("success").equals("true")) {
				JSONArray filterArray = jsonObject.getJSONArray("data");

				for (int i = 0; i < filterArray.length(); i++) {
					JSONObject filter = filterArray.getJSONObject(i);
					FilterBean filterBean = new FilterBean();
					filterBean.setFilterId(filter.getString("filter_id"));
					filterBean.setFilterName(filter.getString("name"));

					filterBeansList.add(filterBean);
				}

				return new Object[] { true, filterBeansList };

			}

			else {
				return new Object[] { false, filterBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, filterBeansList,
					"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the details of a product with similar products, images, options, attributes and tags.
	 */
	public static Object[] getProductDetail(Context context, String productId) {
		// The product and language beans are created up front, so every outcome returns both. Only
		// the two failure shapes add the message at index 3.
		ProductBean productBean = new ProductBean();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/product_detail", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				if (jsonObject.has("language_data")) {

					JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

					languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
					languageBean.setRatings(jsonObjectlanguage.getString("ratings"));
					languageBean.setSelect(jsonObjectlanguage.getString("select"));
					languageBean.setPleaseLoginFirst(jsonObjectlanguage.getString("please_login_first"));
					languageBean.setPleaseSelect(jsonObjectlanguage.getString("please_select"));
					languageBean.setTimeLeftToBuy(jsonObjectlanguage.getString("time_left_to_buy"));

					languageBean.setAddToCart(jsonObjectlanguage.getString("add_to_cart"));
					languageBean.setAddToWishList(jsonObjectlanguage.getString("add_to_wish"));
					languageBean.setShare(jsonObjectlanguage.getString("share"));
					languageBean.setDays(jsonObjectlanguage.getString("days"));
					languageBean.setHours(jsonObjectlanguage.getString("hours"));
					languageBean.setMins(jsonObjectlanguage.getString("mins"));
					languageBean.setSecs(jsonObjectlanguage.getString("secs"));
					languageBean.setProductCode(jsonObjectlanguage.getString("product_code"));
					languageBean.setAvailability(jsonObjectlanguage.getString("availability"));
					languageBean.setBrand(jsonObjectlanguage.getString("brand"));
					languageBean.setReviews(jsonObjectlanguage.getString("reviews"));
					languageBean.setMinQuantity(jsonObjectlanguage.getString("min_quantity"));
					languageBean.setWriteReview(jsonObjectlanguage.getString("write_review"));
					languageBean.setTags(jsonObjectlanguage.getString("tags"));
					languageBean.setSimilarProducts(jsonObjectlanguage.getString("similar_products"));

				}

				// The "data" object and every top-level array read below are required. A missing
				// one sends the call to the catch shape.
				JSONObject data = jsonObject.getJSONObject("data");

				productBean.setProductId(data.getString("product_id"));
				productBean.setProductImageUrl(data.getString("image"));
				productBean.setProductName(data.getString("name"));
				productBean.setProductPrice(data.getString("price"));
				// Here the special price is stored in its own field instead of replacing the
				// price, as the listing calls do.
				productBean.setSpecialPrice(data.getString("special"));
				productBean.setProductStockStatus(data.getString("stock_status"));
				productBean.setProductReviews(data.getString("reviews"));
				productBean.setProductCode(data.getString("product_code"));
				productBean.setCurrency(data.getString("currency"));
				productBean.setDiscount(data.getString("discount_text"));
				productBean.setBrand(data.getString("brand"));
				productBean.setMinQuantity(data.getString("min_quantity"));
				productBean.setProductDescription(data.getString("description"));
				// As elsewhere, parseBoolean reads only "true", in any case, as in cart.
				productBean.setInCart(Boolean.parseBoolean(data.getString("in_cart")));
				productBean.setQuantity(data.getString("quantity"));
				productBean.setShareLink(data.getString("share_link"));


				// The countdown parts are parsed with Integer.parseInt only when "date_end"
				// exists. A non-numeric part throws and fails the whole detail call, unlike the
				// rating below.
				if (data.has("date_end")) {

					productBean.setDaysLeft(Integer.parseInt(data.getJSONObject("date_end").getString("day")));
					productBean.setHoursLeft(Integer.parseInt(data.getJSONObject("date_end").getString("hour")));
					productBean.setMinsLeft(Integer.parseInt(data.getJSONObject("date_end").getString("minute")));
					productBean.setSecLeft(Integer.parseInt(data.getJSONObject("date_end").getString("second")));

				}

				try {
					productBean.setProductRating(Float.parseFloat(data.getString("rating")));
				} catch (Exception e) {
					productBean.setProductRating(0.0f);
				}

				// Similar products use the listing rules: a non-empty special replaces the price
				// and a bad rating becomes 0.0. They carry no in-cart flag.
				JSONArray simailariProductsArray = jsonObject.getJSONArray("similar_products");
				for (int i = 0; i < simailariProductsArray.length(); i++) {
					JSONObject object = simailariProductsArray.getJSONObject(i);
					ProductBean similarProductBean = new ProductBean();
					similarProductBean.setProductId(object.getString("product_id"));
					similarProductBean.setProductImageUrl(object.getString("image"));
					similarProductBean.setProductName(object.getString("name"));
					similarProductBean.setCurrency(object.getString("currency"));
					similarProductBean.setProductPrice(object.getString("price"));

					if (object.has("special")) {

						if (!OpenCartUtils.isEmptyString(object.getString("special"))) {
							similarProductBean.setProductPrice(object.getString("special"));

						}
					}
					try {
						similarProductBean.setProductRating(Float.parseFloat(object.getString("rating")));
					} catch (Exception e) {
						similarProductBean.setProductRating(0.0f);
					}
					productBean.getSimilarProductBeansList().add(similarProductBean);
				}

				JSONArray otherImagesArray = jsonObject.getJSONArray("other_images");

				// The main image is shown first among the other images
				ProductBean productImageBean = new ProductBean();
				// This entry carries only the image URL, with no product or image id. The list
				// therefore always has one more entry than "other_images"; for example, three
				// extra images give four entries with the main one first.
				productImageBean.setProductImageUrl(productBean.getProductImageUrl());
				productBean.getOtherImageProductBeansList().add(productImageBean);

				for (int i = 0; i < otherImagesArray.length(); i++) {
					JSONObject object = otherImagesArray.getJSONObject(i);
					ProductBean otherImageProductBean = new ProductBean();
					otherImageProductBean.setProductId(object.getString("product_id"));
					otherImageProductBean.setProductImageUrl(object.getString("image"));
					otherImageProductBean.setImageId(object.getString("product_image_id"));
					productBean.getOtherImageProductBeansList().add(otherImageProductBean);
				}

				// Options carry id, name, type and a required flag read with parseBoolean. Their
				// values are fetched later through getOptionsByProductsList.
				JSONArray optionsArray = jsonObject.getJSONArray("options");

				for (int i = 0; i < optionsArray.length(); i++) {
					JSONObject object = optionsArray.getJSONObject(i);
					OptionBean optionBean = new OptionBean();
					optionBean.setOptionId(object.getString("option_id"));
					optionBean.setOptionName(object.getString("option_name"));
					optionBean.setOptionRequired(Boolean.parseBoolean(object.getString("option_required")));
					optionBean.setOptionType(object.getString("type"));
					productBean.getOptionBeansList().add(optionBean);
				}

				// Attribute groups nest their attributes. Each group must carry an "attribute"
				// array, and each attribute maps its "text" to the value.
				JSONArray attributesGroupArray = jsonObject.getJSONArray("attribute_group");
				for (int i = 0; i < attributesGroupArray.length(); i++) {
					JSONObject object = attributesGroupArray.getJSONObject(i);
					ProductBean.AttributeGroup attributeGroup = new ProductBean.AttributeGroup();
					attributeGroup.setAttributeGroupId(object.getString("attribute_group_id"));
					attributeGroup.setAttributeGroupName(object.getString("name"));

					JSONArray attributesArray = object.getJSONArray("attribute");
					for (int j = 0; j < attributesArray.length(); j++) {
						JSONObject attribute = attributesArray.getJSONObject(j);
						ProductBean.AttributeGroup.Attribute attributes = new ProductBean.AttributeGroup.Attribute();
						attributes.setAttributeId(attribute.getString("attribute_id"));
						attributes.setAttributeName(attribute.getString("name"));
						attributes.setAttributeValue(attribute.getString("text"));
						attributeGroup.getAttributesList().add(attributes);
					}
					productBean.getAttributesGroupList().add(attributeGroup);
				}

				// Tags keep their id and name, which getTagsProducts can later search by.
				JSONArray tagsArray = jsonObject.getJSONArray("tags");
				for (int i = 0; i < tagsArray.length(); i++) {
					JSONObject object = tagsArray.getJSONObject(i);
					ProductTagBean productTagBean = new ProductTagBean();
					productTagBean.setTagName(object.getString("tag"));
					productTagBean.setTagId(object.getString("product_tag_id"));
					productBean.getTagBeansList().add(productTagBean);
				}

				return new Object[] { true, productBean, languageBean };

			}

			else {
				return new Object[] { false, productBean, languageBean, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBean, languageBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Checks whether the product is available with the selected options.
	 */
	public static Object[] checkProductQuantity(Context context, String productId, List<OptionBean> options) {
		// Sends one {option_id, option_value_id} pair per selected option. An empty list sends an
		// empty "filter" array.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < options.size(); i++) {
				JSONObject optionObject = new JSONObject();
				optionObject.put("option_id", options.get(i).getOptionId());
				optionObject.put("option_value_id", options.get(i).getId());
				jsonArray.put(optionObject);
			}

			mainObj.put("filter", jsonArray);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/check_product_quantity", mainObj).getJSONObject("response");
			// Success returns only {true}. A refusal returns a fixed text at index 1, ignoring any
			// server message.
			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true };
			}

			else {
				return new Object[] { false,"No Data Found" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Adds a product to the cart with the options selected on the product detail screen.
	 */
	public static Object[] addToCart(Context context, String productId, String quantity, List<OptionBean> options) {
		// The option selections are taken from the static map on ProductDetailActivity. That map
		// must therefore hold the current choices before this runs; entries left over from an
		// earlier product are sent as well.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			mainObj.put("quantity", quantity);
			JSONArray jsonArray = new JSONArray();

			Iterator<Map.Entry<String, JSONArray>> iterator = ProductDetailActivity.productOptionsListArrayMAhesh.entrySet().iterator();
			while (iterator.hasNext()) {
				JSONObject optionObject = new JSONObject();
				// Each map entry becomes {option_id: key, option_value_id: array of value ids}, so
				// one option can carry several values.
				Map.Entry<String, JSONArray> pairs = iterator.next();
				String keyOptionId = pairs.getKey().toString();
				System.out.println("Print the Key Value :" + keyOptionId);
				optionObject.put("option_id", keyOptionId);
				// The value is looked up again by its key, which yields the same array the entry
				// already holds.
				optionObject.put("option_value_id", ProductDetailActivity.productOptionsListArrayMAhesh.get(keyOptionId));
				jsonArray.put(optionObject);
			}

			mainObj.put("filter", jsonArray);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/add_cart", mainObj).getJSONObject("response");
			// The message is read before branching, so both outcomes return the server's text.
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Adds a product to the cart with the given options.
	 */
	public static Object[] addToCart2(Context context, String productId, String quantity, List<OptionBean> options) {
		// Builds the same option payload as removeCartItem from a list whose last entry is left
		// out, and sends it to the same add endpoint as addToCart.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			mainObj.put("quantity", quantity);
			JSONArray jsonArray = new JSONArray();

			// The loop stops one short of the end, so the final entry is never sent. An empty or
			// single-entry list sends an empty "filter" array.
			for (int i = 0; i < options.size() - 1; i++) {
				JSONObject optionObject = new JSONObject();

				optionObject.put("option_id", options.get(i).getOptionId());
				JSONArray optionValueArray = new JSONArray();
				// For entry i, the ids of all entries that equals() matches are collected, entry i
				// included. For example, [A, B, M] sends [{A.optionId, [A.id]}, {B.optionId,
				// [B.id]}].
				for (int j = 0; j < options.size(); j++) {
					if (options.get(j).equals(options.get(i))) {
						optionValueArray.put(options.get(j).getId());
					}
				}
				optionObject.put("option_value_id", optionValueArray);
				jsonArray.put(optionObject);
			}

			mainObj.put("filter", jsonArray);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/add_cart", mainObj).getJSONObject("response");

			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the items in the cart and the texts of the cart screen.
	 */
	public static Object[] cartItems(Context context) {
		// Returns {true, product list, LanguageBean} on success. Both failure shapes append the
		// message at index 3.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/cart_item",	mainObj).getJSONObject("response");

			// Language data is parsed before the products, regardless of success. The model label
			// lookup further down depends on it being filled first.
			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setCartIsEmpty(jsonObjectlanguage.getString("cart_is_empty"));
				languageBean.setRemoveThisProductFromCart(jsonObjectlanguage.getString("remove_this_product_from_cart"));
				languageBean.setQuantityLimitExceded(jsonObjectlanguage.getString("quantity_limit_exceeded"));
				languageBean.setCart(jsonObjectlanguage.getString("cart"));
				languageBean.setPlaceYourOrder(jsonObjectlanguage.getString("place_you_order"));
				languageBean.setSummary(jsonObjectlanguage.getString("summary"));
				languageBean.setGrandTotal(jsonObjectlanguage.getString("grand_total"));
				languageBean.setModel(jsonObjectlanguage.getString("model"));
				languageBean.setItems(jsonObjectlanguage.getString("items"));
				languageBean.setPlaceYourCouponOnNextStep(jsonObjectlanguage.getString("place_your_coupoun_next_step"));

			}

			if (jsonObject.getString("success").equals("true")) {

				JSONArray productArray = jsonObject.getJSONArray("products");
				// The reply's single "error_warning" is read once and copied onto every item. The
				// key is required even when there is nothing to warn about.
				String errorWarinig = jsonObject.getString("error_warning");
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					// The displayed price comes from the "priceand" key, not "price". No
					// special-price override applies in the cart.
					productBean.setProductPrice(products.getString("priceand"));
					productBean.setCurrency(products.getString("currency"));
					// Selected and remaining quantities are parsed with Integer.parseInt. "2"
					// works, but an empty or decimal value throws and fails the whole cart call.
					productBean.setSelectedQuantity(Integer.parseInt(products.getString("selected_quantity")));
					productBean.setRemainingQuantity(Integer.parseInt(products.getString("remaing_quantity")));
					productBean.setMinQuantity(products.getString("min_quantity"));
					productBean.setMessage(products.getString("message"));
					productBean.setCartItemQuantityErrorMessage(errorWarinig);
					// Stock is read with getBoolean. A value that cannot be read as a boolean
					// throws here, whereas parseBoolean elsewhere would read it as false.
					productBean.setStock(products.getBoolean("stock"));
					// The cart total is copied onto every item. It is not written to preferences
					// here; getTotalCartItems does that.
					productBean.setTotalCartItems(jsonObject.getString("total_cart_items"));

					try {

						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}

					// Each item's chosen options are rebuilt as OptionBeans carrying both option
					// and value ids and names. removeCartItem later sends those ids back.
					JSONArray filterArray = products.getJSONArray("filter");
					for (int j = 0; j < filterArray.length(); j++) {
						JSONObject filterObject = filterArray.getJSONObject(j);
						OptionBean optionBean = new OptionBean();

						optionBean.setId(filterObject.getString("option_value_id"));
						optionBean.setName(filterObject.getString("option_value"));
						optionBean.setOptionId(filterObject.getString("option_id"));
						optionBean.setOptionName(filterObject.getString("option"));

						productBean.getOptionBeansList().add(optionBean);
					}

					// The model is listed as the last option of the item
					OptionBean optionBean = new OptionBean();
					// The model label uses the reply text when it is non-empty. This trailing
					// entry is the one removeCartItem leaves out.
					if (!OpenCartUtils.isEmptyString(languageBean.getModel())) {
						optionBean.setOptionName(languageBean.getModel());
					} else {
						optionBean.setOptionName("Model");
					}

					// The model entry has a name and label but no ids, so sending it as an option
					// would carry empty values.
					optionBean.setName(products.getString("model"));
					productBean.getOptionBeansList().add(optionBean);

					productBeansList.add(productBean);
				}

				return new Object[] { true, productBeansList, languageBean };

			}

			else {
				return new Object[] { false, productBeansList, languageBean, "No Data" };
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList, languageBean, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Removes an item with the given options from the cart.
	 */
	public static Object[] removeCartItem(Context context, String productId, List<OptionBean> options) {
		// Identifies the cart line by product id plus the same option payload that addToCart2
		// builds. The list is expected to be the item's option list from cartItems.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			JSONArray jsonArray = new JSONArray();

			// The last option is the model entry and is not sent
			for (int i = 0; i < options.size() - 1; i++) {
				// Each remaining option produces {option_id, option_value_id array}. For example,
				// an item with options [Size, Colour, Model] sends two entries.
				JSONObject optionObject = new JSONObject();

				optionObject.put("option_id", options.get(i).getOptionId());
				JSONArray optionValueArray = new JSONArray();
				// Value ids are gathered from every entry that equals() entry i, so each option
				// usually carries a one-element array.
				for (int j = 0; j < options.size(); j++) {
					if (options.get(j).equals(options.get(i))) {
						optionValueArray.put(options.get(j).getId());
					}
				}
				optionObject.put("option_value_id", optionValueArray);
				jsonArray.put(optionObject);
			}

			mainObj.put("filter", jsonArray);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/remove_cart_item",mainObj).getJSONObject("response");

			// The message is read only on success. A refusal returns a fixed text.
			if (jsonObject.getString("success").equals("true")) {
				String message = jsonObject.getString("message");
				return new Object[] { true, message };

			} else {
				return new Object[] { false, "Unable To Remove Cart Item" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Starts the checkout and returns the payment redirect URL.
	 */
	public static Object[] checkOut(Context context, List<ProductBean> productBeansList) {

		// Sends every cart line as {product_id, quantity} in list order. The quantities are the
		// selected ones from cartItems.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < productBeansList.size(); i++) {
				JSONObject productObject = new JSONObject();

				productObject.put("product_id", productBeansList.get(i).getProductId());
				// The int quantity is sent as text. For example, 3 becomes "3".
				productObject.put("quantity", "" + productBeansList.get(i).getSelectedQuantity());
				jsonArray.put(productObject);
			}

			mainObj.put("products", jsonArray);
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/checkout", mainObj).getJSONObject("response");
			// The message is required in both outcomes, because it is read before branching.
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				// Only a successful checkout returns the redirect URL, at index 2. The failure
				// shapes stop at the message.
				String url = jsonObject.getString("redirect_url");
				return new Object[] { true, message, url };

			}

			else {
				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Completes the checkout and resets the stored cart count.
	 */
	public static Object[] checkOutComplete(Context context) {
		// Confirms the checkout with the stored customer id. Only on success is the local cart
		// count reset.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/checkout_complete", mainObj).getJSONObject("response");
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {
				// The stored count becomes "0" without asking the server. A later
				// getTotalCartItems call refreshes it.
				OpenCartPreferenceUtils.saveTotalCartItems(context, "0");
				return new Object[] { true, message };

			}

			else {
				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the reviews of a product.
	 */
	public static Object[] getReviewList(Context context, String productId) {
		// The beans are created up front, and language data is read before the success check.
		List<ReviewBean> reviewBeansList = new ArrayList<ReviewBean>();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/read_review", mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setReviews(jsonObjectlanguage.getString("reviews"));
				languageBean.setBack(jsonObjectlanguage.getString("back"));

			}

			if (jsonObject.getString("success").equals("true")) {
				JSONArray reviewArray = jsonObject.getJSONArray("reviews");
				for (int i = 0; i < reviewArray.length(); i++) {
					JSONObject review = reviewArray.getJSONObject(i);
					ReviewBean reviewBean = new ReviewBean();
					reviewBean.setReviewId(review.getString("review_id"));
					reviewBean.setUserName(review.getString("user_name"));
					reviewBean.setComment(review.getString("comment"));
					reviewBean.setDate(review.getString("date_added"));
					// Ratings have no fallback here. One missing or non-numeric rating throws and
					// fails the whole review list, unlike the product ratings elsewhere.
					reviewBean.setRatings(Float.parseFloat(review.getString("ratings")));

					reviewBeansList.add(reviewBean);
				}

				return new Object[] { true, reviewBeansList, languageBean };

			}

			else {
				return new Object[] { false, reviewBeansList, languageBean,"No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, reviewBeansList, languageBean,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Posts a review for a product.
	 */
	public static Object[] writeReview(Context context, String productId, String name, String comment, String ratings) {
		// The name and ratings are sent as given. Only the comment is encoded.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			mainObj.put("name", name);
			// The comment is URL-encoded and each "+" is replaced with "%20". For example, "nice
			// one" becomes "nice+one" and then "nice%20one", while a literal plus was already
			// encoded as "%2B" and is not affected.
			mainObj.put("comment", URLEncoder.encode(comment, "UTF-8").replace("+", "%20"));
			mainObj.put("ratings", ratings);

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/write_review", mainObj).getJSONObject("response");

			// The message is read only on success. A refusal gets a fixed text.
			if (jsonObject.getString("success").equals("true")) {
				String message = jsonObject.getString("message");
				return new Object[] { true, message };
			}

			else {
				return new Object[] { false, "No Data Found" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the items of the wish list.
	 */
	public static Object[] wishList(Context context) {
		// Returns {true, product list, LanguageBean} on success. Both failure shapes add the
		// message at index 3.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/wishlist_item",	mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setWishList(jsonObjectlanguage.getString("wish_list"));
				languageBean.setStock(jsonObjectlanguage.getString("stock"));
				languageBean.setModel(jsonObjectlanguage.getString("model"));
				languageBean.setItems(jsonObjectlanguage.getString("items"));
			}

			if (jsonObject.getString("success").equals("true")) {
				JSONArray productArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject products = productArray.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductId(products.getString("product_id"));
					productBean.setProductImageUrl(products.getString("image"));
					productBean.setProductName(products.getString("name"));
					productBean.setProductPrice(products.getString("price"));
					productBean.setCurrency(products.getString("currency"));
					// The model is stored in the product-code field and the quantity in the
					// stock-status field. There is no in-cart flag here.
					productBean.setProductCode(products.getString("model"));
					productBean.setProductStockStatus(products.getString("quantity"));

					// A non-empty special replaces the price, and a bad rating becomes 0.0, as in
					// the other listings.
					if (products.has("special")) {
						if (!OpenCartUtils.isEmptyString(products.getString("special"))) {
							productBean.setProductPrice(products.getString("special"));
						}

					}

					try {
						productBean.setProductRating(Float.parseFloat(products.getString("rating")));
					} catch (Exception e) {
						productBean.setProductRating(0.0f);
					}
					productBeansList.add(productBean);
				}

				return new Object[] { true, productBeansList, languageBean };

			}

			else {
				return new Object[] { false, productBeansList, languageBean,"No Data" };
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList, languageBean,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Adds a product to the wish list.
	 */
	public static Object[] addToWishList(Context context, String productId) {

		// The message is read before branching, so the server's text is returned for both
		// outcomes.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/add_wishlist", mainObj).getJSONObject("response");
			String message = jsonObject.getString("message");

			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, message };
			}

			else {

				return new Object[] { false, message };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Removes a product from the wish list.
	 */
	public static Object[] removeWishListItem(Context context, String productId) {

		// The message is read only on success. A refusal returns a fixed text.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("product_id", productId);
			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/remove_wishlist", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				String message = jsonObject.getString("message");
				return new Object[] { true, message };
			}

			else {

				return new Object[] { false, "Unable To Remove Wish List Item" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Removes an address from the address book.
	 */
	public static Object[] removeAddresBookListItem(Context context, String address_id) {

		// Sends only the address id, with no customer id, so the server alone decides whose
		// address it is.
		try {
			JSONObject mainObj = new JSONObject();

			mainObj.put("address_id", address_id);
			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/remove_address", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				String message = jsonObject.getString("message");
				return new Object[] { true, message };
			}

			else {

				// get returns the raw value without converting it to a string. A non-string
				// message reaches the caller as its JSON type.
				return new Object[] { false, jsonObject.get("message") };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Changes the customer's password.
	 */
	public static Object[] changePassword(Context context, String currentPassword, String password) {

		// Both passwords are sent as plain JSON fields. The message is read inside each branch, so
		// a reply without it fails as a connection error.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("new_pass", password);
			mainObj.put("current_pass", currentPassword);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/change_password", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, jsonObject.getString("message") };
			}

			else {
				return new Object[] { false, jsonObject.getString("message") };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the texts of the change password screen.
	 */
	public static Object[] getChangePasswordLanguageData(Context context) {

		// Ignores "success" like the other language-only calls. Any reply that parses returns
		// true.
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/change_password_language_data", mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setPleaseFillDetails(jsonObjectlanguage.getString("please_fill_all_details"));
				// This screen's keys differ from the registration screen's keys for the same two
				// setters.
				languageBean.setPasswordNotMatch(jsonObjectlanguage.getString("password_and_confirm_passwords_do_not_match"));
				languageBean.setPasswordNot6Chracters(jsonObjectlanguage.getString("password_must_of_atleast_6_characers"));
				languageBean.setChangePassword(jsonObjectlanguage.getString("change_password"));
				languageBean.setCurrentPassword(jsonObjectlanguage.getString("current_password"));
				languageBean.setNewPassword(jsonObjectlanguage.getString("new_password"));
				languageBean.setConfirmPassword(jsonObjectlanguage.getString("confirm_password"));
				languageBean.setUpdate(jsonObjectlanguage.getString("update"));
				languageBean.setBack(jsonObjectlanguage.getString("back"));

			}

			return new Object[] { true, languageBean };

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, languageBean,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the texts of the post review screen.
	 */
	public static Object[] getPostReviewsLanguageData(Context context) {

		// Same pattern: language texts only, no success check, message at index 2 on failure.
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/post_review_language_data",
					mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {
				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setPleaseEnterName(jsonObjectlanguage.getString("please_enter_name"));
				languageBean.setPleaseEnterComment(jsonObjectlanguage.getString("please_enter_comment"));
				languageBean.setEnterName(jsonObjectlanguage.getString("enter_your_name"));
				languageBean.setEnterCommentsBelow(jsonObjectlanguage.getString("enter_your_comments_below"));
				languageBean.setYourRatings(jsonObjectlanguage.getString("your_ratings"));
				languageBean.setPostComment(jsonObjectlanguage.getString("post_comment"));
				languageBean.setPostReview(jsonObjectlanguage.getString("post_review"));
				languageBean.setBack(jsonObjectlanguage.getString("back"));

			}

			return new Object[] { true, languageBean };

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, languageBean,"Sorry, Connection Failed!" };
		}

	}

	
	/**
	 * Loads the customer's profile and addresses.
	 */
	public static Object[] getProfile(Context context) {

		// Builds a ProfileBean from the profile reply. Both failure shapes return {false,
		// ProfileBean, LanguageBean, message}.
		ProfileBean profileBean = new ProfileBean();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/view_profile",
					mainObj).getJSONObject("response");

			// Language data is parsed before the success check, so it is filled even for a refused
			// reply.
			if (jsonObject.has("language_data")) {
				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setPleaseEnterFirstName(jsonObjectlanguage.getString("please_enter_first_name"));
				languageBean.setPleaseEnterLastName(jsonObjectlanguage.getString("please_enter_last_name"));
				languageBean.setPleaseEnterPhoneNumber(jsonObjectlanguage.getString("please_enter_phone_number"));
				languageBean.setPleaseEnterPaymentAddress(jsonObjectlanguage.getString("pls_enter_payment_address"));
				languageBean.setPleaseEnterShippingAddress(jsonObjectlanguage.getString("pls_enter_shipping_address"));
				languageBean.setMyAccount(jsonObjectlanguage.getString("my_account"));
				languageBean.setEditProfile(jsonObjectlanguage.getString("edit_profile"));
				languageBean.setFirstName(jsonObjectlanguage.getString("first_name"));
				languageBean.setLastName(jsonObjectlanguage.getString("last_name"));
				languageBean.setEmailId(jsonObjectlanguage.getString("email_id"));
				languageBean.setPhoneNumber(jsonObjectlanguage.getString("phone_number"));
				languageBean.setPaymentAddress(jsonObjectlanguage.getString("payment_address"));
				languageBean.setShippingAddress(jsonObjectlanguage.getString("shipping_address"));
				languageBean.setAddress(jsonObjectlanguage.getString("address"));
				languageBean.setUpdate(jsonObjectlanguage.getString("update"));
				languageBean.setBack(jsonObjectlanguage.getString("back"));
				languageBean.setNewsletter(jsonObjectlanguage.getString("newsletter"));
				languageBean.setUpdateYourAddress(jsonObjectlanguage.getString("update_your_address"));

			}

			if (jsonObject.getString("success").equals("true")) {
				JSONObject profileData = jsonObject.getJSONObject("data");
				// optJSONArray returns null when the key is missing or its value is not an array.
				// In either case no address list is set.
				if (profileData.optJSONArray("default_address")!=null) {

					JSONArray jsonArray = profileData.getJSONArray("default_address");
					ArrayList<ProfileBean.UpdateAddress> list = new ArrayList<ProfileBean.UpdateAddress>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject data = jsonArray.getJSONObject(i);
						ProfileBean.UpdateAddress updateAddress = new ProfileBean.UpdateAddress();
						updateAddress.setAddress_1(data.getString("address_1"));
						updateAddress.setAddress_2(data.getString("address_2"));
						updateAddress.setFirstname(data.getString("firstname"));
						updateAddress.setLastname(data.getString("lastname"));
						updateAddress.setPostcode(data.getString("postcode"));
						updateAddress.setCity(data.getString("city"));
						updateAddress.setCompany(data.getString("company"));
						updateAddress.setCustomer_id(data.getString("customer_id"));
						updateAddress.setZoneName(data.getString("zone_name"));
						updateAddress.setCountryName(data.getString("country_name"));

						list.add(updateAddress);
					}
					profileBean.setUpdateAddressList(list);
				}
			
				if (profileData.optJSONArray("all_address")!=null) {
					JSONArray jsonArray = profileData.getJSONArray("all_address");
					ArrayList<ProfileBean.AllAddress> list = new ArrayList<ProfileBean.AllAddress>();

					for (int i = 0; i < jsonArray.length(); i++) {
						// The addresses come wrapped in an extra array level
						String json= jsonArray.toString();
						// Each pass reparses the outer array's text with its first and last
						// characters removed, which unwraps one array level. For example,
						// [[{a},{b}]] becomes [{a},{b}] and yields two addresses. The outer loop
						// repeats this once per outer element.
						String sub= json.substring(1, json.length()-1);
						JSONArray jsonArrayNew = new JSONArray(sub);
						for (int j = 0; j < jsonArrayNew.length(); j++) {
						JSONObject data = jsonArrayNew.getJSONObject(j);
						ProfileBean.AllAddress allAddress = new ProfileBean.AllAddress();
						allAddress.setAddress_1(data.getString("address_1"));
						allAddress.setAddress_2(data.getString("address_2"));
						allAddress.setFirstname(data.getString("firstname"));
						allAddress.setLastname(data.getString("lastname"));
						allAddress.setPostcode(data.getString("postcode"));
						allAddress.setCity(data.getString("city"));
						allAddress.setCompany(data.getString("company"));
						allAddress.setCustomer_id(data.getString("customer_id"));
						list.add(allAddress);
					}
					}
					profileBean.setAllAddressList(list);
				}
				
				
				// The top-level profile fields are all required and are read after both optional
				// address lists.
				profileBean.setCustomerId(profileData.getString("customer_id"));
				profileBean.setFirstName(profileData.getString("firstname"));
				profileBean.setLastName(profileData.getString("lastname"));
				profileBean.setPhoneNumber(profileData.getString("telephone"));
				profileBean.setEmailId(profileData.getString("email"));
				profileBean.setImageUrl(profileData.getString("image"));
				profileBean.setNewsletter(profileData.getString("newsletter"));
				profileBean.setPaymentAddress(profileData.getString("payment_address"));
				profileBean.setShippingAddress(profileData.getString("shipping_address"));
				return new Object[] { true, profileBean, languageBean };

			}

			else {

				return new Object[] { false, profileBean, languageBean,"No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, profileBean, languageBean, "Sorry, Connection Failed!" };
		}

	}

/**
 * Loads all addresses of the customer.
 */
public static Object[] getAllAddress(Context context) {

	// Calls the same profile endpoint as getProfile but keeps more of each address and fewer of
	// the top-level fields. Failure returns the message at index 3.
	ProfileBean profileBean = new ProfileBean();
	LanguageBean languageBean = new LanguageBean();

	try {
		JSONObject mainObj = new JSONObject();
		mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
		JSONObject jsonObject = OpenCartServerCommunication.callJson(
				"https://www.shop.example/index.php?route=app/webservices/view_profile",
				mainObj).getJSONObject("response");

		if (jsonObject.has("language_data")) {
			JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

			languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
			languageBean.setPleaseEnterFirstName(jsonObjectlanguage.getString("please_enter_first_name"));
			languageBean.setPleaseEnterLastName(jsonObjectlanguage.getString("please_enter_last_name"));
			languageBean.setPleaseEnterPhoneNumber(jsonObjectlanguage.getString("please_enter_phone_number"));
			languageBean.setPleaseEnterPaymentAddress(jsonObjectlanguage.getString("pls_enter_payment_address"));
			languageBean.setPleaseEnterShippingAddress(jsonObjectlanguage.getString("pls_enter_shipping_address"));
			languageBean.setMyAccount(jsonObjectlanguage.getString("my_account"));
			languageBean.setEditProfile(jsonObjectlanguage.getString("edit_profile"));
			languageBean.setFirstName(jsonObjectlanguage.getString("first_name"));
			languageBean.setLastName(jsonObjectlanguage.getString("last_name"));
			languageBean.setEmailId(jsonObjectlanguage.getString("email_id"));
			languageBean.setPhoneNumber(jsonObjectlanguage.getString("phone_number"));
			languageBean.setPaymentAddress(jsonObjectlanguage.getString("payment_address"));
			languageBean.setShippingAddress(jsonObjectlanguage.getString("shipping_address"));
			languageBean.setAddress(jsonObjectlanguage.getString("address"));
			languageBean.setUpdate(jsonObjectlanguage.getString("update"));
			languageBean.setBack(jsonObjectlanguage.getString("back"));
			languageBean.setNewsletter(jsonObjectlanguage.getString("newsletter"));
			languageBean.setUpdateYourAddress(jsonObjectlanguage.getString("update_your_address"));
			// This screen reads two more texts than getProfile; both keys are required when
			// language data is present.
			languageBean.setAllAddresses(jsonObjectlanguage.getString("all_addresses"));
			languageBean.setInsertNewAddressText(jsonObjectlanguage.getString("insert_new_address"));
		}

		if (jsonObject.getString("success").equals("true")) {
			JSONObject profileData = jsonObject.getJSONObject("data");
			if (profileData.optJSONArray("default_address")!=null) {

				JSONArray jsonArray = profileData.getJSONArray("default_address");
				ArrayList<ProfileBean.UpdateAddress> list = new ArrayList<ProfileBean.UpdateAddress>();

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject data = jsonArray.getJSONObject(i);
					ProfileBean.UpdateAddress updateAddress = new ProfileBean.UpdateAddress();
					updateAddress.setAddress_1(data.getString("address_1"));
					updateAddress.setAddress_2(data.getString("address_2"));
					updateAddress.setFirstname(data.getString("firstname"));
					updateAddress.setLastname(data.getString("lastname"));
					updateAddress.setPostcode(data.getString("postcode"));
					updateAddress.setCity(data.getString("city"));
					updateAddress.setZoneName(data.getString("zone_name"));
					updateAddress.setCountryName(data.getString("country_name"));
					updateAddress.setCompany(data.getString("company"));
					updateAddress.setCustomer_id(data.getString("customer_id"));
					list.add(updateAddress);
				}
				profileBean.setUpdateAddressList(list);
			}
		
			if (profileData.optJSONArray("all_address")!=null) {
				JSONArray jsonArray = profileData.getJSONArray("all_address");
				ArrayList<ProfileBean.AllAddress> list = new ArrayList<ProfileBean.AllAddress>();

				// Unwraps the nested address array the same way as getProfile, so a single-wrapped
				// reply yields one pass.
				for (int i = 0; i < jsonArray.length(); i++) {
					// The addresses come wrapped in an extra array level
					String json= jsonArray.toString();
					String sub= json.substring(1, json.length()-1);
					JSONArray jsonArrayNew = new JSONArray(sub);
					for (int j = 0; j < jsonArrayNew.length(); j++) {
					JSONObject data = jsonArrayNew.getJSONObject(j);
					ProfileBean.AllAddress allAddress = new ProfileBean.AllAddress();
					allAddress.setAddress_1(data.getString("address_1"));
					allAddress.setAddress_2(data.getString("address_2"));
					allAddress.setFirstname(data.getString("firstname"));
					allAddress.setLastname(data.getString("lastname"));
					allAddress.setPostcode(data.getString("postcode"));
					// Each address keeps its address, country and zone ids and its default flag,
					// the values the address update and remove calls take.
					allAddress.setAddress_id(data.getString("address_id"));
					allAddress.setSetDefault((data.getString("set_default")));
					allAddress.setCity(data.getString("city"));
					allAddress.setCompany(data.getString("company"));
					allAddress.setCustomer_id(data.getString("customer_id"));
					allAddress.setZoneName(data.getString("zone_name"));
					allAddress.setCountryName(data.getString("country_name"));
					allAddress.setCountry_id(data.getString("country_id"));
					allAddress.setZone_id(data.getString("zone_id"));
					list.add(allAddress);
				}
				}
				profileBean.setAllAddressList(list);
		
			}
			
			
			// Only phone, e-mail and newsletter are copied from the top level. The name, image and
			// addresses fields stay unset.
			profileBean.setPhoneNumber(profileData.getString("telephone"));
			profileBean.setEmailId(profileData.getString("email"));
			profileBean.setNewsletter(profileData.getString("newsletter"));
			return new Object[] { true, profileBean, languageBean };

		}

		else {

			return new Object[] { false, profileBean, languageBean,"No Data Found" };
		}

	} catch (Exception e) {
		e.printStackTrace();
		return new Object[] { false, profileBean, languageBean,"Sorry, Connection Failed!" };
	}

}

	
	/**
	 * Updates the customer's profile.
	 */
	public static Object[] updateProfile(Context context, String firstName, String lastName, String phoneNumber, String paymentAddress, String shippingAddress, String imagePath, String newsletter) {

		// Sends form pairs through post with the stored customer id. Success and refusal both
		// return fixed texts.
		try {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("customer_id", OpenCartPreferenceUtils.getCustomerId(context)));
			nameValuePairs.add(new BasicNameValuePair("firstname", firstName));
			nameValuePairs.add(new BasicNameValuePair("lastname", lastName));
			nameValuePairs.add(new BasicNameValuePair("telephone", phoneNumber));
			// Both addresses are URL-encoded with "+" turned into "%20". For example, "12 Main St"
			// is sent as "12%20Main%20St".
			nameValuePairs.add(new BasicNameValuePair("payment_address", URLEncoder.encode(paymentAddress, "UTF-8").replace("+", "%20")));
			nameValuePairs.add(new BasicNameValuePair("shipping_address", URLEncoder.encode(shippingAddress, "UTF-8").replace("+", "%20")));
			nameValuePairs.add(new BasicNameValuePair("newsletter", newsletter));
			// The image field is included only for a non-empty path, so an empty one keeps
			// whatever image the server has.
			if (!OpenCartUtils.isEmptyString(imagePath)) {
			nameValuePairs.add(new BasicNameValuePair("image", imagePath));
			}
			JSONObject mainObj = OpenCartServerCommunication.post(
					"https://www.shop.example/index.php?route=app/webservices/update_profile",
					nameValuePairs);
			JSONObject jsonObject = mainObj.getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, "Profile Updated Successfully" };
			} else {
				return new Object[] { false, "Unable to update profile" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the content of a static page.
	 */
	public static Object[] getStaticPage(Context context, String page_id) {

		// The reply's "data" text is returned at index 1 in every shape, and the language bean at
		// index 2.
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("page_id", page_id);
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/getStaticPages",
					mainObj).getJSONObject("response");

			// "data" is read before language data and before the outcome. A reply without it fails
			// as a connection error.
			String message = jsonObject.getString("data");

			if (jsonObject.has("language_data")) {
				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");
				languageBean.setBack(jsonObjectlanguage.getString("back"));

			}

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, message, languageBean };
			}

			else {

				return new Object[] { false, message, languageBean };

			}

		} catch (Exception e) {
			e.printStackTrace();
			// The catch shape keeps the same positions as the success shape, so a caller can
			// always read index 1 as text and index 2 as the bean.
			return new Object[] { false, "Sorry, Connection Failed!", languageBean };
		}
	}

	
	/**
	 * Loads the menu of static pages.
	 */
	public static Object[] getStaticPageMenu(Context context) {

		// Each menu entry keeps its information id and title. Only the LanguageBean list is
		// returned, at index 2.
		ArrayList<LanguageBean> languageBean = new ArrayList<LanguageBean>();
		ArrayList<OptionBean> optionbeann = new ArrayList<OptionBean>();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/getStaticPagesMenu",
					mainObj).getJSONObject("response");

			// "data" is read as text before it is walked as an array, so the key must exist in
			// every reply.
			String message = jsonObject.getString("data");

			
			if (jsonObject.has("data")) {
				
				 // Every element must carry an information id and a title, or the whole menu falls
				 // to the catch shape.
				 JSONArray jsonArray = jsonObject.getJSONArray("data");
				    for(int i = 0; i < jsonArray.length(); i++) {
	                    LanguageBean languageBean1 = new LanguageBean();
				        JSONObject jsonObj = jsonArray.getJSONObject(i);
				        languageBean1.setInformationId(jsonObj.getString("information_id"));
				        languageBean1.setTitle(jsonObj.getString("title"));
				        languageBean.add(languageBean1);
				        OptionBean optionBeanSetingMenu = new OptionBean();
				        optionBeanSetingMenu.setInformationId(jsonObj.getString("information_id"));
				        optionBeanSetingMenu.setTitle(jsonObj.getString("title"));
                        optionbeann.add(optionBeanSetingMenu);
				    }
				
			}

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true, message, languageBean };
			}

			else {

				return new Object[] { false, message, languageBean };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!", languageBean };
		}
	}
	
	/**
	 * Loads the products with the given tag.
	 */
	public static Object[] getTagsProducts(Context context, String tag) {
		// Searches by tag text. Products get id, image, name, currency and price with the special
		// override, but no rating or in-cart flag.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();

		try {

			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("tag", tag);

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/tag_search",mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {

				JSONArray productArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject product = productArray.getJSONObject(i);

					ProductBean productBean = new ProductBean();
					productBean.setProductId(product.getString("product_id"));
					productBean.setProductImageUrl(product.getString("image"));
					productBean.setProductName(product.getString("name"));
					productBean.setProductPrice(product.getString("price"));
					productBean.setCurrency(product.getString("currency"));

					if (product.has("special")) {
						if (!OpenCartUtils.isEmptyString(product.getString("special"))) {
							productBean.setProductPrice(product.getString("special"));
						}
					}
					productBeansList.add(productBean);
				}
				return new Object[] { true, productBeansList };

			}

			else {
				return new Object[] { false, productBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the products matching the search keyword.
	 */
	public static Object[] getSearchedProducts(Context context, String searchKeyword) {
		// Keyword search with the same product mapping as the tag search: no rating and no in-cart
		// flag.
		List<ProductBean> productBeansList = new ArrayList<ProductBean>();

		try {

			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("search_keyword", searchKeyword);

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/search",mainObj).getJSONObject("response");
			
			
			if (jsonObject.getString("success").equals("true")) {

				JSONArray productArray = jsonObject.getJSONArray("products");

				for (int i = 0; i < productArray.length(); i++) {
					JSONObject product = productArray.getJSONObject(i);

					ProductBean productBean = new ProductBean();
					productBean.setProductId(product.getString("product_id"));
					productBean.setProductImageUrl(product.getString("image"));
					productBean.setProductName(product.getString("name"));
					productBean.setProductPrice(product.getString("price"));
					productBean.setCurrency(product.getString("currency"));

					if (product.has("special")) {

						if (!OpenCartUtils.isEmptyString(product.getString("special"))) {
							productBean.setProductPrice(product.getString("special"));
						}
					}

					productBeansList.add(productBean);
				}
				return new Object[] { true, productBeansList };

			}

			else {

				return new Object[] { false, productBeansList, "No Data Found" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, productBeansList, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the number of cart items and stores it.
	 */
	public static Object[] getTotalCartItems(Context context) {
		// Keeps the stored cart count in step with the server for the stored customer.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/total_cart_item", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				// Success stores the server's "total_item" text as given.
				OpenCartPreferenceUtils.saveTotalCartItems(context, jsonObject.getString("total_item"));
				return new Object[] { true };

			}

			else {
				// A refusal resets the stored count to "0". An exception, by contrast, leaves the
				// previous count untouched.
				OpenCartPreferenceUtils.saveTotalCartItems(context, "0");
				return new Object[] { false };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the customer's orders.
	 */
	public static Object[] getOrdersList(Context context) {
		// Returns {true, order list, LanguageBean}. Both failure shapes append the message at
		// index 3.
		List<OrderBean> orderBeansList = new ArrayList<OrderBean>();
		LanguageBean languageBean = new LanguageBean();
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/order_list", mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setOrder(jsonObjectlanguage.getString("order"));
				languageBean.setItems(jsonObjectlanguage.getString("items"));
				languageBean.setStatus(jsonObjectlanguage.getString("status"));
				languageBean.setOrderId(jsonObjectlanguage.getString("order_id"));
				languageBean.setDateAdded(jsonObjectlanguage.getString("date_added"));
				languageBean.setCustomer(jsonObjectlanguage.getString("customer"));
				languageBean.setProducts(jsonObjectlanguage.getString("products"));
				languageBean.setTotal(jsonObjectlanguage.getString("total"));

			}

			if (jsonObject.getString("success").equals("true")) {

				JSONArray orderArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < orderArray.length(); i++) {
					JSONObject order = orderArray.getJSONObject(i);
					OrderBean orderBean = new OrderBean();
					orderBean.setOrderId(order.getString("order_id"));
					orderBean.setCustomerName(order.getString("name"));
					orderBean.setStatus(order.getString("status"));
					orderBean.setDateAdded(order.getString("date_added"));
					// The product count and total are kept as raw text for display.
					orderBean.setProductsCount(order.getString("products"));
					orderBean.setTotalPrice(order.getString("total"));
					orderBean.setCurrency(order.getString("currency"));
					orderBeansList.add(orderBean);
				}
				return new Object[] { true, orderBeansList, languageBean };

			}

			else {

				return new Object[] { false, orderBeansList, languageBean, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, orderBeansList, languageBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the customer's downloads.
	 */
	public static Object[] getDownloadList(Context context) {
		// Returns {true, download list, LanguageBean}. Both failure shapes add the message at
		// index 3.
		List<DownloadBean> downloadBeansList = new ArrayList<DownloadBean>();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/download_list", mainObj).getJSONObject("response");
			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setAccountDownloads(jsonObjectlanguage.getString("account_downloads"));
				languageBean.setOrderId(jsonObjectlanguage.getString("order_id"));
				languageBean.setDateAdded(jsonObjectlanguage.getString("date_added"));
				languageBean.setName(jsonObjectlanguage.getString("name"));
				languageBean.setSize(jsonObjectlanguage.getString("size"));
				languageBean.setRemaining(jsonObjectlanguage.getString("remaining"));

			}

			if (jsonObject.getString("success").equals("true")) {

				JSONArray downloadArray = jsonObject.getJSONArray("data");

				for (int i = 0; i < downloadArray.length(); i++) {
					JSONObject download = downloadArray.getJSONObject(i);
					DownloadBean downloadBean = new DownloadBean();
					downloadBean.setOrderId(download.getString("order_id"));
					downloadBean.setDateAdded(download.getString("date_added"));
					downloadBean.setName(download.getString("name"));
					downloadBean.setFileName(download.getString("filename"));
					downloadBean.setRemaining(download.getString("remaining"));
					downloadBean.setSize(download.getString("size"));
					// Each download keeps the reply's "href" as its link, unchanged.
					downloadBean.setDownloadLink(download.getString("href"));

					downloadBeansList.add(downloadBean);
				}
				return new Object[] { true, downloadBeansList, languageBean };

			}

			else {

				return new Object[] { false, downloadBeansList, languageBean, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, downloadBeansList, languageBean, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the details of an order.
	 */
	public static Object[] getOrderDetail(Context context, String orderId) {

		// Sends both the order id and the customer id. Every outcome returns the order and
		// language beans.
		OrderBean orderBean = new OrderBean();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("order_id", orderId);
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/order_detail",mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {

				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");

				languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
				languageBean.setOrderInformation(jsonObjectlanguage.getString("order_information"));
				languageBean.setOrderDetails(jsonObjectlanguage.getString("order_details"));
				languageBean.setPaymentAddress(jsonObjectlanguage.getString("payment_address"));
				languageBean.setShippingAddress(jsonObjectlanguage.getString("shipping_address"));
				languageBean.setPaymentMethod(jsonObjectlanguage.getString("payment_method"));
				languageBean.setShippingMethod(jsonObjectlanguage.getString("shipping_method"));
				languageBean.setOrderId(jsonObjectlanguage.getString("order_id"));
				languageBean.setStatus(jsonObjectlanguage.getString("status"));
				languageBean.setDateAdded(jsonObjectlanguage.getString("date_added"));
				languageBean.setModel(jsonObjectlanguage.getString("model"));
				languageBean.setPrice(jsonObjectlanguage.getString("price"));
				languageBean.setTotal(jsonObjectlanguage.getString("total"));
				languageBean.setQuantity(jsonObjectlanguage.getString("quantity"));
				languageBean.setSubTotal(jsonObjectlanguage.getString("sub_total"));
				languageBean.setTax(jsonObjectlanguage.getString("tax"));
				languageBean.setFreeShipping(jsonObjectlanguage.getString("free_shipping"));
				languageBean.setGrandTotal(jsonObjectlanguage.getString("grand_total"));

			}

			if (jsonObject.getString("success").equals("true")) {

				JSONObject data = jsonObject.getJSONObject("data");

				orderBean.setOrderId(data.getString("order_id"));
				orderBean.setDateAdded(data.getString("date_added"));
				orderBean.setPaymentAddress(data.getString("payment_address"));
				orderBean.setPaymentMethod(data.getString("payment_method"));
				orderBean.setShippingAddress(data.getString("shipping_address"));
				orderBean.setShippingMethod(data.getString("shipping_method"));
				orderBean.setSubTotal(data.getString("sub_total"));
				orderBean.setFreeShipping(data.getString("shipping"));
				orderBean.setTotalPrice(data.getString("total"));
				orderBean.setCurrency(data.getString("currency"));

				// Only the first history entry sets the status. An absent or empty history leaves
				// it unset.
				if (data.has("histories")) {
					JSONArray statusHistoryArray = data.getJSONArray("histories");
					if (statusHistoryArray.length() > 0) {
						JSONObject status = statusHistoryArray.getJSONObject(0);
						orderBean.setStatus(status.getString("status"));
					}
				}

				// Tax is optional; every other order field is required.
				if (data.has("tax")) {
					orderBean.setTax(data.getString("tax"));
				}

				JSONArray products = data.getJSONArray("products");

				for (int i = 0; i < products.length(); i++) {
					JSONObject product = products.getJSONObject(i);
					ProductBean productBean = new ProductBean();
					productBean.setProductName(product.getString("name"));
					productBean.setProductCode(product.getString("model"));
					// The line quantity is stored in the min-quantity field and the line total in
					// the price-sum field.
					productBean.setMinQuantity(product.getString("quantity"));
					productBean.setProductPrice(product.getString("price"));
					productBean.setPriceSum(product.getString("total"));

					orderBean.getProductBeansList().add(productBean);
				}
				return new Object[] { true, orderBean, languageBean };

			}

			else {

				return new Object[] { false, orderBean, languageBean,"No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, orderBean, languageBean,"Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the available languages.
	 */
	public static Object[] getLanguageList() {
		// Needs no context and sends an empty body, so the list does not depend on the customer.
		List<LanguageBean> languageBeansList = new ArrayList<LanguageBean>();

		try {
			JSONObject mainObj = new JSONObject();

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/GetLanguageList", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				JSONArray languages = jsonObject.getJSONArray("language");
				for (int i = 0; i < languages.length(); i++) {
					JSONObject language = languages.getJSONObject(i);
					LanguageBean languageBean = new LanguageBean();
					languageBean.setLanguageId(language.getString("language_id"));
					languageBean.setLanguageName(language.getString("name"));
					languageBeansList.add(languageBean);
				}
				return new Object[] { true, languageBeansList };

			}

			else {

				return new Object[] { false, languageBeansList, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, languageBeansList, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the available currencies.
	 */
	public static Object[] getCurrencyList() {
		// Also context-free. Each currency keeps its code, which setCurrency expects, and its
		// symbol.
		List<CurrencyBean> currencyBeansList = new ArrayList<CurrencyBean>();

		try {
			JSONObject mainObj = new JSONObject();

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/GetCurrencyList", mainObj).getJSONObject("response");
			if (jsonObject.getString("success").equals("true")) {

				JSONArray currencyArray = jsonObject.getJSONArray("currency");
				for (int i = 0; i < currencyArray.length(); i++) {
					JSONObject currency = currencyArray.getJSONObject(i);
					CurrencyBean currencyBean = new CurrencyBean();
					currencyBean.setCode(currency.getString("code"));
					currencyBean.setSymbol(currency.getString("symbol"));
					currencyBeansList.add(currencyBean);
				}
				return new Object[] { true, currencyBeansList };

			}

			else {

				return new Object[] { false, currencyBeansList, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, currencyBeansList,"Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Sets the customer's language and stores the returned common texts.
	 */
	public static Object[] setLanguage(Context context, String languageId) {

		// Sets the language on the server for the stored customer, and saves the reply's shared
		// texts before the outcome is known.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("language_id", languageId);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(	"https://www.shop.example/index.php?route=app/webservices/SetLanguage",mainObj).getJSONObject("response");

			if (jsonObject.has("language_data")) {
				JSONObject languageObj = jsonObject.getJSONObject("language_data");
				OpenCartPreferenceUtils.saveSureToLogout(context, languageObj.getString("are_you_sure_to_logout"));
				OpenCartPreferenceUtils.saveYes(context, languageObj.getString("yes"));
				OpenCartPreferenceUtils.saveNo(context, languageObj.getString("no"));
				OpenCartPreferenceUtils.saveLanguageTerm(context, languageObj.getString("language"));
				OpenCartPreferenceUtils.saveCurrencyTerm(context, languageObj.getString("currency"));
				OpenCartPreferenceUtils.setPleaseWait(context, languageObj.getString("please_wait"));
				OpenCartPreferenceUtils.setOk(context, languageObj.getString("ok"));

			}

			// Only the outcome is returned. The chosen language id is not written to preferences
			// here.
			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true };
			}

			else {

				return new Object[] { false };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Sets the customer's currency.
	 */
	public static Object[] setCurrency(Context context, String currencyCode) {

		// Sends the currency code for the stored customer. The stored preferred currency is left
		// unchanged.
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("code", currencyCode);

			JSONObject jsonObject = OpenCartServerCommunication.callJson(
					"https://www.shop.example/index.php?route=app/webservices/SetCurrency",
					mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {
				return new Object[] { true };
			}

			else {
				return new Object[] { false };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Updates the payment and shipping address.
	 */
	public static Object[] updatePaymentAndShippingAddress(Context context, String shippingAddress, String paymentAddress) {
		// Uses the same endpoint as updAddres but sends only the two address texts, each
		// URL-encoded with spaces as "%20".
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			mainObj.put("shipping_address",URLEncoder.encode(shippingAddress, "UTF-8").replace("+", "%20"));
			mainObj.put("payment_address", URLEncoder.encode(paymentAddress, "UTF-8").replace("+", "%20"));

			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateAddress", mainObj).getJSONObject("response");

			if (jsonObject.getString("success").equals("true")) {

				return new Object[] { true, "Address Updated Successfully" };
			} else {
				return new Object[] { false, "Unable to update address" };
			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, "Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads the customer's notifications.
	 */
	public static Object[] getNotificationList(Context context) {
		// Returns {true, notification list, LanguageBean}. Both failure shapes add the message at
		// index 3.
		List<NotificationBean> notificationBeansList = new ArrayList<NotificationBean>();
		LanguageBean languageBean = new LanguageBean();

		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/GetNotificationList",mainObj).getJSONObject("response");
			if (jsonObject.has("language_data")) {
				JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");
				languageBean.setBack(jsonObjectlanguage.getString("back"));
				languageBean.setNotifications(jsonObjectlanguage.getString("notifications"));

			}

			if (jsonObject.getString("success").equals("true")) {
				JSONArray notificationArray = jsonObject.getJSONArray("notifications");
				for (int i = 0; i < notificationArray.length(); i++) {
					JSONObject notification = notificationArray.getJSONObject(i);
					NotificationBean notificationBean = new NotificationBean();
					notificationBean.setNotificationId(notification.getString("notification_id"));
					notificationBean.setDate(notification.getString("date"));
					notificationBean.setText(notification.getString("notification"));
					notificationBeansList.add(notificationBean);
				}

				return new Object[] { true, notificationBeansList, languageBean };

			}

			else {

				return new Object[] { false, notificationBeansList, languageBean, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, notificationBeansList, languageBean,"Sorry, Connection Failed!" };
		}
	}

	
	/**
	 * Loads location beans from the currency list service.
	 */
	public static Object[] getCountryBean() {
		// Reads the currency list and maps each code to the bean id and each symbol to the bean
		// name.
		List<LocationBean> locationBeanList = new ArrayList<LocationBean>();
		try {
			JSONObject mainObj = new JSONObject();
			JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/GetCurrencyList",mainObj).getJSONObject("response");
			if (jsonObject.getString("success").equals("true")) {

				JSONArray currencyArray = jsonObject.getJSONArray("currency");
				for (int i = 0; i < currencyArray.length(); i++) {
					JSONObject currency = currencyArray.getJSONObject(i);
					LocationBean locationBean = new LocationBean();
					locationBean.setId(currency.getString("code"));
					locationBean.setName(currency.getString("symbol"));
					locationBeanList.add(locationBean);
				}
				return new Object[] { true, locationBeanList };

			}

			else {

				return new Object[] { false, locationBeanList, "No Data" };

			}

		} catch (Exception e) {
			e.printStackTrace();
			return new Object[] { false, locationBeanList,"Sorry, Connection Failed!" };
		}
	}

		/**
		 * Loads location beans from the currency list service.
		 */
		public static Object[] getRegionBean() {
			// Same mapping as getCountryBean: the currency code becomes the id and the symbol
			// becomes the name.
			List<LocationBean> locationBeanList = new ArrayList<LocationBean>();
			try {
				JSONObject mainObj = new JSONObject();
				JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/GetCurrencyList",mainObj).getJSONObject("response");
				if (jsonObject.getString("success").equals("true")) {

					JSONArray currencyArray = jsonObject.getJSONArray("currency");
					for (int i = 0; i < currencyArray.length(); i++) {
						JSONObject currency = currencyArray.getJSONObject(i);
						LocationBean locationBean = new LocationBean();
						locationBean.setId(currency.getString("code"));
						locationBean.setName(currency.getString("symbol"));
						locationBeanList.add(locationBean);
					}
					return new Object[] { true, locationBeanList };

				}

				else {

					return new Object[] { false, locationBeanList, "No Data" };

				}

			} catch (Exception e) {
				e.printStackTrace();
				return new Object[] { false, locationBeanList,"Sorry, Connection Failed!" };
			}
		}

	
		/**
		 * Loads the default address with the lists of countries and zones.
		 */
		public static Object[] getDefaultAddress(Context context) {

			// Reads the default address with the full country and zone lists for the stored
			// customer.
			ProfileBean profileBean = new ProfileBean();
			LanguageBean languageBean = new LanguageBean();

			try {
				JSONObject mainObj = new JSONObject();
				mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
				JSONObject jsonObject = OpenCartServerCommunication.callJson(
						"https://www.shop.example/index.php?route=app/webservices/viewDefaultAddress",
						mainObj).getJSONObject("response");

				if (jsonObject.getString("success").equals("true")) {
					JSONObject addressData = jsonObject.getJSONObject("data");
					profileBean.setCustomerId(addressData.getString("customer_id"));
					profileBean.setFirstName(addressData.getString("firstname"));
					profileBean.setLastName(addressData.getString("lastname"));
					profileBean.setAddressId(addressData.getString("address_id"));
					profileBean.setCompany(addressData.getString("company"));
					profileBean.setTaxId(addressData.getString("tax_id"));
					profileBean.setAddress1(addressData.getString("address_1"));
					profileBean.setAddress2(addressData.getString("address_2"));
					profileBean.setCity(addressData.getString("city"));
					profileBean.setPostCode(addressData.getString("postcode"));
					profileBean.setCountryId(addressData.getString("country_id"));
					profileBean.setZoneId(addressData.getString("zone_id"));
					                                                       
					// Countries and zones are both required arrays and are kept in reply order for
					// the pickers.
					JSONArray countryArray = jsonObject.getJSONArray("countries");
					for (int i = 0; i < countryArray.length(); i++) {
						JSONObject object = countryArray.getJSONObject(i);
						CountryBean countryBean = new CountryBean();
						countryBean.setCountryId(object.getString("country_id"));
						countryBean.setCountryName(object.getString("name"));
						profileBean.getCountryBeansList().add(countryBean);
					}
					
					JSONArray zoneArray = jsonObject.getJSONArray("zones");
					for (int i = 0; i < zoneArray.length(); i++) {
						JSONObject object = zoneArray.getJSONObject(i);
						ZoneBean zoneBean = new ZoneBean();
						zoneBean.setZoneId(object.getString("zone_id"));
						zoneBean.setZoneName(object.getString("name"));
						
						profileBean.getZoneBeansList().add(zoneBean);
					}
					
					// Language data is read only after success. A refusal returns {false,
					// ProfileBean, message}, with no language bean, so the message sits at index
					// 2.
					if (jsonObject.has("language_data")) {
						JSONObject jsonObjectlanguage = jsonObject.getJSONObject("language_data");
						languageBean.setFirstName(jsonObjectlanguage.getString("first_name"));
						languageBean.setLastName(jsonObjectlanguage.getString("last_name"));
						languageBean.setCompany(jsonObjectlanguage.getString("company"));
						languageBean.setState(jsonObjectlanguage.getString("state"));
						languageBean.setCity(jsonObjectlanguage.getString("city"));
						languageBean.setCountry(jsonObjectlanguage.getString("country"));
						languageBean.setPostcode(jsonObjectlanguage.getString("postcode"));
						// The "update" text is stored in the update-address field, which
						// getProfile fills from a different key.
						languageBean.setUpdateYourAddress(jsonObjectlanguage.getString("update"));
						languageBean.setPleaseWait(jsonObjectlanguage.getString("please_wait"));
						languageBean.setAddress1(jsonObjectlanguage.getString("address1"));
						languageBean.setAddress2(jsonObjectlanguage.getString("address2"));
						languageBean.setEditAddress(jsonObjectlanguage.getString("edit_address"));
						languageBean.setInsertNewAddress(jsonObjectlanguage.getString("insert_new_address"));

					}
					
					return new Object[] { true, profileBean, languageBean };

				}

				else {

					return new Object[] { false, profileBean,"No Data Found" };

				}

			} catch (Exception e) {
				e.printStackTrace();
				return new Object[] { false, profileBean,"Sorry, Connection Failed!" };
			}

		}
	
		/**
		 * Updates a shipping address, sending the country and zone given by name.
		 */
		public static Object[] updShippingAddres(Context context, String firstname, String lastname, String company, String address1,
			String address2, String city, String country, String state, String postcode, String cId ,String zId, String addressId , String shippingAddress,
			String defaultStatus) {

				// Sends the country and state arguments as the country and zone ids, together with
				// the address id and default flag.
				try {
					JSONObject mainObj = new JSONObject();
					mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
					mainObj.put("firstname", firstname);
					mainObj.put("lastname", lastname);
					mainObj.put("company", company);
					mainObj.put("address_1", address1);
					mainObj.put("address_2", address2);
					mainObj.put("city", city);
					mainObj.put("country_id", country);
					mainObj.put("zone_id",state);
					mainObj.put("postcode", postcode);
					mainObj.put("address_id", addressId);
					mainObj.put("set_default", defaultStatus);
				
					JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateShippingAddress", mainObj).getJSONObject("response");

					if (jsonObject.getString("success").equals("true")) {

						return new Object[] { true, "Address Updated" };
					} else {
						return new Object[] { false, "Error Occured" };

					}

				} catch (Exception e) {
					e.printStackTrace();
					return new Object[] { false, "Sorry, Connection Failed!" };
			}
		}
		
		
		/**
		 * Updates a shipping address, sending the country and zone ids.
		 */
		public static Object[] updShippingAddres2(Context context, String firstname, String lastname, String company, String address1,
				String address2, String city, String country, String state, String postcode, String cId ,String zId, String addressId , String shippingAddress,
				String defaultStatus) {

					// Same request as updShippingAddres, except that cId and zId are sent as the
					// country and zone ids.
					try {
						JSONObject mainObj = new JSONObject();
						mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
						mainObj.put("firstname", firstname);
						mainObj.put("lastname", lastname);
						mainObj.put("company", company);
						mainObj.put("address_1", address1);
						mainObj.put("address_2", address2);
						mainObj.put("city", city);
						mainObj.put("country_id", cId);
						mainObj.put("zone_id",zId);
						mainObj.put("postcode", postcode);
						mainObj.put("address_id", addressId);
						mainObj.put("set_default", defaultStatus);
					
						JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateShippingAddress", mainObj).getJSONObject("response");

						if (jsonObject.getString("success").equals("true")) {

							return new Object[] { true, "Address Updated" };
						} else {
							return new Object[] { false, "Error Occured" };

						}

					} catch (Exception e) {
						e.printStackTrace();
						return new Object[] { false, "Sorry, Connection Failed!" };
				}
			}

		
		/**
		 * Loads the zones of a country.
		 */
		public static Object[] getZoneList(Context context, String countryId) {
			// Loads the zones for one country, in reply order, for the stored customer.
			List<ZoneBean> zoneBeanList = new ArrayList<ZoneBean>();
			try {
				JSONObject mainObj = new JSONObject();
				mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
				mainObj.put("country_id", countryId);
				JSONObject jsonObject = OpenCartServerCommunication.callJson(
						"https://www.shop.example/index.php?route=app/webservices/getZoneByCountryId",
						mainObj).getJSONObject("response");
				
				if (jsonObject.getString("success").equals("true")) {
					JSONArray zoneArray = jsonObject.getJSONArray("zones");
					for (int i = 0; i < zoneArray.length(); i++) {
						JSONObject zone = zoneArray.getJSONObject(i);
						ZoneBean zoneBean = new ZoneBean();
						zoneBean.setZoneId(zone.getString("zone_id"));
						zoneBean.setZoneName(zone.getString("name"));
						zoneBeanList.add(zoneBean);

					}
					return new Object[] { true, zoneBeanList };

				}

				else {

					return new Object[] { false, zoneBeanList, "No Data" };

				}

			} catch (Exception e) {
				e.printStackTrace();
				return new Object[] { false, zoneBeanList,"Sorry, Connection Failed!" };
			}
		}

		
		/**
		 * Adds an address, sending the country and zone ids.
		 */
		public static Object[] updAddres(Context context, String firstName, String last_Name, String company, String address_1,
				String address_2, String city, String country, String state, String postal_Code , String cId ,String zId, String defaultStatus , String shippingAddress) {

					// Sends no address id, only the default flag, the cId and zId ids and the raw
					// shipping text, to the same endpoint as the shorter updAddres.
					try {
						JSONObject mainObj = new JSONObject();
						mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
						mainObj.put("firstname", firstName);
						mainObj.put("lastname", last_Name);
						mainObj.put("company", company);
						mainObj.put("address_1", address_1);
						mainObj.put("address_2", address_2);
						mainObj.put("city", city);
						
						mainObj.put("set_default", defaultStatus);
						mainObj.put("country_id", cId);
						mainObj.put("zone_id",zId);
						mainObj.put("postcode", postal_Code);
						mainObj.put("shipping_address", shippingAddress);
					
						JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateAddress", mainObj).getJSONObject("response");

						if (jsonObject.getString("success").equals("true")) {

							return new Object[] { true, "Address Updated" };
						} else {
							return new Object[] { false, "Error Occured" };

						}

					} catch (Exception e) {
						e.printStackTrace();
						return new Object[] { false, "Sorry, Connection Failed!" };
				}
			}

		
		/**
		 * Updates an address, sending the last argument both as address id and as shipping address.
		 */
		public static Object[] updAddres2(Context context, String firstName, String last_Name, String company, String address_1,
				String address_2, String city, String country, String state, String postal_Code , String cId ,String zId, String defaultStatus , String shippingAddress) {

					// Same request as the longer updAddres, but the last argument is also sent as
					// the address id, so it must hold an id.
					try {
						JSONObject mainObj = new JSONObject();
						mainObj.put("customer_id", OpenCartPreferenceUtils.getCustomerId(context));
						mainObj.put("firstname", firstName);
						mainObj.put("lastname", last_Name);
						mainObj.put("company", company);
						mainObj.put("address_1", address_1);
						mainObj.put("address_2", address_2);
						mainObj.put("city", city);
						
						mainObj.put("set_default", defaultStatus);
						mainObj.put("country_id", cId);
						mainObj.put("zone_id",zId);
						mainObj.put("postcode", postal_Code);
						mainObj.put("address_id", shippingAddress);
						mainObj.put("shipping_address", shippingAddress);
					
						JSONObject jsonObject = OpenCartServerCommunication.callJson("https://www.shop.example/index.php?route=app/webservices/updateAddress", mainObj).getJSONObject("response");

						if (jsonObject.getString("success").equals("true")) {

							return new Object[] { true, "Address Updated" };
						} else {
							return new Object[] { false, "Error Occured" };

						}

					} catch (Exception e) {
						e.printStackTrace();
						return new Object[] { false, "Sorry, Connection Failed!" };
				}
			}
	
}
