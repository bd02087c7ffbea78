/*
 * Stand-in for the Facebook SDK 3.x FacebookOperationCanceledException: no Facebook here; the
 * feed dialog stand-in completes with it, as there is nowhere to post.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
