/*
 * Fetches the device bound to the logged-in user, including its id, IMEI, status, lock flag,
 * terminal type and creation time. The request sends the user id and the user code. The token
 * check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 功能描述:  /bss/app/terminal/QueryDeviceBindingInfo
 */
public abstract class QueryDeviceBindingInfo extends UkelinkBaseProtocol<QueryDeviceBindingInfo.InParameter, QueryDeviceBindingInfo.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        public String loginCustomerId = getUserId();

        /**
         * customerName is filled from getUserCode, not from any display name, and is read at
         * construction.
         */
        public String customerName = getUserCode();
    }

    public static class OutParameter extends UkelinkCommOutParam {


        public DataObj data;

        public static class DataObj {
            public String id;
            public String status;
            public String imei;
            public String customerName;
            /**
             * isLocked is a String, not a boolean, so callers compare its text.
             */
            public String isLocked;
            public long createTime;
            public String customerId;
            public String terminalType;
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/terminal/QueryDeviceBindingInfo";
    }
}
