/*
 * Stand-in for the Facebook SDK 3.x widget.WebDialog and its FeedDialogBuilder: no Facebook here,
 * so there is nowhere to post; show() completes the dialog as cancelled (its OnCompleteListener
 * gets a FacebookOperationCanceledException) and shows nothing.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog {

	private final OnCompleteListener listener;

	WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows nothing and reports cancel at once, where the SDK shows the feed dialog to the user.
	 */
	public void show() {
		if (listener != null) {
			listener.onComplete(null, new FacebookOperationCanceledException("No Facebook to post to"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
