/*
 * Stand-in for Google Play services' GoogleAuthUtil: no Play services here; getToken issues a
 * fresh random token for the account the PlusClient stand-in connected with, and throws
 * GoogleAuthException when there is no account (the client is not connected).
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	/**
	 * Context and scope are ignored; Play services fetches a token for that scope.
	 */
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		if (accountName == null || accountName.length() == 0) {
			throw new GoogleAuthException("No account to get a token for");
		}
		return UUID.randomUUID().toString();
	}
}
