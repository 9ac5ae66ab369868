/*
 * Plain bean for one country entry: name, ISO2 code, dialing code, grouping letter, continent and
 * pinyin index. It holds no logic, and every field stays null until set. Unlike CountryRateItem,
 * it has no rates, no numeric continent and no tick or delete flags.
 */
package com.lanrotor.cherryroam.model;

public class CountryItem {
    
    private String countries;
    
    private String iso2;
    
    private String countryCode;
    
    private String letter;
    
    private String continent;
    
    private String pinyinIndex;
    
    public String getLetter() {
        return letter;
    }
    
    public void setLetter(String letter) {
        this.letter = letter;
    }
    
    public String getCountryCode() {
        return countryCode;
    }
    
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    public String getCountries() {
        return countries;
    }
    
    public String getIso2() {return iso2;}
    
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
    
    public String getPinyinIndex() {
        return pinyinIndex;
    }
    
    public void setPinyinIndex(String pinyinIndex) {
        this.pinyinIndex = pinyinIndex;
    }
}
