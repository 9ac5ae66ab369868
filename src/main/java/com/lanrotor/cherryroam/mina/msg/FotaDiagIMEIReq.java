/*
 * Builds the second-IMEI request by setting CMD_REQ_SECOND_IMEI when it is constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagIMEIReq extends FotaReq {
    public FotaDiagIMEIReq() {
        setCmd(FotaMsg.CMD_REQ_SECOND_IMEI);
    }
}
