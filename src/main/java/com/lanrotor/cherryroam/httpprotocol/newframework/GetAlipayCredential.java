/*
 * Describes the GetAlipayCredential call, sent to its own base url. The request is preset for
 * token-based payment in EUR, and the reply carries an orderString inside data with a sign beside
 * it.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

public abstract class GetAlipayCredential extends UkelinkBaseProtocol<GetAlipayCredential.InParameter, GetAlipayCredential.OutParameter> {

    /**
     * Overrides the url so the path is appended to NewFrameworkUrls.UKELINK_APIPAY_URL, giving
     * that base followed by /alipay/GetAlipayCredential.
     */
    @Override
    public String setProtocolUrl() {
        return NewFrameworkUrls.UKELINK_APIPAY_URL + getInterUrl();
    }

    @Override
    public String getInterUrl() {
        return "/alipay/GetAlipayCredential";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        /**
         * sign sits at the top level of the reply, next to data rather than inside it.
         */
        public String sign;

        public static class DataObj {
            public String orderString;
        }
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = getUserId();
        public String mvnoCode = getMvno_code();
        public String orderSN = "";
        public double amount = 0;//充值金额
        public String ipAddress = "";
        public String currencyType = "EUR";
        public String orderDesc = "success";
        public String source = "SDK";
        //充值方式：
        //TOKEN-生成的accessToken令牌，固定请填TOKEN
        //ORDERSN-需要充值的订单的orderSN，固定请填写ORDERSN
        public String authType = "TOKEN";
        public String merchantCode = "00";
        public String sign = "";
        public String goodsType = "";//商品类型
        /**
         * accessToken is captured at construction, matching the default authType of TOKEN.
         */
        public String accessToken = getAccessToken();

    }
}
