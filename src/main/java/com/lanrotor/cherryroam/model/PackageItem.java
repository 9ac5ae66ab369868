/*
 * Serializable description of a package offered for sale, with an id, a name, display strings for
 * price, traffic and days, a numeric price and a full price. Display text and numeric values are
 * stored separately, and no setter keeps them in step. The TYPE_ constants have the same values as
 * those in MyPackageItem.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;

public class PackageItem implements Serializable{
	
	private int pakId;
	private String pakName;
	/**
	 * Display text for the price, held apart from the numeric pakPriceNum.
	 */
	private String pakUS; //US$
	private String pakFlew;
	private String pakDays;
	private double pakPriceNum;
	/**
	 * Stored as a double beside pakPriceNum; nothing here checks how the two prices relate.
	 */
	private double fullPrice; //FULL rate
	private String countryIconUrl;
	private String remark;
	/**
	 * Free text; the TYPE_ constants are declared but no setter restricts productType to them.
	 */
	private String productType;
	
	public static final String TYPE_RECHARGE = "type_recharge";
	public static final String TYPE_PACKAGE = "type_package";
	public static final String TYPE_VOLUME_BAG = "type_volume_bag";
	
	public String getPakDays() {
		return pakDays;
	}
	public String getPakFlew() {
		return pakFlew;
	}
	public int getPakId() {
		return pakId;
	}
	public String getPakName() {
		return pakName;
	}
	
	public double getPakPriceNum() {
		return pakPriceNum;
	}
	public String getPakUS() {
		return pakUS;
	}
	public void setPakDays(String pakDays) {
		this.pakDays = pakDays;
	}
	public void setPakFlew(String pakFlew) {
		this.pakFlew = pakFlew;
	}
	public void setPakId(int pakId) {
		this.pakId = pakId;
	}
	public void setPakName(String pakName) {
		this.pakName = pakName;
	}
	
	public void setPakPriceNum(double pakPriceNum) {
		this.pakPriceNum = pakPriceNum;
	}
	public void setPakUS(String pakUS) {
		this.pakUS = pakUS;
	}
	public double getFullPrice() {
		return fullPrice;
	}
	public void setFullPrice(double fullPrice) {
		this.fullPrice = fullPrice;
	}
	public String getCountryIconUrl() {
		return countryIconUrl;
	}
	public void setCountryIconUrl(String countryIconUrl) {
		this.countryIconUrl = countryIconUrl;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
}
