/*
 * Decodes the upload-begin reply by reading BLK and then CNT as two ints after the superclass has
 * taken the buffer. Both reads are skipped when the buffer is null.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaPackUploadBegRsp extends FotaUpgradeRsp {

	private int BLK;
	private int CNT;

	public FotaPackUploadBegRsp(IoBuffer buffer) {
		super(buffer);

		if (buffer != null) {
			setBLK(parseInt(buffer));
			setCNT(parseInt(buffer));
		}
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

	@Override
	public String toString() {
		return "FotaPackUploadBegRsp [STA=" + getSTA() + ", BLK=" + BLK
				+ ", CNT=" + CNT + "]";
	}

}
