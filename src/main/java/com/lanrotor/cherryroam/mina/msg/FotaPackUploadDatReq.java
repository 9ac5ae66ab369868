/*
 * Builds one upload-data request by writing IDX and LEN as 4-byte ints, then the raw DAT bytes,
 * after the base header.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaPackUploadDatReq extends FotaReq {

	private int IDX;
	private int LEN;
	private byte[] DAT;

	public FotaPackUploadDatReq() {
		setCmd(FotaMsg.CMD_REQ_PACK_UPLOAD_DAT);
	}

	@Override
	public void write(IoBuffer buffer) {
		super.write(buffer);

		buffer.putInt(IDX);

		// LEN is written exactly as set. Nothing here checks it against DAT's length, so callers
		// must keep the two consistent.
		buffer.putInt(LEN);

		buffer.put(DAT);
	}

	public int getIDX() {
		return IDX;
	}

	public void setIDX(int iDX) {
		this.IDX = iDX;
	}

	public int getLEN() {
		return LEN;
	}

	public void setLEN(int lEN) {
		this.LEN = lEN;
	}

	public byte[] getDAT() {
		return DAT;
	}

	public void setDAT(byte[] dAT) {
		this.DAT = dAT;
	}

}
