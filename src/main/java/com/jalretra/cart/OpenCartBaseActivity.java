/*
 * Gives shop screens a two-page pager whose narrow first page holds an expandable side menu, plus
 * the account, language, currency and logout flows that the menu reaches. Menu data comes from
 * FetchMenuestask or initializeMenuBean and is bound to the list that getExpandableView builds;
 * each menu row then sends its id to a screen, a dialog or a background task. The fetch tasks load
 * language, currency or landing data and then open a choice dialog. The Set tasks save the choice
 * on success, rebind the menu so its labels show the choice, and restart the current screen
 * according to its concrete type. The adapter, tasks and dialogs all share menuBean, languageBean
 * and the two bean lists, so a list must be filled before a dialog indexes into it.
 */
package com.jalretra.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.facebook.Session;
import com.open.carts.beans.CurrencyBean;
import com.open.carts.beans.LandingBean;
import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.MenuBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * expandableListView stays null until getExpandableView runs, so the menu can only be bound after
 * that call. The inner tasks test the activity's concrete type with instanceof to decide which
 * screen to restart and which extras to carry over.
 */
public class OpenCartBaseActivity extends FragmentActivity{

	
	/**
	 * Holds the two pages described by BaseViewPagerAdapter. onResume moves it to page 1, so the
	 * menu page at index 0 starts out to the left of the visible page.
	 */
	MyViewPager viewPager;	
	/**
	 * onCreate sets this to an empty MenuBean. FetchMenuestask or initializeMenuBean later
	 * replaces it, and it goes to other screens as the "menu_bean" extra.
	 */
	MenuBean menuBean;
	/**
	 * Null until getExpandableView inflates the menu layout. onResume and FetchMenuestask check it
	 * for null, but SetLanguageTask and SetCurrencyTask call setAdapter on it directly, so it must
	 * exist before either task finishes.
	 */
	ExpandableListView expandableListView;
	/**
	 * Supplies the localized labels for the account dialogs. It comes from the "language_bean"
	 * extra, FetchMenuestask replaces it, and each label falls back to an English default when its
	 * value is empty.
	 */
	LanguageBean languageBean;
	LanguageBean staticPageLanguageBean;
	/**
	 * FetchLanguageTask fills this list. Row i of a language dialog is entry i, so the list must
	 * keep its order between building a dialog and handling a tap on it.
	 */
	List<LanguageBean> languageBeansList;
	/**
	 * FetchCurrencyTask fills this list. Currency dialog rows map to entries by index, the same
	 * way the language rows do.
	 */
	List<CurrencyBean> currencyBeansList;
	/**
	 * Download flag taken from the landing data by FetchLandingTask. Only the exact string "1"
	 * selects the account menu that has a Downloads entry.
	 */
	String downloadEnable = "";
	/**
	 * Landing data from the most recent FetchLandingTask; null until one finishes.
	 */
	LandingBean landingBean;
	
	/**
	 * Extras sent with the #Tc, #Ab and #Di menu rows. Nothing in this class assigns them, so they
	 * hold whatever a subclass sets, or null by default.
	 */
	String pageId,title;
	
	
	ArrayList<LanguageBean> staticPageLanguageBeanArrayList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the framework rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_cart_view_pager_layout);
		// Both lists start empty, so a chooser built before its fetch completes has no rows.
		languageBeansList = new ArrayList<LanguageBean>();
		currencyBeansList = new ArrayList<CurrencyBean>();
		
		System.out.println("Download value is  "+downloadEnable);
		// This is null when the starting intent carries no "language_bean" extra; the checks below
		// cover that case.
		languageBean = (LanguageBean)getIntent().getSerializableExtra("language_bean");
		// On a new instance this class has not yet assigned the field, so the activity starts with
		// an empty MenuBean until a fetch or initializeMenuBean replaces it.
		if(menuBean == null)
			menuBean = new MenuBean();
		if(languageBean == null)
			languageBean = new LanguageBean();
		// The cast assumes that the layout's view_pager view is a MyViewPager.
		viewPager = (MyViewPager) findViewById(R.id.view_pager);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		if(menuBean != null && expandableListView != null)
		{
			// A fresh adapter on each resume picks up labels that changed while the screen was
			// away, such as the language or currency suffix on the #Lan and #Curr rows.
			expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
		}
		else
			if(!(this instanceof LandingActivity))
			{
				FetchMenuestask fetchMenuestask = new FetchMenuestask();
				fetchMenuestask.execute();
			}
		// Page 1 is the full-width page. Page 0, the menu, sits to its left, so the screen opens
		// with the menu closed.
		viewPager.setCurrentItem(1);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The pager compares pages by view identity, and destroyItem detaches a page's view when the
	 * pager discards that page.
	 */
	class BaseViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so a reference comparison is enough.
			return view == (View) object;
		}
		
		// The menu page takes only part of the screen width
		@Override
		public float getPageWidth(int position) {
			// For example, on a 1000-pixel-wide pager the menu page is 700 pixels wide. With the
			// menu open, the first 300 pixels of page 1 stay in view beside it.
			if(position == 0)
				return 0.7f;
			else return super.getPageWidth(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
	}
	
	/**
	 * Loads the menu off the main thread and binds it. The result array holds the status at index
	 * 0, a MenuBean at index 1 and a LanguageBean at index 2.
	 */
	class FetchMenuestask extends AsyncTask<String, Void, Object[]>
	{
		@Override
		public Object[] doInBackground(String... params) {
			// Runs on a worker thread, so it must not touch any views.
			return OpenCartParsing.getMenues(OpenCartBaseActivity.this);
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			boolean status = (Boolean) result[0];
			// Both fields take the returned values whatever the status; only the binding below
			// depends on it.
			menuBean = (MenuBean) result[1];
			languageBean =(LanguageBean) result[2];
			// When the list has not been built yet, binding is skipped. onResume binds the stored
			// menu later, once the list exists.
			if(status && menuBean != null && expandableListView != null)
			{
				expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
			}
			
			
		}
	}
	
	
	/**
	 * Groups are menuBean's categories and children are each category's subcategories, both
	 * addressed by position. Child ids starting with "#" are menu actions, one-character ids are
	 * shop pages, and any other id is a category id.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * The adapter's own menu reference. Inside this class it hides the activity's menuBean, so
		 * the "menu_bean" extras sent from the adapter carry this reference.
		 */
		MenuBean menuBean;
		
		public MenuBean getMenuBean() {
			return menuBean;
		}

		public void setMenuBean(MenuBean menuBean) {
			this.menuBean = menuBean;
		}

		public ExpandableListAdapter(MenuBean menuBean)
		{
			this.menuBean = menuBean;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		
		@Override
		public MenuBean.Category.SubCategory getChild(int groupPosition, int childPosition) {
			// The lookup goes through the group's category and then its subcategory list by index.
			// List.get throws for positions outside the counts this adapter reports.
			return menuBean.getCategoriesList().get(groupPosition).getSubCategoriesList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions within a group, so they stay meaningful only while the menu
			// data is unchanged.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			
			// The braces below form a plain block, not the body of this if, so binding runs for
			// freshly inflated rows and recycled rows alike.
			if(convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.expandable_list_child_view_layout, parent, false);
			{
				final MenuBean.Category.SubCategory subCategory = getChild(groupPosition, childPosition);
				TextView childText = (TextView) convertView.findViewById(R.id.expandable_list_child_text);
				// The tag carries the subcategory id for the click handler below. It is reset on
				// every bind, so a recycled row never keeps an old row's id.
				convertView.setTag(subCategory.getSubCategoryId());
				childText.setText(subCategory.getSubCategoryName());
				
				// When a language name is stored, the #Lan row reads "term -- name". For example,
				// with no stored language term, a row name of "Language" and a stored name of
				// "English", it shows "Language -- English".
				if(subCategory.getSubCategoryId().equals("#Lan") && !OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPreferredLanguageName(getApplicationContext())))
				{
					String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getLanguageTerm(OpenCartBaseActivity.this)) ? subCategory.getSubCategoryName() : OpenCartPreferenceUtils.getLanguageTerm(OpenCartBaseActivity.this);
					childText.setText(s+" -- "+OpenCartPreferenceUtils.getPreferredLanguageName(getApplicationContext()));
				}
				// Same pattern for #Curr. With a stored currency term "Currency" and a stored
				// currency "USD", the row shows "Currency -- USD".
				if(subCategory.getSubCategoryId().equals("#Curr") && !OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPreferredCurrency(getApplicationContext())))
				{
					String s = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCurrencyTerm(OpenCartBaseActivity.this)) ? subCategory.getSubCategoryName() : OpenCartPreferenceUtils.getCurrencyTerm(OpenCartBaseActivity.this);
					childText.setText(s+" -- "+OpenCartPreferenceUtils.getPreferredCurrency(getApplicationContext()));
				}
				
				// Each bind sets a new listener that replaces the old one. The listener looks the
				// row up again by the positions it captured.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row is read again at tap time through the adapter's menu at the
						// captured positions.
						MenuBean.Category.SubCategory subCategory = getChild(groupPosition, childPosition);
						// Ids starting with "#" trigger built-in actions; any other id of two or more
						// characters opens that category's product list.
						if(subCategory.getSubCategoryId().startsWith("#"))
						{
							if(subCategory.getSubCategoryId().equals("#Ac"))
							{
								// The account menu is shown by the task once the landing data
								// has told whether downloads are enabled.
								FetchLandingTask task = new FetchLandingTask();
								task.execute();
								
							}
							else 
								if(subCategory.getSubCategoryId().equals("#Lan"))
							{
									// This task fetches the language list and opens the language
									// chooser when the fetch completes.
									FetchLanguageTask fetchLanguageTask = new FetchLanguageTask();
									fetchLanguageTask.execute();
							}
								else 
									if(subCategory.getSubCategoryId().equals("#Curr"))
								{
									// This task fetches the currency list and opens the currency
									// chooser when the fetch completes.
									FetchCurrencyTask fetchCurrencyTask = new FetchCurrencyTask();
									fetchCurrencyTask.execute();
								}
									else 
										if(subCategory.getSubCategoryId().equals("#Not"))
										{
											// CLEAR_TOP removes the screens above an existing
											// instance of the target in the back stack instead of
											// stacking another copy. The other screen launches in
											// this handler use the same flag.
											Intent i = new Intent(getApplicationContext(),NotificationsListActivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(i);
										}
										else 
											if(subCategory.getSubCategoryId().equals("#Tc"))
											{
												// #Tc, #Ab and #Di all send the same pageId and
												// title fields, so they open the same page unless a
												// subclass changes those fields between taps.
												Intent i = new Intent(getApplicationContext(),StaticPagesActivity.class);
												i.putExtra("page_id",pageId);
												i.putExtra("title",title);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}
											else if (subCategory.getSubCategoryId().equals("#Ab")) {
												Intent i = new Intent(
														getApplicationContext(),
														StaticPagesActivity.class);
												i.putExtra("page_id", pageId);
												i.putExtra("title", title);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											} else if (subCategory
													.getSubCategoryId().equals(
															"#Di")) {
												Intent i = new Intent(
														getApplicationContext(),
														StaticPagesActivity.class);
												i.putExtra("page_id", pageId);
												i.putExtra("title", title);
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}else if (subCategory
													.getSubCategoryId().equals(
															"#Rp")) {
												Intent i = new Intent(
														getApplicationContext(),
														StaticPagesActivity.class);
												// #Rp sends a fixed page id and uses the row's own
												// name as the page title.
												i.putExtra("page_id", "7");
												i.putExtra("title", subCategory
														.getSubCategoryName());
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}
										
											else if (subCategory
													.getSubCategoryId().equals(
															"#Ct")) {
												Intent emailIntent = new Intent(
														android.content.Intent.ACTION_SEND);
												emailIntent.setType("text/html");
												// The recipient comes from the app_contact_id string
												// resource. EXTRA_EMAIL takes an array of addresses,
												// which is why it is wrapped in an array.
												String addressContent[] = { getString(R.string.app_contact_id)
												};

												emailIntent.putExtra(
														android.content.Intent.EXTRA_EMAIL,
														addressContent);

												// createChooser lets the user pick a mail app. Any
												// exception while starting it is printed, and the
												// tap otherwise has no effect.
												try {
													
													startActivity(Intent
															.createChooser(
																	emailIntent,
																	"Choose an Email client..."));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											else if (subCategory
													.getSubCategoryId().equals(
															"#Fq")) {
												Intent i = new Intent(
														getApplicationContext(),
														StaticPagesActivity.class);
												// Fixed page id, and the English title "FAQ"
												// whatever the chosen language.
												i.putExtra("page_id", "9");
												i.putExtra("title", "FAQ");
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);
											}
										else if(subCategory.getSubCategoryId().equals("#Log"))
										{
											// Each of the three dialog strings falls back to
											// English when no translated term is stored.
											String sureToLogoutStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getSureToLogout(OpenCartBaseActivity.this)) ? "Are you sure to logout?" : OpenCartPreferenceUtils.getSureToLogout(OpenCartBaseActivity.this);
											String yesStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getYes(OpenCartBaseActivity.this)) ? "Yes" : OpenCartPreferenceUtils.getYes(OpenCartBaseActivity.this);
											String noStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getNo(OpenCartBaseActivity.this)) ? "No" : OpenCartPreferenceUtils.getNo(OpenCartBaseActivity.this);
											
											AlertDialog.Builder alert = new AlertDialog.Builder(OpenCartBaseActivity.this);
											alert.setMessage(sureToLogoutStr)
												.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Logout runs only after the user confirms.
														LogoutTask logoutTask = new LogoutTask();
														logoutTask.execute();
													}
												})
												.setNegativeButton(noStr, new DialogInterface.OnClickListener() {
													
													// Left empty on purpose. AlertDialog buttons dismiss
													// the dialog by themselves, so "No" just closes it.
													@Override
													public void onClick(DialogInterface dialog, int which) {
														
													}
												});
											alert.show();
										}
						}
						else if(subCategory.getSubCategoryId().length()>=2)
						{
							// category_id is the row id itself. The adapter's menu goes along with
							// the category name.
							Intent i = new Intent(getApplicationContext(),ProductListActivity.class);
							i.putExtra("category_name", subCategory.getSubCategoryName());
							i.putExtra("category_id", subCategory.getSubCategoryId());
							i.putExtra("menu_bean", menuBean);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						// Read from the tag set during binding, so this equals the row's
						// subcategory id. This local variable hides the pageId field used by the
						// #Tc, #Ab and #Di branches.
						String pageId = (String) v.getTag();								
						// A one-character id without a leading "#" is a shop page, with the id itself
						// as page_id; the branches above leave it to this check.
						if(subCategory.getSubCategoryId().length()<2) //Open static Pages
						{
							Intent i = new Intent(getApplicationContext(),StaticPagesActivity.class);
							i.putExtra("page_id", pageId);
							i.putExtra("title", subCategory.getSubCategoryName());
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						
					}
				});
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Throws if the group's subcategory list is null. The list only asks about groups
			// below getGroupCount.
			return menuBean.getCategoriesList().get(groupPosition).getSubCategoriesList().size();
		}

		@Override
		public MenuBean.Category getGroup(int groupPosition) {
			return menuBean.getCategoriesList().get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// A null menu or a null category list throws here, and the catch turns that into zero
			// groups, so an unloaded menu shows an empty list. The other lookups rely on the list
			// never asking past this count.
			try {
				return menuBean.getCategoriesList().size();
			} catch (Exception e) {
				return 0;
			}
			
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			// As in getChildView, the braces below are a plain block, so every row is bound
			// whether it was inflated or recycled.
			if(convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.expandable_list_group_view_layout, parent, false);
			{
				final MenuBean.Category category  = getGroup(groupPosition);
				TextView groupIndicator = (TextView) convertView.findViewById(R.id.expandable_list_group_indicator);
				TextView groupText = (TextView) convertView.findViewById(R.id.expandable_list_group_text);
				groupText.setText(category.getCategoryName());
				groupText.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// requestDisallowInterceptTouchEvent passes up through the ancestors, so
						// the pager does not claim this gesture as a swipe. Returning false leaves
						// the event free for the click listener.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				groupText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Every group except the last one opens its category's product list. For
						// example, with 5 groups, positions 0 to 3 open a list and a tap on
						// position 4's text does nothing here.
						if(groupPosition != getGroupCount()-1)
						{
							Intent i = new Intent(getApplicationContext(),ProductListActivity.class);
							// The whole Category is sent along with its name and id, so the next
							// screen has the group's subcategories as well.
							i.putExtra("category", category);
							i.putExtra("category_name", category.getCategoryName());
							i.putExtra("category_id", category.getCategoryId());
							i.putExtra("menu_bean", menuBean);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						
					}
				});
				
				// A group with children shows "-" when expanded and "+" when collapsed. A group
				// without children shows no indicator either way.
				if (isExpanded && getChildrenCount(groupPosition) > 0)
					groupIndicator.setText("-");
				else if (getChildrenCount(groupPosition) == 0)
					groupIndicator.setText("");
				else
					groupIndicator.setText("+");
				
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Reports the position-based ids as stable.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * Asks the server to log out and, on success, clears the social sign-ins and every stored
	 * account preference before returning to the login screen.
	 */
	class LogoutTask extends AsyncTask<String, Void, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			// The wait message falls back to "Please Wait" when no translated term is stored.
			String pleaseWaitStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this);
			progressDialog = ProgressDialog.show(OpenCartBaseActivity.this,"",pleaseWaitStr);
		}
		@Override
		public Object[] doInBackground(String... params) {
			// Runs on a worker thread, with the activity as the context.
			return OpenCartParsing.logout(OpenCartBaseActivity.this);
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			boolean status = (Boolean) result[0];
			// The progress dialog closes before the result is acted on. A failed logout leaves the
			// user on this screen with no message.
			progressDialog.cancel();
			if(status)
			{
				// If an active Facebook session is still open, it is closed and its stored token
				// cleared. An already closed session is left as it is.
				Session session = Session.getActiveSession();
				if(session != null)
				{
					if(!session.isClosed())
						session.closeAndClearTokenInformation();
				}
				else
				{
					// With no active session, a new one built on the app context is made active
					// and then closed with token clearing, so any token cached on the device is
					// cleared as well.
					Session s = new Session(getApplicationContext());
			        Session.setActiveSession(s);
			        s.closeAndClearTokenInformation();
				}
				
				//Disconnect from google plus
				if (OpenCartLoginActivity.mPlusClient.isConnected()) {
			        OpenCartLoginActivity.mPlusClient.clearDefaultAccount();
			        OpenCartLoginActivity.mPlusClient.disconnect();
			    }
				
				Intent i = new Intent(getApplicationContext(),OpenCartLoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The preferences are cleared before startActivity, so the login screen already
				// sees the logged-out state. The cart count is reset to "0" instead of an empty
				// string.
				OpenCartPreferenceUtils.saveEmailId(getApplicationContext(), "");
				OpenCartPreferenceUtils.savePassword(getApplicationContext(), "");
				OpenCartPreferenceUtils.saveCustomerId(getApplicationContext(), "");
				OpenCartPreferenceUtils.savePaymentAddress(getApplicationContext(), "");
				OpenCartPreferenceUtils.saveShippingAddress(getApplicationContext(), "");
				OpenCartPreferenceUtils.saveTotalCartItems(getApplicationContext(), "0");
				OpenCartPreferenceUtils.savePreferredLanguageName(getApplicationContext(), "");
				OpenCartPreferenceUtils.savePreferredLanguageId(getApplicationContext(), "");
				OpenCartPreferenceUtils.savePreferredCurrency(getApplicationContext(), "");
				startActivity(i);
			}
		}
	}
	
	/**
	 * Shows the account chooser that has a Downloads entry. Logged-in users get eight options and
	 * guests get two, and the tap handler maps indexes to screens in the same order.
	 */
	void addNewOption()
	{
		String options[] = null;
		// A non-empty stored customer id counts as logged in.
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
		{
			// The order here is the index contract with the tap handler: 0 Edit Profile, 1 Change
			// Password, 2 My Account, 3 Order history, 4 Downloads, 5 Wish list, 6 Address Book, 7
			// Insert New Address.
			options = new String[8];
			options[0] = OpenCartUtils.isEmptyString(languageBean.getEditProfile()) ?"Edit Profile" : languageBean.getEditProfile();
			options[1] = OpenCartUtils.isEmptyString(languageBean.getChangePassword()) ? "Change Password" : languageBean.getChangePassword();
			options[2] = OpenCartUtils.isEmptyString(languageBean.getMyAccount()) ? "My Account" : languageBean.getMyAccount();
			options[3] = OpenCartUtils.isEmptyString(languageBean.getOrderHistory()) ? "Order history" : languageBean.getOrderHistory();
			options[4] = OpenCartUtils.isEmptyString(languageBean.getDownloads()) ? "Downloads" : languageBean.getDownloads();
			options[5] = OpenCartUtils.isEmptyString(languageBean.getWishList()) ? "Wish list" : languageBean.getWishList();
			options[6] = OpenCartUtils.isEmptyString(languageBean.getAddressBook()) ? "Address Book" : languageBean.getAddressBook();
			options[7] = OpenCartUtils.isEmptyString(languageBean.getInsertNewAddressText()) ? "Insert New Adrress" : languageBean.getInsertNewAddressText();
		}
		else
		{
			options = new String[2];
			options[0] = OpenCartUtils.isEmptyString(languageBean.getLogin()) ? "Login" : languageBean.getLogin();
			options[1] = OpenCartUtils.isEmptyString(languageBean.getRegisteration()) ? "Register" : languageBean.getRegisteration();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		// The initial index -1 means no item starts checked, so any tap counts as a choice.
		builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Login state is checked again at tap time. The indexes line up with the labels as
				// long as that state has not changed while the dialog was open.
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
				{
					if(which == 0)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartEditProfileActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
					if(which == 1)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartChangePasswordActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
						if(which == 2)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartMyAccountActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						
						else if (which == 3) {
							Intent i = new Intent(getApplicationContext(),
									OrderHistoryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// Order history, downloads and wish list receive the menu and language
							// beans. The other screens in this chooser receive no extras.
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						} else if (which == 4) {
							Intent i = new Intent(getApplicationContext(),
									OrderDownloadActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						} else if (which == 5) {
							Intent i = new Intent(getApplicationContext(),
									WishListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						} else if (which == 6) {
							Intent i = new Intent(getApplicationContext(),
									OpenCartAddressBook.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						} else if (which == 7) {
						Intent i = new Intent(getApplicationContext(),
								InsertNewAddress.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
				else
				{
					if(which == 0)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartLoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
						if(which == 1)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartRegisterationActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
				}
				// The dialog is dismissed after any tap, including one that matches no branch.
				dialog.dismiss();
			}
		}).setTitle("Select An Option");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Same as addNewOption but without Downloads, so logged-in users see seven options. From index
	 * 4 on, the entries shift down by one: 4 is Wish list, 5 is Address Book and 6 is Insert New
	 * Address.
	 */
	void addNewOption1()
	{
		String options[] = null;
		if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
		{
			// Changing this list means changing the index checks in the tap handler below to
			// match.
			options = new String[7];
			options[0] = OpenCartUtils.isEmptyString(languageBean.getEditProfile()) ?"Edit Profile" : languageBean.getEditProfile();
			options[1] = OpenCartUtils.isEmptyString(languageBean.getChangePassword()) ? "Change Password" : languageBean.getChangePassword();
			options[2] = OpenCartUtils.isEmptyString(languageBean.getMyAccount()) ? "My Account" : languageBean.getMyAccount();
			options[3] = OpenCartUtils.isEmptyString(languageBean.getOrderHistory()) ? "Order history" : languageBean.getOrderHistory();
			options[4] = OpenCartUtils.isEmptyString(languageBean.getWishList()) ? "Wish list" : languageBean.getWishList();
			options[5] = OpenCartUtils.isEmptyString(languageBean.getAddressBook()) ? "Address Book" : languageBean.getAddressBook();
			options[6] = OpenCartUtils.isEmptyString(languageBean.getInsertNewAddressText()) ? "Insert New Adrress" : languageBean.getInsertNewAddressText();			
		}
		else
		{
			options = new String[2];
			options[0] = OpenCartUtils.isEmptyString(languageBean.getLogin()) ? "Login" : languageBean.getLogin();
			options[1] = OpenCartUtils.isEmptyString(languageBean.getRegisteration()) ? "Register" : languageBean.getRegisteration();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
				{
					if(which == 0)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartEditProfileActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
					if(which == 1)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartChangePasswordActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
						if(which == 2)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartMyAccountActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						
						else if (which == 3) {
							Intent i = new Intent(getApplicationContext(),
									OrderHistoryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						} else if (which == 4) {
							// Index 4 here opens the wish list, whereas in addNewOption index 4
							// opens downloads.
							Intent i = new Intent(getApplicationContext(),
									WishListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						} else if (which == 5) {
							Intent i = new Intent(getApplicationContext(),
									OpenCartAddressBook.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						} else if (which == 6) {
						Intent i = new Intent(getApplicationContext(),
								InsertNewAddress.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}
				else
				{
					if(which == 0)
					{
						Intent i = new Intent(getApplicationContext(),OpenCartLoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					else 
						if(which == 1)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartRegisterationActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
				}
				dialog.dismiss();
			}
		}).setTitle("Select An Option");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
/**
 * Fetches landing data here only to learn whether downloads are enabled, then shows the account
 * menu.
 */
class FetchLandingTask extends AsyncTask<String, String, Object[]>
{
	
	@Override
	public void onPreExecute() {
	}
	
	@Override
	public Object[] doInBackground(String... params) {
		// Uses the application context, not the activity, for the landing request.
		return OpenCartParsing.getLandingData(getApplicationContext());
	}
	
	@Override
	public void onPostExecute(Object[] result) {
		
		// Index 0 of the result holds the status; index 3 holds the banner list and index 5 the
		// landing bean.
		boolean status = (Boolean) result[0];
		
		List<?> bannerBeansList = (List<?>) result[3];
		landingBean = (LandingBean) result[5];
		// The flag is kept in the field, and the menu choice below is made from it.
		downloadEnable = landingBean.getDownloadEnable();
		// "1" selects the eight-item account menu with Downloads. Any other value, including none,
		// selects the seven-item one.
		if("1".equals(downloadEnable)){
			addNewOption();
		}else{
			addNewOption1();
		}
	}
}

/**
 * Builds a language chooser from languageBeansList, with the stored language checked. A tap sends
 * the chosen language to SetLanguageTask.
 */
void showLanguageDialogue()
{
	System.out.println("In Case 0");
	
	
	String[] options = new String[languageBeansList.size()];
	for(int i=0;i<languageBeansList.size();i++)
	{
		options[i] = languageBeansList.get(i).getLanguageName();
	}
	
	String currentLang = OpenCartPreferenceUtils.getPreferredLanguageName(getApplicationContext());
	
	// The last entry whose name equals the stored name is checked, and 0 is used when none
	// matches. For example, with [English, Arabic] and "Arabic" stored, the value is 1.
	int countyValue = 0;
	for(int i=0;i<languageBeansList.size();i++)
	{
		if(currentLang.equals(options[i]))
		{
			countyValue = i;
		}
	}
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Select Language").setSingleChoiceItems(options, countyValue, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Row "which" is entry "which" of the list, so both the id and the name come from the
			// same bean.
			String languageId = languageBeansList.get(which).getLanguageId();
			String languageName = languageBeansList.get(which).getLanguageName();
			
			SetLanguageTask setLanguageTask = new SetLanguageTask(languageId, languageName);
			setLanguageTask.execute();
			// Dismissed at once; the task shows its own progress dialog.
			dialog.dismiss();
		}
	});
	AlertDialog dialog = builder.create();
	dialog.show();
}
	
	/**
	 * Currency counterpart of showLanguageDialogue. The rows are currency codes, and the stored
	 * currency is matched against those codes.
	 */
	void toShowCurrencyDialogue()
	{
		
		String[] options = new String[currencyBeansList.size()];
		for(int i=0;i<currencyBeansList.size();i++)
		{
			options[i] = currencyBeansList.get(i).getCode();
		}
		
		String currentCurr = OpenCartPreferenceUtils.getPreferredCurrency(getApplicationContext());
		
		// Example: with codes [USD, EUR] and "EUR" stored, EUR is checked. With no match, the
		// first row is checked.
		int countyValue = 0;
		for(int i=0;i<currencyBeansList.size();i++)
		{
			if(currentCurr.equals(options[i]))
			{
				countyValue = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setSingleChoiceItems(options, countyValue, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The selected row's code is what SetCurrencyTask sends and later stores.
				String currencyCode = currencyBeansList.get(which).getCode();
				SetCurrencyTask setCurrencyTask = new SetCurrencyTask(currencyCode);
				setCurrencyTask.execute();
				dialog.dismiss();
			}
		}).setTitle("Select Currency");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Only replaces the field. The menu list picks it up the next time an adapter is built, as in
	 * onResume or getExpandableView.
	 */
	void initializeMenuBean(MenuBean menuBean)
	{
		this.menuBean = menuBean;
	}
	
	
	/**
	 * Only replaces the field. Later dialogs and extras read the new bean.
	 */
	void initializeLanguageBean(LanguageBean languageBean)
	{
		this.languageBean = languageBean;
	}
	
	/**
	 * Builds the managed dialogs for showDialog: id 0 for language, 1 for account options, 5 and 6
	 * for currency; any other id yields null. The framework caches a built dialog until
	 * removeDialog, and onPrepareDialog refreshes its rows before each showing.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		
		switch (id) {
		case 0:
			
			System.out.println("In Case 0");
			
			
			// The language rows are rebuilt from the current list, as in showLanguageDialogue.
			String[] options = new String[languageBeansList.size()];
			for(int i=0;i<languageBeansList.size();i++)
			{
				options[i] = languageBeansList.get(i).getLanguageName();
			}
			
			String currentLang = OpenCartPreferenceUtils.getPreferredLanguageName(getApplicationContext());
			
			int countyValue = 0;
			for(int i=0;i<languageBeansList.size();i++)
			{
				if(currentLang.equals(options[i]))
				{
					countyValue = i;
				}
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Language").setSingleChoiceItems(options, 0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String languageId = languageBeansList.get(which).getLanguageId();
					String languageName = languageBeansList.get(which).getLanguageName();
					
					SetLanguageTask setLanguageTask = new SetLanguageTask(languageId, languageName);
					setLanguageTask.execute();
					// Removing the dialog drops the cached instance, so the next showDialog(0)
					// builds it again.
					removeDialog(0);
				}
			});
			dialog = builder.create();
			break;
		case 1:

			String options1[] = null;
			if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
					.getCustomerId(getApplicationContext()))) {
				// Same eight labels, with the same English fallbacks, as addNewOption.
				options1 = new String[8];
				options1[0] = OpenCartUtils.isEmptyString(languageBean
						.getEditProfile()) ? "Edit Profile" : languageBean
						.getEditProfile();
				options1[1] = OpenCartUtils.isEmptyString(languageBean
						.getChangePassword()) ? "Change Password"
						: languageBean.getChangePassword();
				options1[2] = OpenCartUtils.isEmptyString(languageBean
						.getMyAccount()) ? "My Account" : languageBean
						.getMyAccount();
				options1[3] = OpenCartUtils.isEmptyString(languageBean
						.getOrderHistory()) ? "Order history" : languageBean
						.getOrderHistory();
				options1[4] = OpenCartUtils.isEmptyString(languageBean
						.getDownloads()) ? "Downloads" : languageBean
						.getDownloads();
				options1[5] = OpenCartUtils.isEmptyString(languageBean
						.getWishList()) ? "Wish list" : languageBean
						.getWishList();
				options1[6] = OpenCartUtils.isEmptyString(languageBean
						.getAddressBook()) ? "Address Book" : languageBean
						.getAddressBook();
				options1[7] = OpenCartUtils.isEmptyString(languageBean
						.getInsertNewAddressText()) ? "Insert New Adrress"
						: languageBean.getInsertNewAddressText();
			} else {
				options1 = new String[2];
				options1[0] = OpenCartUtils.isEmptyString(languageBean
						.getLogin()) ? "Login" : languageBean.getLogin();
				options1[1] = OpenCartUtils.isEmptyString(languageBean
						.getRegisteration()) ? "Register" : languageBean
						.getRegisteration();
			}
			
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this); 
			builder1.setSingleChoiceItems(options1, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The tap mapping follows the eight-entry order used by addNewOption.
					if(!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getCustomerId(getApplicationContext())))
					{
						if(which == 0)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartEditProfileActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						else 
						if(which == 1)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartChangePasswordActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						else 
							if(which == 2)
							{
								Intent i = new Intent(getApplicationContext(),OpenCartMyAccountActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
							
							else if (which == 3) {
								Intent i = new Intent(getApplicationContext(),
										OrderHistoryActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							} else if (which == 4) {
								Intent i = new Intent(getApplicationContext(),
										OrderDownloadActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							} else if (which == 5) {
								Intent i = new Intent(getApplicationContext(),
										WishListActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							} else if (which == 6) {
								Intent i = new Intent(getApplicationContext(),
										OpenCartAddressBook.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
					}
					else
					{
						if(which == 0)
						{
							Intent i = new Intent(getApplicationContext(),OpenCartLoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
						else 
							if(which == 1)
							{
								Intent i = new Intent(getApplicationContext(),OpenCartRegisterationActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							}
					}
					// Removing the dialog makes the next showDialog(1) rebuild it with the current
					// login state and labels.
					removeDialog(1);
				}
			}).setTitle("Select An Option");
			dialog = builder1.create();
			break;
		
		case 5:
			// Rows are the currency codes in list order, and no row starts checked.
			String[] options2 = new String[currencyBeansList.size()];
			for(int i=0;i<currencyBeansList.size();i++)
			{
				options2[i] = currencyBeansList.get(i).getCode();
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this); 
			builder2.setSingleChoiceItems(options2, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String currencyCode = currencyBeansList.get(which).getCode();
					SetCurrencyTask setCurrencyTask = new SetCurrencyTask(currencyCode);
					setCurrencyTask.execute();
					removeDialog(5);
				}
			}).setTitle("Select Currency");
			dialog = builder2.create();
			break;
		case 6:
			
			// Builds the same currency rows and tap handling as id 5.
			String[] options4 = new String[currencyBeansList.size()];
			for(int i=0;i<currencyBeansList.size();i++)
			{
				options4[i] = currencyBeansList.get(i).getCode();
			}
			
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this); 
			builder4.setSingleChoiceItems(options4, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String currencyCode = currencyBeansList.get(which).getCode();
					SetCurrencyTask setCurrencyTask = new SetCurrencyTask(currencyCode);
					setCurrencyTask.execute();
					removeDialog(5);
				}
			}).setTitle("Select Currency");
			dialog = builder4.create();
			break;
		default:
			break;
		}
		
		return dialog;
	}
	
	@Override
	public void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
		super.onPrepareDialog(id, dialog, bundle);
		switch (id) {
		case 0:
			
				String options[] = new String[languageBeansList.size()];
				for(int i=0;i<languageBeansList.size();i++)
				{
					options[i] = languageBeansList.get(i).getLanguageName();
				}

				
				// select_dialog_singlechoice is the platform's radio-button row layout, and text1
				// is the text view inside it.
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1,options);
				((AlertDialog)dialog).setTitle("Select Language");
				((AlertDialog)dialog).getListView().setAdapter(adapter);
			
			break;
		case 1:
			String[] options1 = null;
			if (!OpenCartUtils.isEmptyString(OpenCartPreferenceUtils
					.getCustomerId(getApplicationContext()))) {
				// Matches the eight entries of onCreateDialog, except that entries 6 and 7 get
				// fixed English labels here.
				options1 = new String[8];
				options1[0] = OpenCartUtils.isEmptyString(languageBean
						.getEditProfile()) ? "Edit Profile" : languageBean
						.getEditProfile();
				options1[1] = OpenCartUtils.isEmptyString(languageBean
						.getChangePassword()) ? "Change Password"
						: languageBean.getChangePassword();
				options1[2] = OpenCartUtils.isEmptyString(languageBean
						.getMyAccount()) ? "My Account" : languageBean
						.getMyAccount();
				options1[3] = OpenCartUtils.isEmptyString(languageBean
						.getOrderHistory()) ? "Order history" : languageBean
						.getOrderHistory();
				options1[4] = OpenCartUtils.isEmptyString(languageBean
						.getDownloads()) ? "Downloads" : languageBean
						.getDownloads();
				options1[5] = OpenCartUtils.isEmptyString(languageBean
						.getWishList()) ? "Wish list" : languageBean
						.getWishList();
				options1[6] = "Adrress Book";
				options1[7] = "Insert New Adrress";
			} else {
				options1 = new String[2];
				options1[0] = OpenCartUtils.isEmptyString(languageBean
						.getLogin()) ? "Login" : languageBean.getLogin();
				options1[1] = OpenCartUtils.isEmptyString(languageBean
						.getRegisteration()) ? "Register" : languageBean
						.getRegisteration();
			}
			
			// The title is set again because the cached dialog keeps whatever title it had.
			ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1,options1);
			((AlertDialog)dialog).setTitle("Select An Option");
			((AlertDialog)dialog).getListView().setAdapter(adapter1);
		
			break;
		
		case 5:
			
			// Rebuilt from the current currency list, so a dialog cached before a fetch still
			// shows the fetched codes.
			String options2[] = new String[currencyBeansList.size()];
			for(int i=0;i<currencyBeansList.size();i++)
			{
				options2[i] = currencyBeansList.get(i).getCode();
			}

			ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1,options2);
			((AlertDialog)dialog).setTitle("Select Currency");
			((AlertDialog)dialog).getListView().setAdapter(adapter2);
			break;
			
		case 6:
			
			// Same as case 5, for the dialog with id 6.
			String options4[] = new String[currencyBeansList.size()];
			for(int i=0;i<currencyBeansList.size();i++)
			{
				options4[i] = currencyBeansList.get(i).getCode();
			}

			ArrayAdapter<CharSequence> adapter4 = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_singlechoice, android.R.id.text1,options4);
			((AlertDialog)dialog).setTitle("Select Currency");
			((AlertDialog)dialog).getListView().setAdapter(adapter4);
			break;
			
		default:
			break;
		}
	
	}
	
	
	/**
	 * Inflates the menu page and stores its list in expandableListView, which onResume,
	 * FetchMenuestask and the Set tasks all rebind later. The menu is bound at once when menuBean
	 * is set.
	 */
	View getExpandableView()
	{
		// Inflated without a parent, so the caller must attach the returned view somewhere, such
		// as a pager page.
		View view = getLayoutInflater().inflate(R.layout.menu_options_layout, null, false);
		expandableListView = (ExpandableListView) view.findViewById(R.id.menu_options_expandable_list);
		if(menuBean != null)
			expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
		return view;
	}
	
	class FetchLanguageTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			String pleaseWaitStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this);
			progressDialog = ProgressDialog.show(OpenCartBaseActivity.this, "",pleaseWaitStr);
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			// Takes no context, unlike the other parsing calls in this class.
			return OpenCartParsing.getLanguageList();
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Index 1 of the result holds the language list. The status at index 0 is not checked
			// before the dialog opens.
			languageBeansList = (List<LanguageBean>) result[1];
			
			showLanguageDialogue();
		}
	}
	
	/**
	 * Sends the chosen language to the server and, on success, stores it and restarts the current
	 * screen so that it reloads in that language.
	 */
	class SetLanguageTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		String languageId;
		String languageName;
		public SetLanguageTask(String languageId,String languageName)
		{
			this.languageId = languageId;
			this.languageName = languageName;
		}
		
		@Override
		public void onPreExecute() {
			String pleaseWaitStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this);
			progressDialog = ProgressDialog.show(OpenCartBaseActivity.this,"", pleaseWaitStr);
		}
		@Override
		public Object[] doInBackground(String... params) {
			// Only the id goes to the server; the name is kept for the preferences.
			return OpenCartParsing.setLanguage(OpenCartBaseActivity.this,languageId);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean status = (Boolean) result[0];
			// On failure the task only closes the progress dialog.
			if(status)
			{
				// The preferences are saved before the rebind, so the #Lan row reads the new name.
				OpenCartPreferenceUtils.savePreferredLanguageId(getApplicationContext(), languageId);
				OpenCartPreferenceUtils.savePreferredLanguageName(getApplicationContext(), languageName);
				expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
				// Restarting an activity's own class with CLEAR_TOP finishes the current instance
				// and starts a fresh one under the standard launch mode. If no listed type
				// matches, only the menu rebind takes effect.
				if(OpenCartBaseActivity.this instanceof LandingActivity)
				{
					Intent i = new Intent(getApplicationContext(),LandingActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else
				{
					if(OpenCartBaseActivity.this instanceof ProductListActivity)
					{
						// Forwards the extras that ProductListActivity was started with, so the
						// same category reloads.
						Intent i = new Intent(getApplicationContext(),ProductListActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("menu_bean", menuBean);
						i.putExtra("language_bean", languageBean);
						// The category is forwarded only when the original intent had it, which is
						// the case for group taps.
						if(getIntent().hasExtra("category"))
							i.putExtra("category", (MenuBean.Category) getIntent().getSerializableExtra("category"));
						i.putExtra("category_name",getIntent().getStringExtra("category_name"));
						i.putExtra("category_id",getIntent().getStringExtra("category_id"));
						startActivity(i);
					}
					else
						if(OpenCartBaseActivity.this instanceof ProductDetailActivity)
						{
							// Forwards the product name and id so the same product reloads.
							Intent i = new Intent(getApplicationContext(),ProductDetailActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							i.putExtra("product_name",getIntent().getStringExtra("product_name"));
							i.putExtra("product_id",getIntent().getStringExtra("product_id"));
							startActivity(i);
						}	
					else
						if(OpenCartBaseActivity.this instanceof WishListActivity)
						{
							Intent i = new Intent(getApplicationContext(),WishListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						}
					else
						if(OpenCartBaseActivity.this instanceof OrderHistoryActivity)
						{
							Intent i = new Intent(getApplicationContext(),OrderHistoryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						}
						else
							if(OpenCartBaseActivity.this instanceof OrderDownloadActivity)
							{
								Intent i = new Intent(getApplicationContext(),OrderDownloadActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							}
						else
							if(OpenCartBaseActivity.this instanceof OderDetailActivity)
							{
								// Forwards the order id so the same order reloads.
								Intent i = new Intent(getApplicationContext(),OderDetailActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("order_id", getIntent().getStringExtra("order_id"));
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							}
					else
						if(OpenCartBaseActivity.this instanceof InCartListActivity)
						{
							// The cart screen restarts without extras.
							Intent i = new Intent(getApplicationContext(),InCartListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
				}
			}
			
		}
		
	}

	/**
	 * Sends the chosen currency code to the server and, on success, stores it, refreshes the menu
	 * and restarts the current screen the same way SetLanguageTask does.
	 */
	class SetCurrencyTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		String currencyCode;
		
		public SetCurrencyTask(String currencyCode)
		{
			this.currencyCode = currencyCode;
		}
		
		@Override
		public void onPreExecute() {
			String pleaseWaitStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this);
			progressDialog = ProgressDialog.show(OpenCartBaseActivity.this,"", pleaseWaitStr);
		}
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.setCurrency(OpenCartBaseActivity.this,currencyCode);
		}
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			boolean status = (Boolean) result[0];
			if(status)
			{
				// Saved before the rebind, so the #Curr row shows the new code.
				OpenCartPreferenceUtils.savePreferredCurrency(getApplicationContext(), currencyCode);
				
				expandableListView.setAdapter(new ExpandableListAdapter(menuBean));
				if(OpenCartBaseActivity.this instanceof LandingActivity)
				{
					Intent i = new Intent(getApplicationContext(),LandingActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else
				{
					if(OpenCartBaseActivity.this instanceof ProductListActivity)
					{
						// Forwards only the category name and id, not the Category object that
						// SetLanguageTask forwards.
						Intent i = new Intent(getApplicationContext(),ProductListActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("menu_bean", menuBean);
						i.putExtra("language_bean", languageBean);
						i.putExtra("category_name",getIntent().getStringExtra("category_name"));
						i.putExtra("category_id",getIntent().getStringExtra("category_id"));
						startActivity(i);
					}
					else
						if(OpenCartBaseActivity.this instanceof ProductDetailActivity)
						{
							Intent i = new Intent(getApplicationContext(),ProductDetailActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							i.putExtra("product_name",getIntent().getStringExtra("product_name"));
							i.putExtra("product_id",getIntent().getStringExtra("product_id"));
							startActivity(i);
						}
					else
						if(OpenCartBaseActivity.this instanceof WishListActivity)
						{
							Intent i = new Intent(getApplicationContext(),WishListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						}
					else
						if(OpenCartBaseActivity.this instanceof OrderHistoryActivity)
						{
							Intent i = new Intent(getApplicationContext(),OrderHistoryActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("menu_bean", menuBean);
							i.putExtra("language_bean", languageBean);
							startActivity(i);
						}
						else
							if(OpenCartBaseActivity.this instanceof OrderDownloadActivity)
							{
								Intent i = new Intent(getApplicationContext(),OrderDownloadActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							}
						else
							if(OpenCartBaseActivity.this instanceof OderDetailActivity)
							{
								Intent i = new Intent(getApplicationContext(),OderDetailActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("order_id", getIntent().getStringExtra("order_id"));
								i.putExtra("menu_bean", menuBean);
								i.putExtra("language_bean", languageBean);
								startActivity(i);
							}
					else
						if(OpenCartBaseActivity.this instanceof InCartListActivity)
						{
							Intent i = new Intent(getApplicationContext(),InCartListActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
				}
			}
		}
	}
	
	/**
	 * Loads the currency list behind a progress dialog, then opens the currency chooser.
	 */
	class FetchCurrencyTask extends AsyncTask<String, String, Object[]>
	{
		ProgressDialog progressDialog;
		@Override
		public void onPreExecute() {
			String pleaseWaitStr = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(OpenCartBaseActivity.this);
			progressDialog = ProgressDialog.show(OpenCartBaseActivity.this, "",pleaseWaitStr);
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getCurrencyList();
		}
		
		@Override
		public void onPostExecute(Object[] result) {
			progressDialog.cancel();
			// Index 1 of the result holds the currency list. The status at index 0 is not checked
			// before the chooser opens.
			currencyBeansList = (List<CurrencyBean>) result[1];
			toShowCurrencyDialogue();
		}
	}

	
}
