/*
 * Holds a customer profile: personal details, one current address split into fields, and several
 * address-related lists. Addresses appear in three shapes: the flat fields on the profile itself,
 * UpdateAddress entries, and AllAddress entries that add ids and a default marker on top of
 * UpdateAddress. Three of the four lists can be replaced through setters, while countryBeansList
 * can only be filled in place. All values are strings with no validation, so ids, postcodes and
 * the newsletter choice pass through untouched.
 */
package com.open.carts.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfileBean implements Serializable {

	/**
	 * address1, address2, city, company, postCode, countryId and zoneId describe one address
	 * directly on the profile, identified by addressId; nothing syncs them with entries in the
	 * address lists.
	 */
	private String address1;
	private String address2;
	private String addressId;
	private String city;
	private String company;
	private String countryId;
	private String customerId;
	private String emailId;
	private String firstName;
	private String imageUrl;
	private String lastName;
	/**
	 * Kept as a string; nothing here converts it to a boolean.
	 */
	private String newsletter;
	private String phoneNumber;
	private String postCode;
	private String taxId;
	/**
	 * The list fields start empty, so getters return non-null until a setter replaces the list; a
	 * setter stores the given reference itself, so passing null makes the matching getter return
	 * null, and later changes to the caller's list show up here.
	 */
	private List<ZoneBean> zoneBeansList = new ArrayList<ZoneBean>();
	private String zoneId;
	private List<AllAddress> allAddressList = new ArrayList<AllAddress>();
	/**
	 * Has a getter but no setter, so countries are loaded by adding to the list
	 * getCountryBeansList returns.
	 */
	private List<CountryBean> countryBeansList = new ArrayList<CountryBean>();
	private List<UpdateAddress> updateAddressList = new ArrayList<UpdateAddress>();
	/**
	 * paymentAddress and shippingAddress are single strings, separate from the structured address
	 * fields and lists.
	 */
	private String paymentAddress;
	private String shippingAddress;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNewsletter() {
		return newsletter;
	}

	public void setNewsletter(String newsletter) {
		this.newsletter = newsletter;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public List<ZoneBean> getZoneBeansList() {
		return zoneBeansList;
	}

	public void setZoneBeansList(List<ZoneBean> zoneBeansList) {
		this.zoneBeansList = zoneBeansList;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public List<AllAddress> getAllAddressList() {
		return allAddressList;
	}

	public void setAllAddressList(List<AllAddress> allAddressList) {
		this.allAddressList = allAddressList;
	}

	public List<CountryBean> getCountryBeansList() {
		return countryBeansList;
	}

	public List<UpdateAddress> getUpdateAddressList() {
		return updateAddressList;
	}

	public void setUpdateAddressList(List<UpdateAddress> updateAddressList) {
		this.updateAddressList = updateAddressList;
	}

	public String getPaymentAddress() {
		return paymentAddress;
	}

	public void setPaymentAddress(String paymentAddress) {
		this.paymentAddress = paymentAddress;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	/**
	 * An address entry with snake_case field names such as address_1 and customer_id, and names
	 * rather than ids for country and zone. Its accessors follow those names, giving getAddress_1
	 * and setCustomer_id, so renaming a field changes the bean property names other code sees.
	 */
	public static class UpdateAddress implements Serializable {

		private String address_1;
		private String address_2;
		private String city;
		private String company;
		private String countryName;
		private String customer_id;
		private String firstname;
		private String lastname;
		private String postcode;
		private String zoneName;

		public String getAddress_1() {
			return address_1;
		}

		public void setAddress_1(String address_1) {
			this.address_1 = address_1;
		}

		public String getAddress_2() {
			return address_2;
		}

		public void setAddress_2(String address_2) {
			this.address_2 = address_2;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCountryName() {
			return countryName;
		}

		public void setCountryName(String countryName) {
			this.countryName = countryName;
		}

		public String getCustomer_id() {
			return customer_id;
		}

		public void setCustomer_id(String customer_id) {
			this.customer_id = customer_id;
		}

		public String getFirstname() {
			return firstname;
		}

		public void setFirstname(String firstname) {
			this.firstname = firstname;
		}

		public String getLastname() {
			return lastname;
		}

		public void setLastname(String lastname) {
			this.lastname = lastname;
		}

		public String getPostcode() {
			return postcode;
		}

		public void setPostcode(String postcode) {
			this.postcode = postcode;
		}

		public String getZoneName() {
			return zoneName;
		}

		public void setZoneName(String zoneName) {
			this.zoneName = zoneName;
		}
	}

	/**
	 * Extends UpdateAddress, so every AllAddress carries those ten fields plus an address id,
	 * country and zone ids, and setDefault; it can go anywhere an UpdateAddress is expected, such
	 * as updateAddressList.
	 */
	public static class AllAddress extends UpdateAddress {

		private String address_id;
		private String country_id;
		/**
		 * Because the field is named setDefault, its accessors come out as getSetDefault and
		 * setSetDefault; nothing here limits its values.
		 */
		private String setDefault;
		private String zone_id;

		public String getAddress_id() {
			return address_id;
		}

		public void setAddress_id(String address_id) {
			this.address_id = address_id;
		}

		public String getCountry_id() {
			return country_id;
		}

		public void setCountry_id(String country_id) {
			this.country_id = country_id;
		}

		public String getSetDefault() {
			return setDefault;
		}

		public void setSetDefault(String setDefault) {
			this.setDefault = setDefault;
		}

		public String getZone_id() {
			return zone_id;
		}

		public void setZone_id(String zone_id) {
			this.zone_id = zone_id;
		}
	}
}
