/*
 * Holds one order summary: customer, addresses, payment and shipping choices, status, money totals
 * and the products in it. Every value except the product list is kept as a string, so nothing here
 * parses amounts, counts or dates or checks that they agree. The product list starts empty, has no
 * setter, and is filled by adding ProductBean objects to the list the getter returns.
 */
package com.open.carts.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {

	private String currency;
	private String customerName;
	private String dateAdded;
	private String freeShipping;
	private String orderId;
	private String paymentAddress;
	private String paymentMethod;
	/**
	 * A string count kept apart from productBeansList; nothing keeps it equal to that list's size,
	 * so an order can say 3 while holding two beans.
	 */
	private String productsCount;
	private String shippingAddress;
	private String shippingMethod;
	private String status;
	/**
	 * subTotal, tax and totalPrice are separate strings; this class never computes one from the
	 * others, so a total of 110 with subtotal 100 and tax 10 is consistent only if the values were
	 * set that way.
	 */
	private String subTotal;
	private String tax;
	private String totalPrice;
	private List<ProductBean> productBeansList = new ArrayList<ProductBean>();

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(String freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPaymentAddress() {
		return paymentAddress;
	}

	public void setPaymentAddress(String paymentAddress) {
		this.paymentAddress = paymentAddress;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getProductsCount() {
		return productsCount;
	}

	public void setProductsCount(String productsCount) {
		this.productsCount = productsCount;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}

	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<ProductBean> getProductBeansList() {
		return productBeansList;
	}
}
