/*
 * Queries the user's monthly data usage statistics, filtered by month and end time and paged by
 * currentPage and perPageCount. Each reply entry carries an id, an execution date, a total flow
 * size, a date and the user code. The token check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.UserDetail;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

public abstract class QueryFlowStatisticalApp extends UkelinkBaseProtocol<QueryFlowStatisticalApp.InParameter, QueryFlowStatisticalApp.OutParameter> {

    private UserDetail mUserDetail;

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = getUserId();
        /**
         * The field is spelled useCode and holds getUserCode's value. It is read at construction,
         * like the mvno code and language below.
         */
        public String useCode = getUserCode();
        /**
         * month defaults to empty and endTime to 0, so with no changes the request sends neither a
         * month nor an end time.
         */
        public String month = "";
        public long endTime = 0;
        public int currentPage = 1;
        public int perPageCount = 1000;
        public String mvnoCode = getMvno_code();
        public String langType = getLangType();
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public Data data;

        /**
         * Its string fields default to empty and its longs to 0, so a new instance never has null
         * id or useCode.
         */
        public static class FlowStatistical {
            //月系统自增ID
            public String id = "";
            //当月执行日期
            public long executionDate;
            //客户全部流量
            public long flowSize;
            public long date;
            // 客户Code
            public String useCode = "";
        }

        public static class Data
        {
            public int perPageCount;
            public int currentPage;
            public int totalCount;
            public int totalPageCount;

            public List<FlowStatistical> dataList;
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/QueryFlowStatisticalApp";
    }
}
