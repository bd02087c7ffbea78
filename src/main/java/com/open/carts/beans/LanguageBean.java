/*
 * Holds one set of texts as independent String fields, each with a plain getter and setter and no
 * logic. Every field starts null and changes only through its own setter, so any text not set
 * stays null. Setting a field writes nothing to preferences and reads nothing from them. The
 * object is a plain container, filled and read by whatever code holds it.
 */
package com.open.carts.beans;

import java.io.Serializable;

/**
 * All fields are Strings, so Java serialization can write a whole instance. A field of a type that
 * is not Serializable would make writing the object throw NotSerializableException. equals is not
 * overridden, so two instances holding the same texts are not equal.
 */
public class LanguageBean implements Serializable {

	/**
	 * Fields run in alphabetical order, and the getter and setter pairs below follow the same
	 * order, so a new field and its accessors go at their sorted place to keep the two lists
	 * aligned.
	 */
	private String aboutUs;
	private String accountDetail;
	private String accountDownloads;
	private String addToCart;
	private String addToWishList;
	private String address;
	/**
	 * address, address1 and address2 are three separate fields; setting one leaves the other two
	 * unchanged, so each must be filled on its own.
	 */
	private String address1;
	private String address2;
	private String addressBook;
	private String all;
	private String allAddresses;
	private String attributes;
	private String availability;
	private String back;
	private String brand;
	private String camera;
	private String cancel;
	private String cart;
	private String cartIsEmpty;
	private String changePassword;
	private String city;
	private String clearAll;
	private String company;
	private String confirmPassword;
	private String contactUs;
	private String country;
	private String currentPassword;
	private String customer;
	/**
	 * dateAdded, name, orderId, remaining and size share their names with fields of DownloadBean.
	 * The two classes share no type, though, so each object's values are set separately and never
	 * copied across here.
	 */
	private String dateAdded;
	/**
	 * days, hours, mins and secs are four independent fields; nothing here combines them into one
	 * text.
	 */
	private String days;
	private String done;
	private String downloads;
	private String editAddress;
	private String editProfile;
	private String emailId;
	private String enterCommentsBelow;
	private String enterName;
	private String faq;
	private String featuredProducts;
	private String filterBy;
	private String findAllDepartmentsHere;
	private String firstName;
	private String forgotPassword;
	private String freeShipping;
	private String gallery;
	private String grandTotal;
	private String hours;
	private String informationId;
	private String insertNewAddress;
	private String insertNewAddressText;
	private String items;
	/**
	 * These are separate from the preferred language id and name stored by
	 * OpenCartPreferenceUtils; setting them does not save anything, and saving those preferences
	 * does not change these fields.
	 */
	private String languageId;
	private String languageName;
	private String lastName;
	private String login;
	private String loginWithFacebook;
	private String loginWithGooglePlus;
	private String logout;
	private String minQuantity;
	private String mins;
	private String model;
	/**
	 * model, model1 and model2 are distinct fields with no fallback between them, so a null model1
	 * is returned as null even when model is set.
	 */
	private String model1;
	private String model2;
	private String myAccount;
	private String name;
	/**
	 * name, name1 and name2 are likewise independent; each getter returns only its own field.
	 */
	private String name1;
	private String name2;
	private String newPassword;
	private String newsletter;
	private String notifications;
	private String order;
	private String orderDetails;
	private String orderHistory;
	private String orderId;
	private String orderInformation;
	private String password;
	private String passwordNot6Chracters;
	private String passwordNotMatch;
	private String paymentAddress;
	private String paymentMethod;
	private String phoneNumber;
	private String placeYourCouponOnNextStep;
	private String placeYourOrder;
	private String pleaseEnterComment;
	private String pleaseEnterConfirmPassword;
	private String pleaseEnterEmailId;
	private String pleaseEnterFirstName;
	private String pleaseEnterLastName;
	private String pleaseEnterName;
	private String pleaseEnterPassword;
	private String pleaseEnterPaymentAddress;
	private String pleaseEnterPhoneNumber;
	private String pleaseEnterShippingAddress;
	private String pleaseEnterValidEmail;
	private String pleaseEnterYourEmail;
	private String pleaseFillDetails;
	private String pleaseLoginFirst;
	private String pleaseSelect;
	/**
	 * OpenCartPreferenceUtils keeps its own stored please-wait value. This field and that one
	 * change only when each is set separately.
	 */
	private String pleaseWait;
	private String postComment;
	private String postReview;
	private String postcode;
	private String price;
	/**
	 * price, price1 and price2 are independent texts; none is derived from the others.
	 */
	private String price1;
	private String price2;
	private String privacyPolicy;
	private String productCode;
	private String products;
	private String quantity;
	private String quantityLimitExceded;
	/**
	 * rating1, rating2, ratings and yourRatings are four separate fields, each set and read on its
	 * own.
	 */
	private String rating1;
	private String rating2;
	private String ratings;
	private String refundPolicy;
	private String registeration;
	private String remaining;
	private String rememberMe;
	private String removeThisProductFromCart;
	private String results;
	private String reviews;
	private String searchForProductsHere;
	private String secs;
	private String select;
	private String settings;
	private String share;
	private String shippingAddress;
	private String shippingMethod;
	private String similarProducts;
	private String size;
	private String skip;
	private String sortBy;
	private String state;
	private String status;
	private String stock;
	private String subTotal;
	private String summary;
	private String tags;
	private String takeImageFrom;
	private String tax;
	private String termsConditions;
	private String timeLeftToBuy;
	private String title;
	private String total;
	private String update;
	private String updateYourAddress;
	private String wishList;
	private String writeReview;
	private String yourRatings;

	/**
	 * Like every getter here, returns null until the matching setter runs, unlike the preference
	 * getters, which fall back to "". OpenCartUtils.isEmptyString treats both null and blank text
	 * as empty, so it can test either kind of value.
	 */
	public String getAboutUs() {
		return aboutUs;
	}

	/**
	 * Like every setter here, stores the text as given, with no trimming or null check, so null or
	 * blank text is kept and later returned unchanged.
	 */
	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}

	public String getAccountDetail() {
		return accountDetail;
	}

	public void setAccountDetail(String accountDetail) {
		this.accountDetail = accountDetail;
	}

	public String getAccountDownloads() {
		return accountDownloads;
	}

	public void setAccountDownloads(String accountDownloads) {
		this.accountDownloads = accountDownloads;
	}

	public String getAddToCart() {
		return addToCart;
	}

	public void setAddToCart(String addToCart) {
		this.addToCart = addToCart;
	}

	public String getAddToWishList() {
		return addToWishList;
	}

	public void setAddToWishList(String addToWishList) {
		this.addToWishList = addToWishList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Reads address1 only; it does not fall back to address when address1 is null.
	 */
	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * Reads address2 only; it is null until setAddress2 is called, whatever address and address1
	 * hold.
	 */
	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getAddressBook() {
		return addressBook;
	}

	public void setAddressBook(String addressBook) {
		this.addressBook = addressBook;
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public String getAllAddresses() {
		return allAddresses;
	}

	public void setAllAddresses(String allAddresses) {
		this.allAddresses = allAddresses;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCamera() {
		return camera;
	}

	public void setCamera(String camera) {
		this.camera = camera;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getCart() {
		return cart;
	}

	public void setCart(String cart) {
		this.cart = cart;
	}

	public String getCartIsEmpty() {
		return cartIsEmpty;
	}

	public void setCartIsEmpty(String cartIsEmpty) {
		this.cartIsEmpty = cartIsEmpty;
	}

	public String getChangePassword() {
		return changePassword;
	}

	public void setChangePassword(String changePassword) {
		this.changePassword = changePassword;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClearAll() {
		return clearAll;
	}

	public void setClearAll(String clearAll) {
		this.clearAll = clearAll;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getContactUs() {
		return contactUs;
	}

	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	/**
	 * Returns this bean's own dateAdded, which is separate from the dateAdded of any DownloadBean.
	 */
	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDone() {
		return done;
	}

	public void setDone(String done) {
		this.done = done;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public String getEditAddress() {
		return editAddress;
	}

	public void setEditAddress(String editAddress) {
		this.editAddress = editAddress;
	}

	public String getEditProfile() {
		return editProfile;
	}

	public void setEditProfile(String editProfile) {
		this.editProfile = editProfile;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getEnterCommentsBelow() {
		return enterCommentsBelow;
	}

	public void setEnterCommentsBelow(String enterCommentsBelow) {
		this.enterCommentsBelow = enterCommentsBelow;
	}

	public String getEnterName() {
		return enterName;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}

	public String getFaq() {
		return faq;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public String getFeaturedProducts() {
		return featuredProducts;
	}

	public void setFeaturedProducts(String featuredProducts) {
		this.featuredProducts = featuredProducts;
	}

	public String getFilterBy() {
		return filterBy;
	}

	public void setFilterBy(String filterBy) {
		this.filterBy = filterBy;
	}

	public String getFindAllDepartmentsHere() {
		return findAllDepartmentsHere;
	}

	public void setFindAllDepartmentsHere(String findAllDepartmentsHere) {
		this.findAllDepartmentsHere = findAllDepartmentsHere;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getForgotPassword() {
		return forgotPassword;
	}

	public void setForgotPassword(String forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	public String getFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(String freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public String getInsertNewAddress() {
		return insertNewAddress;
	}

	public void setInsertNewAddress(String insertNewAddress) {
		this.insertNewAddress = insertNewAddress;
	}

	public String getInsertNewAddressText() {
		return insertNewAddressText;
	}

	public void setInsertNewAddressText(String insertNewAddressText) {
		this.insertNewAddressText = insertNewAddressText;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	/**
	 * The id is a String, so comparing it with another id needs equals rather than ==.
	 */
	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	/**
	 * Returns only what setLanguageName stored here; the name saved by
	 * OpenCartPreferenceUtils.savePreferredLanguageName is read separately through
	 * getPreferredLanguageName.
	 */
	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLoginWithFacebook() {
		return loginWithFacebook;
	}

	public void setLoginWithFacebook(String loginWithFacebook) {
		this.loginWithFacebook = loginWithFacebook;
	}

	public String getLoginWithGooglePlus() {
		return loginWithGooglePlus;
	}

	public void setLoginWithGooglePlus(String loginWithGooglePlus) {
		this.loginWithGooglePlus = loginWithGooglePlus;
	}

	public String getLogout() {
		return logout;
	}

	public void setLogout(String logout) {
		this.logout = logout;
	}

	public String getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(String minQuantity) {
		this.minQuantity = minQuantity;
	}

	public String getMins() {
		return mins;
	}

	public void setMins(String mins) {
		this.mins = mins;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Reads model1 only, with no fallback to model or model2.
	 */
	public String getModel1() {
		return model1;
	}

	public void setModel1(String model1) {
		this.model1 = model1;
	}

	public String getModel2() {
		return model2;
	}

	public void setModel2(String model2) {
		this.model2 = model2;
	}

	public String getMyAccount() {
		return myAccount;
	}

	public void setMyAccount(String myAccount) {
		this.myAccount = myAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads name1 only, with no fallback to name or name2.
	 */
	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getNewsletter() {
		return newsletter;
	}

	public void setNewsletter(String newsletter) {
		this.newsletter = newsletter;
	}

	public String getNotifications() {
		return notifications;
	}

	public void setNotifications(String notifications) {
		this.notifications = notifications;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(String orderDetails) {
		this.orderDetails = orderDetails;
	}

	public String getOrderHistory() {
		return orderHistory;
	}

	public void setOrderHistory(String orderHistory) {
		this.orderHistory = orderHistory;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderInformation() {
		return orderInformation;
	}

	public void setOrderInformation(String orderInformation) {
		this.orderInformation = orderInformation;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordNot6Chracters() {
		return passwordNot6Chracters;
	}

	public void setPasswordNot6Chracters(String passwordNot6Chracters) {
		this.passwordNot6Chracters = passwordNot6Chracters;
	}

	public String getPasswordNotMatch() {
		return passwordNotMatch;
	}

	public void setPasswordNotMatch(String passwordNotMatch) {
		this.passwordNotMatch = passwordNotMatch;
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

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPlaceYourCouponOnNextStep() {
		return placeYourCouponOnNextStep;
	}

	public void setPlaceYourCouponOnNextStep(String placeYourCouponOnNextStep) {
		this.placeYourCouponOnNextStep = placeYourCouponOnNextStep;
	}

	public String getPlaceYourOrder() {
		return placeYourOrder;
	}

	public void setPlaceYourOrder(String placeYourOrder) {
		this.placeYourOrder = placeYourOrder;
	}

	public String getPleaseEnterComment() {
		return pleaseEnterComment;
	}

	public void setPleaseEnterComment(String pleaseEnterComment) {
		this.pleaseEnterComment = pleaseEnterComment;
	}

	public String getPleaseEnterConfirmPassword() {
		return pleaseEnterConfirmPassword;
	}

	public void setPleaseEnterConfirmPassword(String pleaseEnterConfirmPassword) {
		this.pleaseEnterConfirmPassword = pleaseEnterConfirmPassword;
	}

	public String getPleaseEnterEmailId() {
		return pleaseEnterEmailId;
	}

	public void setPleaseEnterEmailId(String pleaseEnterEmailId) {
		this.pleaseEnterEmailId = pleaseEnterEmailId;
	}

	public String getPleaseEnterFirstName() {
		return pleaseEnterFirstName;
	}

	public void setPleaseEnterFirstName(String pleaseEnterFirstName) {
		this.pleaseEnterFirstName = pleaseEnterFirstName;
	}

	public String getPleaseEnterLastName() {
		return pleaseEnterLastName;
	}

	public void setPleaseEnterLastName(String pleaseEnterLastName) {
		this.pleaseEnterLastName = pleaseEnterLastName;
	}

	public String getPleaseEnterName() {
		return pleaseEnterName;
	}

	public void setPleaseEnterName(String pleaseEnterName) {
		this.pleaseEnterName = pleaseEnterName;
	}

	public String getPleaseEnterPassword() {
		return pleaseEnterPassword;
	}

	public void setPleaseEnterPassword(String pleaseEnterPassword) {
		this.pleaseEnterPassword = pleaseEnterPassword;
	}

	public String getPleaseEnterPaymentAddress() {
		return pleaseEnterPaymentAddress;
	}

	public void setPleaseEnterPaymentAddress(String pleaseEnterPaymentAddress) {
		this.pleaseEnterPaymentAddress = pleaseEnterPaymentAddress;
	}

	public String getPleaseEnterPhoneNumber() {
		return pleaseEnterPhoneNumber;
	}

	public void setPleaseEnterPhoneNumber(String pleaseEnterPhoneNumber) {
		this.pleaseEnterPhoneNumber = pleaseEnterPhoneNumber;
	}

	public String getPleaseEnterShippingAddress() {
		return pleaseEnterShippingAddress;
	}

	public void setPleaseEnterShippingAddress(String pleaseEnterShippingAddress) {
		this.pleaseEnterShippingAddress = pleaseEnterShippingAddress;
	}

	public String getPleaseEnterValidEmail() {
		return pleaseEnterValidEmail;
	}

	public void setPleaseEnterValidEmail(String pleaseEnterValidEmail) {
		this.pleaseEnterValidEmail = pleaseEnterValidEmail;
	}

	public String getPleaseEnterYourEmail() {
		return pleaseEnterYourEmail;
	}

	public void setPleaseEnterYourEmail(String pleaseEnterYourEmail) {
		this.pleaseEnterYourEmail = pleaseEnterYourEmail;
	}

	public String getPleaseFillDetails() {
		return pleaseFillDetails;
	}

	public void setPleaseFillDetails(String pleaseFillDetails) {
		this.pleaseFillDetails = pleaseFillDetails;
	}

	public String getPleaseLoginFirst() {
		return pleaseLoginFirst;
	}

	public void setPleaseLoginFirst(String pleaseLoginFirst) {
		this.pleaseLoginFirst = pleaseLoginFirst;
	}

	public String getPleaseSelect() {
		return pleaseSelect;
	}

	public void setPleaseSelect(String pleaseSelect) {
		this.pleaseSelect = pleaseSelect;
	}

	/**
	 * Returns the field, not the value OpenCartPreferenceUtils.getPleaseWait reads from storage;
	 * the two can differ.
	 */
	public String getPleaseWait() {
		return pleaseWait;
	}

	/**
	 * Same method name as OpenCartPreferenceUtils.setPleaseWait, but this one is an instance
	 * setter that only assigns the field: it takes no Context and writes nothing to storage.
	 */
	public void setPleaseWait(String pleaseWait) {
		this.pleaseWait = pleaseWait;
	}

	public String getPostComment() {
		return postComment;
	}

	public void setPostComment(String postComment) {
		this.postComment = postComment;
	}

	public String getPostReview() {
		return postReview;
	}

	public void setPostReview(String postReview) {
		this.postReview = postReview;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Reads price1 only, with no fallback to price or price2.
	 */
	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPrivacyPolicy() {
		return privacyPolicy;
	}

	public void setPrivacyPolicy(String privacyPolicy) {
		this.privacyPolicy = privacyPolicy;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQuantityLimitExceded() {
		return quantityLimitExceded;
	}

	public void setQuantityLimitExceded(String quantityLimitExceded) {
		this.quantityLimitExceded = quantityLimitExceded;
	}

	/**
	 * Reads rating1 only; it is unaffected by setRatings or setYourRatings.
	 */
	public String getRating1() {
		return rating1;
	}

	public void setRating1(String rating1) {
		this.rating1 = rating1;
	}

	public String getRating2() {
		return rating2;
	}

	public void setRating2(String rating2) {
		this.rating2 = rating2;
	}

	public String getRatings() {
		return ratings;
	}

	public void setRatings(String ratings) {
		this.ratings = ratings;
	}

	public String getRefundPolicy() {
		return refundPolicy;
	}

	public void setRefundPolicy(String refundPolicy) {
		this.refundPolicy = refundPolicy;
	}

	public String getRegisteration() {
		return registeration;
	}

	public void setRegisteration(String registeration) {
		this.registeration = registeration;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public String getRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(String rememberMe) {
		this.rememberMe = rememberMe;
	}

	public String getRemoveThisProductFromCart() {
		return removeThisProductFromCart;
	}

	public void setRemoveThisProductFromCart(String removeThisProductFromCart) {
		this.removeThisProductFromCart = removeThisProductFromCart;
	}

	/**
	 * getResults and getResultss read the same field, so both return the value last passed to
	 * setResults.
	 */
	public String getResults() {
		return results;
	}

	/**
	 * Returns results, the same value as getResults; no separate field or setter stands behind it.
	 */
	public String getResultss() {
		return results;
	}

	/**
	 * One call updates what both getResults and getResultss return.
	 */
	public void setResults(String results) {
		this.results = results;
	}

	public String getReviews() {
		return reviews;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public String getSearchForProductsHere() {
		return searchForProductsHere;
	}

	public void setSearchForProductsHere(String searchForProductsHere) {
		this.searchForProductsHere = searchForProductsHere;
	}

	public String getSecs() {
		return secs;
	}

	public void setSecs(String secs) {
		this.secs = secs;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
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

	public String getSimilarProducts() {
		return similarProducts;
	}

	public void setSimilarProducts(String similarProducts) {
		this.similarProducts = similarProducts;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSkip() {
		return skip;
	}

	public void setSkip(String skip) {
		this.skip = skip;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getTakeImageFrom() {
		return takeImageFrom;
	}

	public void setTakeImageFrom(String takeImageFrom) {
		this.takeImageFrom = takeImageFrom;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTermsConditions() {
		return termsConditions;
	}

	public void setTermsConditions(String termsConditions) {
		this.termsConditions = termsConditions;
	}

	public String getTimeLeftToBuy() {
		return timeLeftToBuy;
	}

	public void setTimeLeftToBuy(String timeLeftToBuy) {
		this.timeLeftToBuy = timeLeftToBuy;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * total, subTotal and grandTotal are three separate fields; none is computed from the others
	 * here.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUpdateYourAddress() {
		return updateYourAddress;
	}

	public void setUpdateYourAddress(String updateYourAddress) {
		this.updateYourAddress = updateYourAddress;
	}

	public String getWishList() {
		return wishList;
	}

	public void setWishList(String wishList) {
		this.wishList = wishList;
	}

	public String getWriteReview() {
		return writeReview;
	}

	public void setWriteReview(String writeReview) {
		this.writeReview = writeReview;
	}

	/**
	 * Returns yourRatings, which is kept apart from ratings, rating1 and rating2.
	 */
	public String getYourRatings() {
		return yourRatings;
	}

	/**
	 * Stores the text as given; like the other setters, it leaves every other field unchanged.
	 */
	public void setYourRatings(String yourRatings) {
		this.yourRatings = yourRatings;
	}
}
