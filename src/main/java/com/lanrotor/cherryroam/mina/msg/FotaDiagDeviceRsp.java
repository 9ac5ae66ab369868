/*
 * Holds a device-status diagnosis reply decoded from a key-value text payload. The constructor
 * passes the text to StringUtils.parseParams and copies six map entries into string fields,
 * looking each one up by its exact key. A key missing from the map leaves its field null, and a
 * null map leaves all six fields null. The setters can replace any value after construction.
 */
package com.lanrotor.cherryroam.mina.msg;

import java.util.Map;

public class FotaDiagDeviceRsp extends FotaDiagRsp {

	private String CPIN;

	private String SIMTYPE;

	private String SW_ID;

	private String SWV;

	private String HWV;

	private String HMV;

	public FotaDiagDeviceRsp(String data) {
		super();
		Map<String, String> params = StringUtils.parseParams(data);
		if (params != null) {
			CPIN = params.get("CPIN");
			SIMTYPE = params.get("SIMTYPE");
			SW_ID = params.get("SW_ID");
			SWV = params.get("SWV");
			HWV = params.get("HWV");
			HMV = params.get("HMV");
		}
	}

	public String getCPIN() {
		return CPIN;
	}

	public void setCPIN(String cPIN) {
		this.CPIN = cPIN;
	}

	public String getSIMTYPE() {
		return SIMTYPE;
	}

	public void setSIMTYPE(String sIMTYPE) {
		this.SIMTYPE = sIMTYPE;
	}

	public String getSW_ID() {
		return SW_ID;
	}

	public void setSW_ID(String sW_ID) {
		this.SW_ID = sW_ID;
	}

	public String getSWV() {
		return SWV;
	}

	public void setSWV(String sWV) {
		this.SWV = sWV;
	}

	public String getHWV() {
		return HWV;
	}

	public void setHWV(String hWV) {
		this.HWV = hWV;
	}

	public String getHMV() {
		return HMV;
	}

	public void setHMV(String hMV) {
		this.HMV = hMV;
	}

	@Override
	public String toString() {
		return "FotaDiagDeviceRsp [CPIN=" + CPIN + ", SIMTYPE=" + SIMTYPE
				+ ", SW_ID=" + SW_ID + ", SWV=" + SWV + ", HWV=" + HWV
				+ ", HMV=" + HMV + "]";
	}

}
