/*
 * Holds everything shown or sent for one product: catalog data, prices, stock, cart state, a
 * countdown split into days, hours, minutes and seconds, and nested lists of attribute groups,
 * options, tags and related products. Fields are stored as given with no checks or conversions, so
 * prices and several quantities are strings while others are ints or floats. Lists start empty,
 * have no setters, and are filled through the returned references; two of them hold further
 * ProductBean instances, so one product can carry a tree of others that is serialized with it.
 */
package com.open.carts.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable {

	private String brand;
	private String cartItemQuantityErrorMessage;
	private String currency;
	/**
	 * daysLeft, hoursLeft, minsLeft and secLeft are four independent ints defaulting to 0; nothing
	 * carries or normalizes them, so 0 days, 0 hours, 0 minutes and 90 seconds stays exactly as
	 * given.
	 */
	private int daysLeft;
	private String discount;
	private int hoursLeft;
	private String imageId;
	/**
	 * False until set; nothing here updates it from selectedQuantity or totalCartItems.
	 */
	private boolean inCart;
	private String message;
	/**
	 * minQuantity and quantity are strings while remainingQuantity and selectedQuantity are ints,
	 * so comparing a selection against the minimum needs Integer parsing, which throws on a
	 * non-numeric value.
	 */
	private String minQuantity;
	private int minsLeft;
	private String priceSum;
	private String productCode;
	private String productDescription;
	private String productId;
	private String productImageUrl;
	private String productName;
	/**
	 * productPrice, specialPrice, discount and priceSum are kept as strings exactly as supplied,
	 * so whatever formatting they arrive with is kept and any arithmetic needs a parse.
	 */
	private String productPrice;
	/**
	 * A float defaulting to 0.0, so an unrated product and one explicitly set to 0 look the same.
	 */
	private float productRating;
	private String productReviews;
	private String productStockStatus;
	private String quantity;
	private int remainingQuantity;
	private int secLeft;
	private int selectedQuantity;
	private String shareLink;
	private String specialPrice;
	/**
	 * Boolean stock flag kept apart from the productStockStatus string; nothing here derives one
	 * from the other.
	 */
	private boolean stock;
	private String totalCartItems;
	/**
	 * attributesGroupList, optionBeansList and tagBeansList start empty and have no setters, so
	 * getters never return null and callers add items to the returned lists.
	 */
	private List<AttributeGroup> attributesGroupList = new ArrayList<AttributeGroup>();
	private List<OptionBean> optionBeansList = new ArrayList<OptionBean>();
	/**
	 * These two lists hold ProductBean objects, so Java serialization writes each nested product
	 * with all of its own lists too; a product that appears again in the graph is written once and
	 * then back-referenced rather than looping.
	 */
	private List<ProductBean> otherImageProductBeansList = new ArrayList<ProductBean>();
	private List<ProductBean> similarProductBeansList = new ArrayList<ProductBean>();
	private List<ProductTagBean> tagBeansList = new ArrayList<ProductTagBean>();
	/**
	 * Stored as a double, not a string like the other price fields; getTotalPrice returns it
	 * directly.
	 */
	private double totalPrice;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCartItemQuantityErrorMessage() {
		return cartItemQuantityErrorMessage;
	}

	public void setCartItemQuantityErrorMessage(String cartItemQuantityErrorMessage) {
		this.cartItemQuantityErrorMessage = cartItemQuantityErrorMessage;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getHoursLeft() {
		return hoursLeft;
	}

	public void setHoursLeft(int hoursLeft) {
		this.hoursLeft = hoursLeft;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public boolean isInCart() {
		return inCart;
	}

	public void setInCart(boolean inCart) {
		this.inCart = inCart;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(String minQuantity) {
		this.minQuantity = minQuantity;
	}

	public int getMinsLeft() {
		return minsLeft;
	}

	public void setMinsLeft(int minsLeft) {
		this.minsLeft = minsLeft;
	}

	public String getPriceSum() {
		return priceSum;
	}

	public void setPriceSum(String priceSum) {
		this.priceSum = priceSum;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductRating() {
		return productRating;
	}

	public void setProductRating(float productRating) {
		this.productRating = productRating;
	}

	public String getProductReviews() {
		return productReviews;
	}

	public void setProductReviews(String productReviews) {
		this.productReviews = productReviews;
	}

	public String getProductStockStatus() {
		return productStockStatus;
	}

	public void setProductStockStatus(String productStockStatus) {
		this.productStockStatus = productStockStatus;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public int getRemainingQuantity() {
		return remainingQuantity;
	}

	public void setRemainingQuantity(int remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
	}

	public int getSecLeft() {
		return secLeft;
	}

	public void setSecLeft(int secLeft) {
		this.secLeft = secLeft;
	}

	public int getSelectedQuantity() {
		return selectedQuantity;
	}

	public void setSelectedQuantity(int selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public boolean isStock() {
		return stock;
	}

	public void setStock(boolean stock) {
		this.stock = stock;
	}

	public String getTotalCartItems() {
		return totalCartItems;
	}

	public void setTotalCartItems(String totalCartItems) {
		this.totalCartItems = totalCartItems;
	}

	public List<AttributeGroup> getAttributesGroupList() {
		return attributesGroupList;
	}

	public List<OptionBean> getOptionBeansList() {
		return optionBeansList;
	}

	public List<ProductBean> getOtherImageProductBeansList() {
		return otherImageProductBeansList;
	}

	public List<ProductBean> getSimilarProductBeansList() {
		return similarProductBeansList;
	}

	public List<ProductTagBean> getTagBeansList() {
		return tagBeansList;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * Groups attributes under a named group; each group owns its own list of Attribute id, name
	 * and value strings, started empty and filled through getAttributesList.
	 */
	public static class AttributeGroup implements Serializable {

		private String attributeGroupId;
		private String attributeGroupName;
		private List<Attribute> attributesList = new ArrayList<Attribute>();

		public String getAttributeGroupId() {
			return attributeGroupId;
		}

		public void setAttributeGroupId(String attributeGroupId) {
			this.attributeGroupId = attributeGroupId;
		}

		public String getAttributeGroupName() {
			return attributeGroupName;
		}

		public void setAttributeGroupName(String attributeGroupName) {
			this.attributeGroupName = attributeGroupName;
		}

		public List<Attribute> getAttributesList() {
			return attributesList;
		}

		/**
		 * One attribute as three strings; the value is stored as text even when it is numeric.
		 */
		public static class Attribute implements Serializable {

			private String attributeId;
			private String attributeName;
			private String attributeValue;

			public String getAttributeId() {
				return attributeId;
			}

			public void setAttributeId(String attributeId) {
				this.attributeId = attributeId;
			}

			public String getAttributeName() {
				return attributeName;
			}

			public void setAttributeName(String attributeName) {
				this.attributeName = attributeName;
			}

			public String getAttributeValue() {
				return attributeValue;
			}

			public void setAttributeValue(String attributeValue) {
				this.attributeValue = attributeValue;
			}
		}
	}
}
