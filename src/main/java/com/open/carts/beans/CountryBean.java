/*
 * Holds a country's id and name as two strings, both null until set, with plain accessors and no
 * checks. It is Serializable and has only String fields, so a whole instance can be written and
 * read with Java serialization.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class CountryBean implements Serializable {

	private String countryId;
	private String countryName;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
