/*
 * Builds the upload-begin request. After the base header, the payload holds SID and then VER, each
 * as a 4-byte length followed by its bytes, and finally SIZE as a 4-byte int.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaPackUploadBegReq extends FotaReq {

	private String SID;
	private String VER;
	private int SIZE;

	public FotaPackUploadBegReq() {
		setCmd(FotaMsg.CMD_REQ_PACK_UPLOAD_BEG);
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

	public int getSIZE() {
		return SIZE;
	}

	public void setSIZE(int sIZE) {
		this.SIZE = sIZE;
	}

	@Override
	public void write(final IoBuffer buffer) {
		super.write(buffer);

		// getBytes uses the platform default charset. SID and VER must both be set before write is
		// called, or it throws NullPointerException.
		final byte[] sid = SID.getBytes();
		buffer.putInt(sid.length);
		buffer.put(sid);

		final byte[] ver = VER.getBytes();
		buffer.putInt(ver.length);
		buffer.put(ver);

		buffer.putInt(SIZE);
	}

	@Override
	public String toString() {
		return "FotaPackUploadBegReq [cmd=" + getCmd() + ", SID=" + SID
				+ ", VER=" + VER + ", SIZE=" + SIZE + "]";
	}

}
