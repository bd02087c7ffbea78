/*
 * Stand-in for the Facebook SDK 3.x SessionState: the states the Session stand-in goes through
 * (no Facebook here, so a session fails unless a test signed a user in).
 */
package com.facebook;

/**
 * The SDK also has OPENING and CREATED_TOKEN_LOADED.
 */
public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
