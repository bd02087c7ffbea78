/*
 * Stand-in for Google Play services' PlusClient (Google+ sign-in): no Play services here, so
 * connect() reports a failed connection without resolution to the OnConnectionFailedListener,
 * at once; only with an account that a test set with setAccountForTest does connect() connect
 * (onConnected) with that account.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

	private static String deviceAccount;

	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private String accountName;

	PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * Sets the Google account (its e-mail) that sign-in finds here (tests only); null removes it.
	 */
	public static void setAccountForTest(String accountName) {
		deviceAccount = accountName;
	}

	/**
	 * Calls back before connect returns, where Play services connects in the background and calls
	 * back later.
	 */
	public void connect() {
		if (deviceAccount == null) {
			accountName = null;
			failedListener.onConnectionFailed(new ConnectionResult());
		} else {
			accountName = deviceAccount;
			callbacks.onConnected(null);
		}
	}

	public boolean isConnected() {
		return accountName != null;
	}

	/** The account this client is connected with, or null when it is not connected. */
	public String getAccountName() {
		return accountName;
	}

	/** Forgets the account this client signed in with, which leaves it unconnected. */
	public void clearDefaultAccount() {
		accountName = null;
	}

	public void disconnect() {
		accountName = null;
	}

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {
		private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		/** The kinds of app activity to write to Google+; there is no Google+ here to write to. */
		public Builder setVisibleActivities(String... activityTypes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(callbacks, failedListener);
		}
	}
}
