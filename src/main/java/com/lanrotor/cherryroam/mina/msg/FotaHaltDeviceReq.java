/*
 * Builds the shutdown request by setting CMD_REQ_HALT_DEVICE when it is constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

/**
 * 通知关机请求
 */
public class FotaHaltDeviceReq extends FotaReq {
    public FotaHaltDeviceReq() {
        setCmd(FotaMsg.CMD_REQ_HALT_DEVICE);
    }

}
