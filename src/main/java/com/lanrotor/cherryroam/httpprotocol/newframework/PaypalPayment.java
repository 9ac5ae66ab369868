/*
 * Asks the server for PayPal credentials for one order before a PayPal payment is made. The
 * constructor stores the currency, order number and amount. doBeforeSetBodyContent copies those
 * three values into the InParameter it receives, and every other request field comes from its
 * initializer. The URL is the PayPal base constant followed by the path from getInterUrl. The
 * reply's data object carries the PayPal form fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * 功能描述: paypal支付前，从服务器获取订单信息
 */
public abstract class PaypalPayment extends UkelinkBaseProtocol<PaypalPayment.InParameter, PaypalPayment.OutParameter> {

    private String mCurrencyType;
    private String mOrderSN;
    private double mMount;
    private String orderDesc;

    /**
     * Copies only the three stored values. orderDesc, sign and the rest keep their initializer
     * values, so a new request field must also be stored by the constructor and copied here.
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParam) {
        inParam.currencyType = mCurrencyType;
        inParam.orderSN = mOrderSN;
        inParam.amount = mMount;
    }

    /**
     * No argument is checked, so a null currency or order number is copied as null into the
     * request. The constructor also sets the inherited isShowLogin flag to true for every
     * instance.
     */
    public PaypalPayment(String currencyType, String orderSN, double mount) {
        this.mCurrencyType = currencyType;
        this.mOrderSN = orderSN;
        this.mMount = mount;
        isShowLogin = true;
    }


    @Override
    public String setProtocolUrl() {
        // Plain concatenation with no separator. The path from getInterUrl already starts with a
        // slash, so a base constant ending in a slash would produce a doubled one.
        return NewFrameworkUrls.UKELINK_PAYPAL_URL + getInterUrl();
    }

    /**
     * 获取该协议针对的接口地址
     */
    @Override
    public String getInterUrl() {
        return "/paypal/GetPaypalCredential";
    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * These initializers run each time an InParameter is constructed. The user id, access
         * token and mvno code are read at that moment, not when the request is sent.
         */
        public String loginCustomerId = getUserId();
        public String accessToken = getAccessToken();
        public String mvnoCode = getMvno_code();
        public String authType = "TOKEN";
        public String merchantCode = "00";
        public String sign = "";
        public String orderSN = "";
        public double amount = 0;
        public String ipAddress = "";
        public String currencyType = "";
        public String orderDesc = "no order Desc";
        public String source = "WAP";
        public String goodsType = "";
        public String returnUrl = "http://successfulpayment.example";
    }


    public static class OutParameter extends UkelinkCommOutParam {

        public String sign;
        public DataObj data;

        public static class DataObj {
            public String business;
            public String cmd;
            public String currency_code;
            public double amount;
            public String custom;
            public String notify_url;
            public String charset;
            public String invoice;
            public String item_name;
            public String upload;
            public String add;
            public String paypal_environment;
        }

    }
}
