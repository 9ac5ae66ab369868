/*
 * Builds the network diagnosis request by setting CMD_REQ_NETWORK_STATUS when it is constructed.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagNetworkReq extends FotaReq {
    public FotaDiagNetworkReq() {
        setCmd(FotaMsg.CMD_REQ_NETWORK_STATUS);
    }
}
