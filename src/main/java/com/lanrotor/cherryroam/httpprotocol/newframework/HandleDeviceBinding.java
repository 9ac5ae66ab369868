/*
 * Describes the HandleDeviceBinding call, which binds or unbinds a device by IMEI for the current
 * user, and sends nothing unless checkToken() passes.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * HandleDeviceBinding
 * 绑定，解绑
 */

public abstract class HandleDeviceBinding extends UkelinkBaseProtocol<HandleDeviceBinding.InParameter, HandleDeviceBinding.OutParameter> {

    @Override
    public String getInterUrl() {
        return "/bss/app/terminal/HandleDeviceBinding";
    }

    /**
     * A failed checkToken() never reaches the network: asynPost and asynGet then call
     * onProtocolCancel(null), and the blocking Post and get return null.
     */
    @Override
    public boolean checkBeforeRequest(OkHttpRequest request)  {
        return checkToken();
    }
    public static class OutParameter extends UkelinkCommOutParam {

        public DataObj data;

        @Override
        public String toString() {
            // Labels are joined with no separators, for example
            // OutParameter{streamNo=1resultCode=0resultDesc=okdata=null}.
            return "OutParameter{" +
                    "streamNo=" + streamNo +
                    "resultCode=" + resultCode +
                    "resultDesc=" + resultDesc +
                    "data=" + data +
                    '}';
        }

        public  static class DataObj{


        }
    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * loginCustomerId and customerId both take getUserId() once, at construction.
         */
        public String loginCustomerId = getUserId();
        public String customerId = getUserId();
        /**
         * operateType and imei start null and must be set before sending; forceFlag defaults to
         * false.
         */
        public String operateType;//1-绑定，2-解绑
        public String imei;
        public String password = ""; //加密后的结果
        public boolean forceFlag;

        @Override
        public String toString() {
            return "InParameter{" +
                    "loginCustomerId='" + loginCustomerId + '\'' +
                    ", customerId='" + customerId + '\'' +
                    ", operateType='" + operateType + '\'' +
                    ", imei='" + imei + '\'' +
                    ", password='" + password + '\'' +
                    ", forceFlag=" + forceFlag +
                    '}';
        }
    }
}
