/*
 * Queries purchasable offers. Filters include goods type, mcc with a white or black list flag,
 * goods code, category, terminal type and a numeric time range, and results are paged. The reply's
 * data holds paging counters and a list of GoodsVo. All three classes override toString, so a
 * logged request or reply shows every field, down to each GoodsVo through its own toString. The
 * token check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

public abstract class QueryOfferList extends UkelinkBaseProtocol<QueryOfferList.InParameter, QueryOfferList.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {

        @Override
        public String toString() {
            // Fields are printed in a different order from their declarations, and streamNo, which
            // this class does not declare, is included. A new request field appears here only if
            // it is added by hand.
            return "InParameter{" +
                    "loginCustomerId='" + loginCustomerId + '\'' +
                    ", mvnoCode='" + mvnoCode + '\'' +
                    ", channelType='" + channelType + '\'' +
                    ", langType='" + langType + '\'' +
                    ", bgTime=" + bgTime +
                    ", endTime=" + endTime +
                    ", currentPage=" + currentPage +
                    ", perPageCount=" + perPageCount +
                    ", goodsType='" + goodsType + '\'' +
                    ", mcc='" + mcc + '\'' +
                    ", mccFlag='" + mccFlag + '\'' +
                    ", goodsCode='" + goodsCode + '\'' +
                    ", categoryCode='" + categoryCode + '\'' +
                    ", terminalType='" + terminalType + '\'' +
                    ", partnerCode='" + partnerCode + '\'' +
                    ", streamNo='" + streamNo + '\'' +
                    '}';
        }

        //客户id
        public String loginCustomerId = getUserId();
        public String mvnoCode = getMvno_code();


        /**
         * channelType and langType are read from their getters when the InParameter is
         * constructed.
         */
        public String channelType = getChannelType();
        public String langType = getLangType();
        public String goodsType = "";
        /**
         * mcc has no initializer, so it is null unless set, unlike the empty-string defaults
         * around it. toString then prints it as mcc='null'.
         */
        public String mcc;
        //WHITE: 白名单 BALCK: 黑名单
        public String mccFlag = "WHITE";
        /**
         * Primitive longs with no initializer, so the time range is 0 to 0 unless set.
         */
        public long bgTime;
        public long endTime ;

        public String goodsCode = "";
        public String categoryCode = "";
        /**
         * terminalType defaults to MIFI, while goodsCode and categoryCode default to empty.
         */
        public String terminalType = "MIFI";
        public int currentPage = 1;
        public int perPageCount = 1000;
    }

    public static class OutParameter extends UkelinkCommOutParam {
        @Override
        public String toString() {
            // data is printed first through DataObj.toString below, followed by the inherited
            // stream number and result fields.
            return "OutParameter{" +
                    "data=" + data +
                    ", streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    '}';
        }

        public DataObj data;

        public static class DataObj {

            public int perPageCount;
            public int currentPage;
            public int totalCount;
            public int totalPageCount;

            public List<GoodsVo> dataList;

            @Override
            public String toString() {
                // dataList prints through List's toString, which calls each GoodsVo's toString. A
                // null list prints as dataList=null.
                return "DataObj{" +
                        "perPageCount=" + perPageCount +
                        ", currentPage=" + currentPage +
                        ", totalCount=" + totalCount +
                        ", totalPageCount=" + totalPageCount +
                        ", dataList=" + dataList +
                        '}';
            }
        }
    }


    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // Returns checkToken's result as the pre-send check, although the path sits under noauth.
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/QueryOfferList";
    }
}
