/*
 * Holds a location diagnosis reply parsed from key-value text. The constructor copies four entries
 * from the map that StringUtils.parseParams returns, looking each up by its exact key. A missing
 * key, or a null map, leaves the matching fields null. There are no setters, so the values are
 * fixed once the object is built.
 */
package com.lanrotor.cherryroam.mina.msg;

import java.util.Map;

public class FotaDiagLocationRsp extends FotaDiagRsp {

	private String LAC;

	private String Cell_ID;

	private String MCC;

	private String MNC;

	public FotaDiagLocationRsp(String data) {
		super();
		Map<String, String> params = StringUtils.parseParams(data);
		if (params != null) {
			LAC = params.get("LAC");
			Cell_ID = params.get("Cell_ID");
			MCC = params.get("MCC");
			MNC = params.get("MNC");
		}
	}

	public String getLAC() {
		return LAC;
	}

	public String getCell_ID() {
		return Cell_ID;
	}

	public String getMCC() {
		return MCC;
	}

	public String getMNC() {
		return MNC;
	}

	@Override
	public String toString() {
		return "FotaDiagLocationRsp [LAC=" + LAC + ", Cell_ID=" + Cell_ID
				+ ", MCC=" + MCC + ", MNC=" + MNC + "]";
	}

}
