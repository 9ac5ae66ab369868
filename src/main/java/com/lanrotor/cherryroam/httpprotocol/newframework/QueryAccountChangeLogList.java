/*
 * Fetches the user's top-up and account change log page by page from the path in getInterUrl.
 * Nothing in this class writes request fields, so each value comes from its InParameter
 * initializer unless it is changed after construction. Before sending, checkBeforeRequest returns
 * the token check's result. The reply's data holds the paging counters and a list of change
 * records.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

/**
 * 功能描述:  /bss/app/topup/QueryAccountChangeLogList
 */
public abstract class QueryAccountChangeLogList extends UkelinkBaseProtocol<QueryAccountChangeLogList.InParameter, QueryAccountChangeLogList.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        /**
         * Read from getUserId when the InParameter is constructed, as is langType below.
         */
        public String loginCustomerId = getUserId();


        public String langType = getLangType();

        /**
         * The time bounds are strings that default to empty. With the paging defaults of page 1 at
         * 1000 per page, one call covers at most 1000 records, so 2,500 records would span pages 1
         * to 3.
         */
        public String bgTime = "";

        public String endTime = "";

        /**
         * 第几页
         */
        public int currentPage = 1;

        /**
         * 每页总数
         */
        public int perPageCount = 1000;
    }

    public static class OutParameter extends UkelinkCommOutParam {


        public DataObj data;

        public static class DataObj {

            public int perPageCount;

            public int currentPage;
            public int totalCount;
            public int totalPageCount;

            public List<BalanceChageVo> dataList;

            /**
             * The empty-string and 0 defaults keep these fields non-null on a new instance, unlike
             * goodsNameList, which starts as null.
             */
            public static class BalanceChageVo {

                public String handleType = "";

                public double amount = 0;
                public double realAmount = 0;
                public String currencyType = "";
                public List<String> goodsNameList;
                public String orderSN = "";
                public String customerId = "";
                // userCode
                public String userCode = "";
                public String payMethod = "";
                public long createTime = 0;

            }
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // Returns checkToken's result unchanged as this request's pre-send check.
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/topup/QueryAccountChangeLogList";
    }
}
