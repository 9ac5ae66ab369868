/*
 * Decodes a version reply. The buffer goes to the superclass constructor first, and then
 * parseString reads nine strings in a fixed order: SID, VER, FSID, FVER, CFG, DID, REG, FLG, USR.
 * This field order must match the sender's layout exactly. For a null buffer the reads are skipped
 * and every field stays null.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaGetVersionRsp extends FotaUpgradeRsp {
	private String SID;
	private String VER;
	private String FSID;
	private String FVER;
	private String CFG;
	private String DID;
	private String REG;
	private String FLG;
	private String USR;

	public FotaGetVersionRsp(IoBuffer buffer) {
		super(buffer);

		if (buffer != null) {
			// All the reads share one buffer in sequence, so reordering these lines would move
			// every value into the wrong field.
			SID = parseString(buffer);

			VER = parseString(buffer);

			FSID = parseString(buffer);

			FVER = parseString(buffer);

			CFG = parseString(buffer);

			DID = parseString(buffer);

			REG = parseString(buffer);

			FLG = parseString(buffer);

			USR = parseString(buffer);
		}
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		this.SID = sID;
	}

	public String getVER() {
		return VER;
	}

	public void setVER(String vER) {
		this.VER = vER;
	}

	public String getFSID() {
		return FSID;
	}

	public void setFSID(String fSID) {
		this.FSID = fSID;
	}

	public String getFVER() {
		return FVER;
	}

	public void setFVER(String fVER) {
		this.FVER = fVER;
	}

	public String getCFG() {
		return CFG;
	}

	public void setCFG(String cFG) {
		this.CFG = cFG;
	}

	public String getDID() {
		return DID;
	}

	public void setDID(String dID) {
		this.DID = dID;
	}

	public String getREG() {
		return REG;
	}

	public void setREG(String rEG) {
		this.REG = rEG;
	}

	public String getFLG() {
		return FLG;
	}

	public void setFLG(String fLG) {
		this.FLG = fLG;
	}

	public String getUSR() {
		return USR;
	}

	public void setUSR(String uSR) {
		this.USR = uSR;
	}

	@Override
	public String toString() {
		return "FotaGetVersionRsp [SID=" + SID + ", VER=" + VER + ", FSID="
				+ FSID + ", FVER=" + FVER + ", CFG=" + CFG + ", DID=" + DID
				+ ", REG=" + REG + ", FLG=" + FLG + ", USR=" + USR + "]";
	}

}
