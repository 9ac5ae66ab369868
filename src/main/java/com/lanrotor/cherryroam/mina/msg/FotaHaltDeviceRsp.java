/*
 * Halt reply that adds no fields to what the base class decodes.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaHaltDeviceRsp extends FotaUpgradeRsp {

	public FotaHaltDeviceRsp(IoBuffer buffer) {
		super(buffer);
	}
}
