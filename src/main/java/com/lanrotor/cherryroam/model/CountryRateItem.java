/*
 * Holds one country row for rate display and selection: name, ISO2 code, rates text, grouping
 * letter, continent as text and as an int key, pinyin index, currency, and two UI flags, ticked
 * and readyToDele. mLocaleMap, filled once when the class loads, maps continent int keys to
 * English continent names. These are the same names ContinentItem uses as keys, so a looked-up
 * name can be passed on for a localized label.
 */
package com.lanrotor.cherryroam.model;

import java.util.HashMap;

public class CountryRateItem {

	private String countries;

	private String iso2;

	private String codeRates;

	private String letter;

	private String continent;

	private int icontinent;

	private String pinyinIndex;

	private boolean ticked;// true：前台选择完成 false:前台未选择

	/**
	 * Starts false, as ticked does by default, so a new row is neither selected nor marked for
	 * deletion.
	 */
	private boolean readyToDele = false;

	private String currencyType;

	/**
	 * Public, static and mutable, so it is shared across all instances. Key 0 maps to an empty
	 * string, and any key not in the map makes get return null.
	 */
	public static final HashMap<Integer, String> mLocaleMap = new HashMap<>();

	static {
		mLocaleMap.put(0, "");
		mLocaleMap.put(53, "Africa");
		mLocaleMap.put(12, "Asia");
		mLocaleMap.put(107, "Europe");
		mLocaleMap.put(47, "North America");
		mLocaleMap.put(46, "South America");
		mLocaleMap.put(63, "Australia");
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getCodeRates() {
		return codeRates;
	}

	public void setCodeRates(String codeRates) {
		this.codeRates = codeRates;
	}

	public String getCountries() {
		return countries;
	}

	public String getIso2() {
		return iso2;
	}

	public void setCountries(String countries) {
		this.countries = countries;
	}

	public void setIso2(String iso2) {
		this.iso2 = iso2;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	/**
	 * This int is the key into mLocaleMap; continent holds the text form separately, and neither
	 * setter updates the other.
	 */
	public int getiContinent() {
		return icontinent;
	}

	public void setiContinent(int icontinent) {
		this.icontinent = icontinent;
	}

	public String getPinyinIndex() {
		return pinyinIndex;
	}

	public void setPinyinIndex(String pinyinIndex) {
		this.pinyinIndex = pinyinIndex;
	}

	/**
	 * Returns a boxed Boolean built from the primitive field, so the result is never null.
	 */
	public Boolean getTicked() {
		return ticked;
	}

	/**
	 * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	public void setTicked(Boolean ticked) {
		this.ticked = ticked;
	}

	public boolean isReadyToDele() {
		return readyToDele;
	}

	public void setReadyToDele(boolean readyToDele) {
		this.readyToDele = readyToDele;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	@Override
	public String toString() {
		return "CountryRateItem{" +
				"ticked=" + ticked +
				", readyToDele=" + readyToDele +
				", countries='" + countries + '\'' +
				", iso2='" + iso2 + '\'' +
				", codeRates='" + codeRates + '\'' +
				", letter='" + letter + '\'' +
				", continent='" + continent + '\'' +
				", icontinent=" + icontinent +
				", pinyinIndex='" + pinyinIndex +
				", currencyType='" + currencyType + '\'' +
				'}';
	}
}
