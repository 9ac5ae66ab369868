/*
 * Decodes the update-progress reply by reading one DUR int after the base part. The read is
 * skipped when the buffer is null.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaUpdateProgressRsp extends FotaUpgradeRsp {

	private int DUR;

	public FotaUpdateProgressRsp(IoBuffer buffer) {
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
