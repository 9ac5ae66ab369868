/*
 * Builds the update-progress request by writing VER after the base header as a 4-byte length
 * followed by its bytes in the platform default charset. VER must be set before write is called.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaUpdateProgressReq extends FotaReq {
	private String VER;

	public FotaUpdateProgressReq() {
		setCmd(FotaMsg.CMD_REQ_UPDATE_PROGRESS);
	}

	@Override
	public void write(IoBuffer buffer) {
		super.write(buffer);

		final byte[] ver = VER.getBytes();
		buffer.putInt(ver.length);
		buffer.put(ver);
	}

	public String getVER() {
		return VER;
	}

	public void setVER(String vER) {
		this.VER = vER;
	}
}
