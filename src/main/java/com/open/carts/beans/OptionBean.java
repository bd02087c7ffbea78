/*
 * Describes one selectable product option as flat fields: identifiers, names, a type string, a
 * required flag, stock and a price adjustment. ProductBean keeps these in its optionBeansList.
 * Every field has a plain getter and setter with no checks, so the booleans default to false and
 * priceToIncrease to 0.0 until set.
 */
package com.open.carts.beans;

import java.io.Serializable;

public class OptionBean implements Serializable {

	/**
	 * Read through isAddPrice; nothing here ties it to priceToIncrease, so combining the two is
	 * left to callers.
	 */
	private boolean addPrice;
	private String id;
	private String informationId;
	private String name;
	private String optionId;
	private String optionName;
	private boolean optionRequired;
	private String optionType;
	/**
	 * Held as a double, unlike the string prices in ProductBean, so adding it to those needs a
	 * parse first.
	 */
	private double priceToIncrease;
	private String stock;
	private String title;
	private boolean attribute;

	public boolean isAddPrice() {
		return addPrice;
	}

	public void setAddPrice(boolean addPrice) {
		this.addPrice = addPrice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public boolean isOptionRequired() {
		return optionRequired;
	}

	public void setOptionRequired(boolean optionRequired) {
		this.optionRequired = optionRequired;
	}

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public double getPriceToIncrease() {
		return priceToIncrease;
	}

	public void setPriceToIncrease(double priceToIncrease) {
		this.priceToIncrease = priceToIncrease;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}
}
