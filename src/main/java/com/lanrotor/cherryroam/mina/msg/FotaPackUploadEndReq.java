/*
 * Builds the upload-end request by writing SIZE, BLK and CNT as 4-byte ints after the base header,
 * then CRC1 and CRC2 as raw bytes.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaPackUploadEndReq extends FotaReq {

	private int SIZE;
	// 分块大小，以字节为单位
	private int BLK;
	// 分块数量
	private int CNT;
	private byte[] CRC1;
	private byte[] CRC2;

	public FotaPackUploadEndReq() {
		setCmd(FotaMsg.CMD_REQ_PACK_UPLOAD_END);
	}

	public int getSIZE() {
		return SIZE;
	}

	public void setSIZE(int sIZE) {
		this.SIZE = sIZE;
	}

	public int getBLK() {
		return BLK;
	}

	public void setBLK(int bLK) {
		this.BLK = bLK;
	}

	public int getCNT() {
		return CNT;
	}

	public void setCNT(int cNT) {
		this.CNT = cNT;
	}

	public byte[] getCRC1() {
		return CRC1;
	}

	public void setCRC1(byte[] cRC1) {
		this.CRC1 = cRC1;
	}

	public byte[] getCRC2() {
		return CRC2;
	}

	public void setCRC2(byte[] cRC2) {
		this.CRC2 = cRC2;
	}

	@Override
	public void write(IoBuffer buffer) {
		super.write(buffer);

		buffer.putInt(SIZE);

		buffer.putInt(BLK);

		buffer.putInt(CNT);

		// Each CRC is written only when set and has no length prefix. With both null, the payload
		// after the header is just the 12 bytes of the three ints.
		if (CRC1 != null) {
			buffer.put(CRC1);
		}

		if (CRC2 != null) {
			buffer.put(CRC2);
		}
	}

}
