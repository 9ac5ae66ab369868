/*
 * Builds the battery request by setting CMD_REQ_GET_BATTERY when it is constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaGetBatteryReq extends FotaReq {
    public FotaGetBatteryReq() {
        setCmd(FotaMsg.CMD_REQ_GET_BATTERY);
    }
}
