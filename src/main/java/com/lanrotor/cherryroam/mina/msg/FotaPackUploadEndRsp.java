/*
 * Decodes the upload-end reply by reading DUR as one int after the base part. The read is skipped
 * for a null buffer.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaPackUploadEndRsp extends FotaUpgradeRsp {

	private int DUR;

	public FotaPackUploadEndRsp(IoBuffer buffer) {
		super(buffer);

		if (buffer != null) {
			setDUR(parseInt(buffer));
		}
	}

	public int getDUR() {
		return DUR;
	}

	public void setDUR(int dUR) {
		this.DUR = dUR;
	}

}
