/*
 * Holds one review: an id, the reviewer's user name, a comment, a date string and a float rating.
 * Values are stored as given; the rating defaults to 0.0 and has no range check, so 7.5 or -1 is
 * kept as is.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class ReviewBean implements Serializable {

	private String comment;
	private String date;
	private float ratings;
	private String reviewId;
	private String userName;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getRatings() {
		return ratings;
	}

	public void setRatings(float ratings) {
		this.ratings = ratings;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
