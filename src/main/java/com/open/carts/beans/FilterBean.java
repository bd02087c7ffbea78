/*
 * Describes one filter as four independent strings: a group id, a filter id and two names. Nothing
 * here links a filter to its group or checks the ids. Every field is null until set.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class FilterBean implements Serializable {

	private String filterGroupId;
	private String filterId;
	/**
	 * Separate from name; the two are set independently and nothing here keeps them in step.
	 */
	private String filterName;
	private String name;

	public String getFilterGroupId() {
		return filterGroupId;
	}

	public void setFilterGroupId(String filterGroupId) {
		this.filterGroupId = filterGroupId;
	}

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
