/*
 * Serializable record of one package the user holds, with name, price, traffic, time and state
 * fields read and written through plain accessors. The STATUS_ integer constants and TYPE_ string
 * constants are declared beside the status and productType fields, but the setters store any value
 * without checking it against them. The only derived result is isAnyTraffic, which reads
 * discounttype. A new item starts with every number at 0, every string null and cancelAble false.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;

public class MyPackageItem implements Serializable{
	
	private int id;
	private String name;
	private String price;
	
	/**
	 * Remaining traffic and remaining time are kept as text while totalTraffic is a long, so
	 * comparing remaining with total needs the string parsed first.
	 */
	private String remainingTraffic;
	private long totalTraffic;
	private String remainingTime;
	private int validityPeriod;
	private String countries;
	private int status;
	private String initDateTime;
	private String activationTime;
	private String expireTime;
	private String cancelTime;
	private boolean cancelAble;
	private String countryIconUrl;

	private String productType;

	/**
	 * A new item has discounttype 0, so isAnyTraffic returns false until a setter stores 2.
	 */
	private int discounttype;
	
	/**
	 * These three labels have the same values as the TYPE_ constants in PackageItem, so an equals
	 * comparison gives the same result against either class's constant.
	 */
	public static final String TYPE_RECHARGE = "type_recharge";
	public static final String TYPE_PACKAGE = "type_package";
	public static final String TYPE_VOLUME_BAG = "type_volume_bag";
	
	/**
	 * Status codes run from 1 to 4; a freshly built item has status 0, which matches none of them.
	 */
	public static final int STATUS_USED = 1;
	public static final int STATUS_SUBSCRIBED = 2;
	public static final int STATUS_EXPIRED = 3;
	public static final int STATUS_CANCALED = 4;
	
	/**
	 * Held apart from remainingTraffic and totalTraffic; setting one of these does not update the
	 * others.
	 */
	private long surplusflowbyte;
	
	/**
	 * True only when discounttype is exactly 2; every other value, including the default 0, gives
	 * false.
	 */
	public boolean isAnyTraffic() {
		return 2 == discounttype;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemainingTraffic() {
		return remainingTraffic;
	}
	public void setRemainingTraffic(String remainingTraffic) {
		this.remainingTraffic = remainingTraffic;
	}
	public long getTotalTraffic() {
		return totalTraffic;
	}
	public void setTotalTraffic(long totalTraffic) {
		this.totalTraffic = totalTraffic;
	}
	public String getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}
	
	public boolean isCancelAble() {
		return cancelAble;
	}
	public void setCancelAble(boolean cancelAble) {
		this.cancelAble = cancelAble;
	}
	
	public String getActivationTime() {
		return activationTime;
	}

	public void setActivationTime(String activationTime) {
		this.activationTime = activationTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getInitDateTime() {
		return initDateTime;
	}
	public void setInitDateTime(String initDateTime) {
		this.initDateTime = initDateTime;
	}
	public String getCancelTime() {
		return cancelTime;
	}
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}
	public int getValidityPeriod() {
		return validityPeriod;
	}
	public void setValidityPeriod(int validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	
	public String getCountries() {
		return countries;
	}
	public void setCountries(String countries) {
		this.countries = countries;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCountryIconUrl() {
		return countryIconUrl;
	}
	public void setCountryIconUrl(String countryIconUrl) {
		this.countryIconUrl = countryIconUrl;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(int discounttype) {
		this.discounttype = discounttype;
	}

	public long getSurplusflowbyte() {
		return surplusflowbyte;
	}

	public void setSurplusflowbyte(long surplusflowbyte) {
		this.surplusflowbyte = surplusflowbyte;
	}
}
