/*
 * Asks the server for the exchange rate between a source and a target currency, which default to
 * EUR and RMB. The user id and mvno code are read at construction. The reply's data holds one
 * double rate. The token check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 功能描述:  /bss/app/noauth/QueryCurrencyRateInfo
 */
public abstract class QueryCurrencyRateInfo extends UkelinkBaseProtocol<QueryCurrencyRateInfo.InParameter, QueryCurrencyRateInfo.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        public String loginCustomerId = getUserId();

        /**
         * 原货币币种
         */
        public String sourceCurrency = "EUR";

        /**
         * 目标货币币种
         */
        public String targetCurrency = "RMB";

        /**
         * Read from getMvno_code when the InParameter is constructed, not when the request is
         * sent.
         */
        public String mvnoCode = getMvno_code();
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;


        /**
         * currencyRate is a primitive double, so an instance whose rate was never set reads 0.0. A
         * zero rate therefore cannot be told apart from an unset one.
         */
        public static class DataObj {
            /**
             * 货币汇率
             */
            public double currencyRate;
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/QueryCurrencyRateInfo";
    }
}
