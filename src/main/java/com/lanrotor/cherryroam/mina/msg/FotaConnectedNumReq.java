/*
 * Builds the connected-count request by setting the CMD_REQ_CONNECTED_NUM command when it is
 * constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaConnectedNumReq extends FotaReq {
    public FotaConnectedNumReq() {
        setCmd(FotaMsg.CMD_REQ_CONNECTED_NUM);
    }
}
