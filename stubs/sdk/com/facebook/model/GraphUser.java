/*
 * Stand-in for the Facebook SDK 3.x model.GraphUser: no Facebook here; the user a test signed in
 * at the Session stand-in, read from its JSON data.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the SDK GraphUser is an interface.
 */
public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getFirstName() {
		return getInnerJSONObject().optString("first_name", null);
	}

	public String getLastName() {
		return getInnerJSONObject().optString("last_name", null);
	}

	public String getUsername() {
		return getInnerJSONObject().optString("username", null);
	}
}
