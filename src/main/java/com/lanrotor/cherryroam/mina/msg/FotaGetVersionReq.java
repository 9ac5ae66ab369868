/*
 * Builds a version request, using the flag to choose between the HUME and FOTA command codes.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaGetVersionReq extends FotaReq {

	public FotaGetVersionReq(boolean isHume) {
		if (isHume) {
			setCmd(FotaMsg.CMD_REQ_GET_VERSION_INFO_HUME);
		} else {
			setCmd(FotaMsg.CMD_REQ_GET_VERSION_INFO_FOTA);
		}
	}

}
