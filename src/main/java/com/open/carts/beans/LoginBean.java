/*
 * Carries two string settings, fbEnable and googleEnable, with plain accessors; nothing here
 * parses them, so callers decide which values count as enabled.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class LoginBean implements Serializable {

	private String fbEnable;
	private String googleEnable;

	public String getFbEnable() {
		return fbEnable;
	}

	public void setFbEnable(String fbEnable) {
		this.fbEnable = fbEnable;
	}

	public String getGoogleEnable() {
		return googleEnable;
	}

	public void setGoogleEnable(String googleEnable) {
		this.googleEnable = googleEnable;
	}
}
