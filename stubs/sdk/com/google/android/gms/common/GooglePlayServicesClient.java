/*
 * Stand-in for Google Play services' GooglePlayServicesClient: no Play services here; only the
 * two listener interfaces that the PlusClient stand-in reports to.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
