/*
 * Response to a Wi-Fi change, carrying only the status int read by FotaUpgradeRsp.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public class FotaWifiModifyRsp extends FotaUpgradeRsp{
	public FotaWifiModifyRsp(IoBuffer buffer) {
		super(buffer);
	}
}
