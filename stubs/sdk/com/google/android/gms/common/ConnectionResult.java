/*
 * Stand-in for Google Play services' ConnectionResult: no Play services here, so a failed
 * connection has no resolution (hasResolution() is false) and starting one fails.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public boolean hasResolution() {
		// Always false; Play services answers by the error code.
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No resolution for this connection result");
	}
}
