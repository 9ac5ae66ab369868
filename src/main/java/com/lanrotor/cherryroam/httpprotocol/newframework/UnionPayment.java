/*
 * Requests union payment credentials for an order. The constructor stores currency, order number
 * and amount, and the body hook writes them over the InParameter defaults. The URL is built from
 * the union host constant plus the interface path rather than the default host. The response
 * carries a DataObj of string fields and a separate sign.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

public abstract class UnionPayment extends UkelinkBaseProtocol<UnionPayment.InParameter, UnionPayment.OutParameter> {

    private String mCurrencyType;
    private String mOrderSN;
    private double mAmount;

    public UnionPayment(String currencyType, String orderSN, double amount) {
        mCurrencyType = currencyType;
        mOrderSN = orderSN;
        mAmount = amount;
        // Every instance sets the inherited isShowLogin flag to true, as WeixinPayment does.
        isShowLogin = true;
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // The assignments are unconditional, so a null currencyType from the caller replaces the
        // "EUR" default rather than falling back to it. The amount is sent as the raw double, so
        // 12.5 stays 12.5.
        inParameter.currencyType = mCurrencyType;
        inParameter.orderSN = mOrderSN;
        inParameter.amount = mAmount;
    }

    /**
     * 用于每个接口的 URL 前面的不一样的 可写在由每个 接口用不同的方法重写set方法
     */
    @Override
    public String setProtocolUrl() {
        // Because the path comes from getInterUrl, changing that method alone moves the request
        // within the union host.
        return NewFrameworkUrls.UKELINK_UNION_URL + getInterUrl();
    }

    @Override
    public String getInterUrl() {
        return "/union/GetUnionCredential";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String mvnoCode = UnionPayment.getMvno_code();
        /**
         * Fields with no constructor counterpart, such as sign, ipAddress and notifyUrl, keep
         * these literal defaults unless a caller changes them on the object.
         */
        public String authType = "TOKEN";
        public String merchantCode = "00";
        public String sign = "";
        public String orderSN = "";
        public double amount = 0.0;
        public String ipAddress = "";
        public String orderDesc = "success";
        public String currencyType = "EUR";
        public String source = "WAP";
        public String version = "5.0";
        public String notifyUrl = "";
        public String returnUrl = "http://www.travelsim.example/?unionpaysuccess";
        public String goodsType = "";
        public String accessToken = UkelinkBaseProtocol.getAccessToken();
        public String busiCustom = "";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;
        public String sign;

        public static class DataObj {
            public String txnType = "";
            public String frontUrl = "";
            public String channelType = "";
            public String currencyCode = "";
            public String merId = "";
            public String txnSubType = "";
            public String txnAmt = "";
            public String version = "";
            public String signMethod = "";
            public String backUrl = "";
            public String certId = "";
            public String union_environment = "";
            public String encoding = "";
            public String bizType = "";
            public String reqReserved = "";
            public String signature = "";
            public String orderId = "";
            public String txnTime = "";
            public String accessType = "";
        }
    }

}
