/*
 * Carries three values as strings: a currency count, a language count and a download-enable value.
 * Callers must parse the counts before comparing them with numbers, and must handle null when a
 * value was never set.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class LandingBean implements Serializable {

	private String currencyCount;
	private String downloadEnable;
	private String languageCount;

	public String getCurrencyCount() {
		return currencyCount;
	}

	public void setCurrencyCount(String currencyCount) {
		this.currencyCount = currencyCount;
	}

	public String getDownloadEnable() {
		return downloadEnable;
	}

	public void setDownloadEnable(String downloadEnable) {
		this.downloadEnable = downloadEnable;
	}

	public String getLanguageCount() {
		return languageCount;
	}

	public void setLanguageCount(String languageCount) {
		this.languageCount = languageCount;
	}
}
