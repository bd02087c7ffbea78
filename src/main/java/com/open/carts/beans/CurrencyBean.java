/*
 * Pairs a currency code with its symbol as plain strings. Both stay null until set, and no check
 * ties the symbol to the code.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class CurrencyBean implements Serializable {

	private String code;
	private String symbol;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
