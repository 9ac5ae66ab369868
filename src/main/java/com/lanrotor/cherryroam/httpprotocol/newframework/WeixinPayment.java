/*
 * Requests Weixin payment credentials for an order with the same flow as UnionPayment. The
 * constructor stores currency, order number and amount, the body hook writes them into
 * InParameter, and the URL joins the Weixin host constant with the interface path. It differs in
 * its literal defaults and in returning data as an untyped Map.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

import java.util.Map;

public abstract class WeixinPayment extends UkelinkBaseProtocol<WeixinPayment.InParameter, WeixinPayment.OutParameter> {

    private String mCurrencyType;
    private String mOrderSN;
    private double mAmount;

    public WeixinPayment(String currencyType, String orderSN, double amount) {
        mCurrencyType = currencyType;
        mOrderSN = orderSN;
        mAmount = amount;
        isShowLogin = true;
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // The assignments are unconditional, so the empty currencyType default survives only if
        // the caller passed an empty string, and a null replaces it.
        inParameter.currencyType = mCurrencyType;
        inParameter.orderSN = mOrderSN;
        inParameter.amount = mAmount;
    }

    /**
     * 用于每个接口的 URL 前面的不一样的 可写在由每个 接口用不同的方法重写set方法
     */
    @Override
    public String setProtocolUrl() {
        return NewFrameworkUrls.UKELINK_WEIXIN_URL + getInterUrl();
    }

    @Override
    public String getInterUrl() {
        return "/weixin/GetWeixinCredential";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String mvnoCode = WeixinPayment.getMvno_code();
        public String authType = "TOKEN";
        /**
         * These differ from UnionPayment's "00", "WAP" and "5.0" defaults for merchantCode, source
         * and version.
         */
        public String merchantCode = "01";
        public String sign = "";
        public String orderSN = "";
        public double amount = 0.0;
        public String ipAddress = "";
        public String orderDesc = "success";
        public String currencyType = "";
        public String source = "APP";
        public String version = "SDK";
        public String notifyUrl = "";
        public String goodsType = "";
        public String accessToken = UkelinkBaseProtocol.getAccessToken();
        public String busicustom = "";
        public String openId = "";
        public String productId = "";
    }

    public static class OutParameter extends UkelinkCommOutParam {

        public Map data;
        public String sign;

        @Override
        public String toString() {
            // Prefixes the inherited toString output, so the base response fields appear before
            // sign and data.
            return super.toString() + "OutParameter{" + "sign='" + sign + '\'' + ", data=" + data + '}';
        }
    }

}
