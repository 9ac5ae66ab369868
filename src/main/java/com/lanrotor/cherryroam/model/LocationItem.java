/*
 * Holds one ISO2 value, set by the constructor or the setter.
 */
package com.lanrotor.cherryroam.model;

public class LocationItem{
	String iso2;
	public String getIso2() {
		return iso2;
	}
	public void setIso2(String iso2) {
		this.iso2 = iso2;
	}
	public LocationItem(String iso2) {
		super();
		this.iso2 = iso2;
	}
	
}
