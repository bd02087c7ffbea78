/*
 * Shows a list of notifications, fetched again every time the screen resumes.
 * FetchNotificationTask shows a localized wait dialog and loads on a background thread. When the
 * load ends, it applies the returned language labels to the title and back text, then either binds
 * the list through NotificationListAdapter or shows the error in a dialog. Both back controls hide
 * the soft keyboard and close the screen.
 */
package com.jalretra.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.open.carts.beans.LanguageBean;
import com.open.carts.beans.NotificationBean;
import com.jalretra.cart.parsing.OpenCartParsing;
import com.jalretra.cart.preferenceutils.OpenCartPreferenceUtils;
import com.jalretra.cart.utils.OpenCartUtils;

import java.util.List;

public class NotificationsListActivity extends Activity {
	
	TextView titleText, backText;
	ImageView backImage;
	ListView listView;
	/**
	 * Holds the labels from the most recent fetch and is replaced each time a fetch ends.
	 */
	LanguageBean notificationsLanguageBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_list_layout);
		
		titleText = (TextView) findViewById(R.id.notification_list_title_text);
		backText = (TextView) findViewById(R.id.notification_list_back_text);
		backImage = (ImageView) findViewById(R.id.notification_list_back_image);
		listView = (ListView) findViewById(R.id.notification_list_view);
		
		// The back text and the back image behave the same way.
		backText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(NotificationsListActivity.this);
				NotificationsListActivity.this.finish();
			}
		});
		
		backImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenCartUtils.hideSoftKeyboard(NotificationsListActivity.this);
				finish();
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// A new task starts on every resume, so coming back from another screen reloads the data
		// and replaces the adapter, each time with its own dialog.
		FetchNotificationTask fetchNotificationTask = new FetchNotificationTask();
		fetchNotificationTask.execute(new String[]{});
	}
	
	class FetchNotificationTask extends AsyncTask<String, String, Object[]>{

		ProgressDialog progressDialog;
		@Override
		public void onPreExecute(){
			// Uses the stored localized text when it is non-empty, otherwise falls back to "Please
			// Wait".
			String pleaseWait = OpenCartUtils.isEmptyString(OpenCartPreferenceUtils.getPleaseWait(NotificationsListActivity.this)) ? "Please Wait" : OpenCartPreferenceUtils.getPleaseWait(NotificationsListActivity.this);
			progressDialog = ProgressDialog.show(NotificationsListActivity.this, "", pleaseWait);
		}
		
		@Override
		public Object[] doInBackground(String... params) {
			return OpenCartParsing.getNotificationList(NotificationsListActivity.this);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(Object[] result){
			
			progressDialog.cancel();
			
			// Layout of the result: [0] is the success flag, [1] the notification list, [2] the
			// language labels, and [3] the message, which is read only on failure.
			boolean isSuccess = (Boolean) result[0];
			List<NotificationBean> notificationBeansList = (List<NotificationBean>) result[1];
			notificationsLanguageBean = (LanguageBean) result[2];
			
			// Each label is changed only when the server sent non-empty text. This runs whether
			// the fetch succeeded or failed, so the labels update even when an error follows.
			if(!OpenCartUtils.isEmptyString(notificationsLanguageBean.getBack())){
				backText.setText(notificationsLanguageBean.getBack());
			}
			
			if(!OpenCartUtils.isEmptyString(notificationsLanguageBean.getNotifications())){
				titleText.setText(notificationsLanguageBean.getNotifications());
			}
			
			if(isSuccess){
				// A new adapter replaces the one from any earlier fetch.
				listView.setAdapter(new NotificationListAdapter(notificationBeansList));
			}
			else{				
				String response = (String) result[3];
				OpenCartUtils.showDialog(NotificationsListActivity.this, ""+response);
			}
		}
	}
	
	class NotificationListAdapter extends BaseAdapter{
		
		List<NotificationBean> notificationBeansList;
		
		/**
		 * Stores the given list reference as it is. Count, items and rows are all read straight
		 * from it.
		 */
		public NotificationListAdapter(List<NotificationBean> notificationBeansList) {
			this.notificationBeansList = notificationBeansList;
		}

		@Override
		public int getCount() {
			return notificationBeansList.size();
		}

		@Override
		public NotificationBean getItem(int position) {
			return notificationBeansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as its id, so ids shift if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
            // A row view is inflated and its views looked up only once, with the holder kept in
            // the view's tag. A recycled row reads its holder back instead of searching its views
            // again.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.review_list_item_layout, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.review_list_item_name);
                holder.dateText = (TextView) convertView.findViewById(R.id.review_list_item_date);
                holder.commentText = (TextView) convertView.findViewById(R.id.review_list_item_comment);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Both texts are set on every call, so a recycled row never shows the previous item's
            // date or text.
            holder.dateText.setText((notificationBeansList.get(position).getDate()));
            holder.commentText.setText(notificationBeansList.get(position).getText());
            
            return convertView;
		}
	}

	/**
	 * Caches a row's TextViews so rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView nameText, dateText, commentText;
    }
}
