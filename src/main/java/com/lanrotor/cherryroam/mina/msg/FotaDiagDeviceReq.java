/*
 * Builds the device-status diagnosis request by setting CMD_REQ_DEVICE_STATUS when it is
 * constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagDeviceReq extends FotaReq {
    public FotaDiagDeviceReq() {
        setCmd(FotaMsg.CMD_REQ_DEVICE_STATUS);
    }
}
