package com.lanrotor.cherryroam.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Form data for a person. Every setter except setCode and setRegisttype turns the literal text
 * "null" into a real null, so a getter can return null even when the source sent a non-empty
 * string.
 */
public class InformationBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String code;
	private String firstName;
	private String lastName;
	private String phone;
	private String passport;
	private String streetAddress;
	private String city;
	private String zipCode;
	private String province;
	private String country;
	private String iso2;
	private String gender;
	private String email;
	private String registtype;
	
	private String countryCode;
	
	

	public String getRegisttype() {
		return registtype;
	}

	public void setRegisttype(String registtype) {
		this.registtype = registtype;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		
		this.email = processNullString(email);
	}

	/**
	 * @return the iso2
	 */
	public String getIso2() {
		return iso2;
	}

	/**
	 * @param iso2 the iso2 to set
	 */
	public void setIso2(String iso2) {
		this.iso2 = processNullString(iso2);
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @return the passport
	 */
	public String getPassport() {
		return passport;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @return the streetAddress
	 */
	public String getStreetAddress() {
		return streetAddress;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city =  processNullString(city);
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		// The code is stored exactly as given; the literal "null" is kept as text here.
		this.code = code;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = processNullString(country);
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = processNullString(firstName);
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = processNullString(gender);
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = processNullString(lastName);
	}

	/**
	 * @param passport the passport to set
	 */
	public void setPassport(String passport) {
		this.passport = processNullString(passport);
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		
		this.phone = processNullString(phone);
	}

	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = processNullString(province);
	}

	/**
	 * @param streetAddress the streetAddress to set
	 */
	public void setStreetAddress(String streetAddress) {
		this.streetAddress = processNullString(streetAddress);
	}

	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = processNullString(zipCode);
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = processNullString(countryCode);
	}

	/**
	 * Builds "(+<code>)<phone>", e.g. countryCode "+44" and phone "12345" give "(+44)12345".
	 * Without a country code the result is "12345". With a null phone it is "". With an empty
	 * phone it is also "", and the "(+...)" prefix is left out.
	 */
	public String getCountryCodeAndPhone() {
		StringBuilder stringBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(countryCode)&&!TextUtils.isEmpty(getPhone())) {
			// This also strips every '+' from the stored countryCode field, so a later
			// getCountryCode() returns "44", not "+44".
			countryCode = countryCode.replaceAll("\\+", "");
			stringBuilder.append("(+");
			stringBuilder.append(getCountryCode());
			stringBuilder.append(")");
		}
		if (getPhone() != null) {
			stringBuilder.append(getPhone());
		} 
		return stringBuilder.toString();
	}
	
	/**
	 * Builds the copy through the setters, so text values "null" become null again. A fresh call
	 * to getCountryCodeAndPhone on the source changes only the source.
	 */
	public InformationBean copy(){
		InformationBean copyBean = new InformationBean();
		copyBean.setCode(getCode());
		copyBean.setFirstName(getFirstName());
		copyBean.setLastName(getLastName());
		copyBean.setPhone(getPhone());
		copyBean.setPassport(getPassport());
		copyBean.setStreetAddress(getStreetAddress());
		copyBean.setCity(getCity());
		copyBean.setZipCode(getZipCode());
		copyBean.setProvince(getProvince());
		copyBean.setCountry(getCountry());
		copyBean.setCountryCode(getCountryCode());
		copyBean.setIso2(getIso2());
		copyBean.setGender(getGender());
		copyBean.setEmail(getEmail());
		copyBean.setRegisttype(getRegisttype());
		return copyBean;
	}
	
	// the literal text "null" is treated as a missing value
	private String processNullString(String string){
		return "null".equals(string)?null:string;
	}
	
}
