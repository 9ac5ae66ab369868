/*
 * Holds a service-status diagnosis reply parsed from key-value text. The constructor copies the
 * PPPCONNECT, SOCKET and LOGIN entries, by exact key, from the map that StringUtils.parseParams
 * returns. Absent keys or a null map leave the fields null, and the setters can replace them
 * afterwards.
 */
package com.lanrotor.cherryroam.mina.msg;

import java.util.Map;

public class FotaDiagServiceRsp extends FotaDiagRsp {

	private String PPPCONNECT;

	private String SOCKET;

	private String LOGIN;

	public FotaDiagServiceRsp(String data) {
		super();
		Map<String, String> paramsMap = StringUtils.parseParams(data);
		if (paramsMap != null) {
			PPPCONNECT = paramsMap.get("PPPCONNECT");
			SOCKET = paramsMap.get("SOCKET");
			LOGIN = paramsMap.get("LOGIN");
		}
	}

	public String getPPPCONNECT() {
		return PPPCONNECT;
	}

	public void setPPPCONNECT(String pPPCONNECT) {
		this.PPPCONNECT = pPPCONNECT;
	}

	public String getSOCKET() {
		return SOCKET;
	}

	public void setSOCKET(String sOCKET) {
		this.SOCKET = sOCKET;
	}

	public String getLOGIN() {
		return LOGIN;
	}

	public void setLOGIN(String lOGIN) {
		this.LOGIN = lOGIN;
	}

	@Override
	public String toString() {
		return "FotaDiagServiceRsp [PPPCONNECT=" + PPPCONNECT + ", SOCKET="
				+ SOCKET + ", LOGIN=" + LOGIN + "]";
	}

}
