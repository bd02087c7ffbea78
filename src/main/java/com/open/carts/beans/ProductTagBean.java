/*
 * Holds one product tag as an id and a name string; ProductBean keeps a list of these in
 * tagBeansList.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class ProductTagBean implements Serializable {

	private String tagId;
	private String tagName;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
