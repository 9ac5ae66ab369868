/*
 * Describes the GetPaypalCurrencyType call, sent to the PayPal base url, whose reply data names a
 * currency code.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

public abstract class GetPaypalCurrencyType extends UkelinkBaseProtocol<GetPaypalCurrencyType.InParameter, GetPaypalCurrencyType.OutParameter> {

    /**
     * Joins NewFrameworkUrls.UKELINK_PAYPAL_URL with the path returned by getInterUrl.
     */
    @Override
    public String setProtocolUrl() {
        return NewFrameworkUrls.UKELINK_PAYPAL_URL + getInterUrl();
    }

    @Override
    public String getInterUrl() {
        return "/paypal/GetPaypalCurrencyType";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public TypeData data;//":{"currencyType":"GBP"},

        public static class TypeData{
            public String currencyType;
        }
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = getUserId();
        public String mvnoCode = getMvno_code();
        /**
         * Token auth, merchant code 00 and an empty sign are the defaults sent unless the caller
         * changes them.
         */
        public String authType = "TOKEN";
        public String merchantCode = "00";
        public String sign = "";
    }
}
