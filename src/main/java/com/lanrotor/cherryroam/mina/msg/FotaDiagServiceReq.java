/*
 * Builds the service-status diagnosis request by setting CMD_REQ_SERVICE_STATUS when it is
 * constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagServiceReq extends FotaReq {
    public FotaDiagServiceReq() {
        setCmd(FotaMsg.CMD_REQ_SERVICE_STATUS);
    }
}
