/*
 * Reads the battery reply, which reports the level through the base class's status value.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaGetBatteryRsp extends FotaUpgradeRsp {

	public FotaGetBatteryRsp(IoBuffer buffer) {
		super(buffer);
	}

	public int getBattery() {
		return getSTA();
	}

}
