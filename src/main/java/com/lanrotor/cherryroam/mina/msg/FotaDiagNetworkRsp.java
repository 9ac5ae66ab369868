/*
 * Holds a network diagnosis reply parsed from key-value text. The constructor copies the CSQ,
 * COPS, CGREG and SYSMOD entries from the map that StringUtils.parseParams returns, using
 * case-sensitive keys exactly as written. A missing key or a null map leaves those fields null.
 * Values are kept as strings, so callers interpret any numbers themselves.
 */
package com.lanrotor.cherryroam.mina.msg;

import java.util.Map;

public class FotaDiagNetworkRsp extends FotaDiagRsp {

	private String CSQ;

	private String COPS;

	private String CGREG;

	private String SYSMOD;

	public FotaDiagNetworkRsp(String data) {
		super();
		Map<String, String> paramsMap = StringUtils.parseParams(data);
		if (paramsMap != null) {
			CSQ = paramsMap.get("CSQ");
			COPS = paramsMap.get("COPS");
			CGREG = paramsMap.get("CGREG");
			SYSMOD = paramsMap.get("SYSMOD");
		}
	}

	public String getCSQ() {
		return CSQ;
	}

	public void setCSQ(String cSQ) {
		this.CSQ = cSQ;
	}

	public String getCOPS() {
		return COPS;
	}

	public void setCOPS(String cOPS) {
		this.COPS = cOPS;
	}

	public String getCGREG() {
		return CGREG;
	}

	public void setCGREG(String cGREG) {
		this.CGREG = cGREG;
	}

	public String getSYSMOD() {
		return SYSMOD;
	}

	public void setSYSMOD(String sYSMOD) {
		this.SYSMOD = sYSMOD;
	}

	@Override
	public String toString() {
		return "FotaDiagNetworkRsp [CSQ=" + CSQ + ", COPS=" + COPS + ", CGREG="
				+ CGREG + ", SYSMOD=" + SYSMOD + "]";
	}

}
