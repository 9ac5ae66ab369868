/*
 * Fetches the logged-in user's balance record, including the balance, the second and third
 * balances, the currency and the effective and expiry times. The request sends the user id twice.
 * Before sending, checkBeforeRequest returns the token check's result.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

public abstract class QueryBalanceInfo extends UkelinkBaseProtocol<QueryBalanceInfo.InParameter, QueryBalanceInfo.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = getUserId();
        /**
         * Both ids come from getUserId at construction, so they are equal unless one is
         * overwritten afterwards.
         */
        public String customerId = getUserId();
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        public static class DataObj {
            public double secondBalance;
            public String accountId;
            public String currencyType;
            public String status;
            public String balanceName;
            public long createTime;
            public long expireTime;
            public long effectTime;
            public double balance;
            public String balanceType;
            public double thirdBalance;
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/QueryBalanceInfo";
    }
}
