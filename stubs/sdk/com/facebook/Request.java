/*
 * Stand-in for the Facebook SDK 3.x Request: no Facebook here; the "me" request answers at once
 * with the user a test signed in at the Session stand-in, or with no user (null) when the
 * session is not open or nobody is signed in.
 */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {

	/**
	 * Calls back before returning, unlike the SDK, which runs the request in the background.
	 */
	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		JSONObject me = session.isOpened() ? Session.signedInUser() : null;
		if (me == null) {
			callback.onCompleted(null, new Response(null));
		} else {
			callback.onCompleted(new GraphUser(me), new Response(new GraphObject(me)));
		}
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
