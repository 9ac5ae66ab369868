/*
 * Deprecated request for the user's balance spending and top-up history. Its request fields and
 * paging defaults match QueryAccountChangeLogList, but its path and reply entry fields differ. The
 * token check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

/**
 * 功能描述: 查询余额消费/充值历史
 */
@Deprecated
public abstract class QueryBalanceList extends UkelinkBaseProtocol<QueryBalanceList.InParameter, QueryBalanceList.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        public String loginCustomerId = getUserId();


        public String langType = getLangType();

        /**
         * Empty-string time bounds by default. The paging defaults of page 1 and 1000 per page
         * follow, so one call covers at most 1000 entries.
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

            public static class BalanceChageVo {

                /**
                 * amount is a boxed Double and can be null, so unboxing it into a double throws
                 * NullPointerException. The amounts in the other reply classes here are
                 * primitives.
                 */
                public Double amount;
                public String payMethod;
                public String mainType;
                public List<String> goodsName;
                public String operateType;
                /**
                 * A primitive long, so it reads 0 when it has not been set.
                 */
                public long createTime;
                public String customerId;
                public String visitCountry;
            }
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // Returns checkToken's result as the pre-send check, even for this deprecated request.
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/QueryBalanceList";
    }
}
