/*
 * Stand-in for Google Play services' GoogleAuthException: no Play services here; thrown by the
 * GoogleAuthUtil stand-in when no account is given.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
