/*
 * Holds one notification as three strings: an id, its text and a date. The date stays a string, so
 * nothing here parses, checks or orders it.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class NotificationBean implements Serializable {

	private String date;
	private String notificationId;
	private String text;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
