/*
 * Holds the details of one downloadable item as seven string fields with plain getters and setters
 * and no checks. Every field stays null until its setter is called. Values that read like dates,
 * counts or sizes are kept as text, so parsing or formatting them is left to whoever reads them.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class DownloadBean implements Serializable {

	private String dateAdded;
	private String downloadLink;
	private String fileName;
	private String name;
	private String orderId;
	/**
	 * Kept as text, so comparing it as a number, for example testing whether it is above zero,
	 * needs a parse first, and a null value must be handled before parsing.
	 */
	private String remaining;
	private String size;

	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
