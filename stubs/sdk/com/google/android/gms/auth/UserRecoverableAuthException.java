/*
 * Stand-in for Google Play services' UserRecoverableAuthException: no Play services here, so
 * nothing asks the user to recover; it exists for the callers' catch.
 */
package com.google.android.gms.auth;

/**
 * Lacks the getIntent of Play services' class.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
