/*
 * Builds the location diagnosis request by setting CMD_REQ_LOCATION_INFO when it is constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagLocationReq extends FotaReq {
    public FotaDiagLocationReq() {
        setCmd(FotaMsg.CMD_REQ_LOCATION_INFO);
    }
}
