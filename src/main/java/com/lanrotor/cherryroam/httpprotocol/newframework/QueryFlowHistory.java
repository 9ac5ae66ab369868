/*
 * Fetches the user's data usage history page by page over a time range given as longs. The reply's
 * data holds the paging counters and a list of FlowRecordVo. OutParameter overrides toString for
 * readable output. The token check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.FlowRecordVo;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

public abstract class QueryFlowHistory extends UkelinkBaseProtocol<QueryFlowHistory.InParameter, QueryFlowHistory.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        public String loginCustomerId = getUserId();
        public int currentPage = 1;
        public int perPageCount = 1000;
        public String langType = getLangType();
        /**
         * bgTime and endTime have no initializer, so they are 0 unless set. Unlike the string
         * bounds in the balance queries, this range is numeric.
         */
        public long bgTime;
        public long endTime;
        public String customerName = getUserCode();
    }

    public static class OutParameter extends UkelinkCommOutParam {

        @Override
        public String toString() {
            // data is printed through DataObj, which does not override toString. That part
            // therefore shows Object's default class-name-and-hash form, not the counters.
            return "OutParameter{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", data=" + data +
                    '}';
        }

        public DataObj data;


        public static class DataObj

        {
            public int perPageCount;
            public int currentPage;
            public int totalCount;
            public int totalPageCount;

            public List<FlowRecordVo> dataList;
        }
    }


    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/QueryFlowHistory";
    }
}
