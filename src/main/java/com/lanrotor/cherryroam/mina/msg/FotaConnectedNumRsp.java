/*
 * Reads the connected-count reply, which reports the count through the base class's status value.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaConnectedNumRsp extends FotaUpgradeRsp {

	public FotaConnectedNumRsp(IoBuffer buffer) {
		super(buffer);
	}

	public int getNum() {
		return getSTA();
	}
}
