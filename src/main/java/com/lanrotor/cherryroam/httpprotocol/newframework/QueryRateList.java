/*
 * Queries per-country rates for the mvno, optionally filtered by iso2 or country name, paged with
 * page 1 and 1000 per page by default. Before the body is set, the hook upper-cases iso2. This
 * class overrides no checkBeforeRequest, and loginCustomerId starts empty rather than holding the
 * user id. The reply's data holds string page counters and a list of RateVo.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

import java.util.List;

public abstract class QueryRateList extends UkelinkBaseProtocol<QueryRateList.InParameter, QueryRateList.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {
        /**
         * Starts as an empty string, unlike most requests here, which fill it from getUserId at
         * construction.
         */
        public String loginCustomerId = "";
        public String mvnoCode = getMvno_code();
        //RateVo 中的iso2
        public String iso2 = "";
        //RateVo 中的country
        public String country = "";
        //页码
        public int currentPage = 1;
        //每一页的条目数量
        public int perPageCount = 1000;
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        public static class RateVo {
            public String country;
            /**
             * price is a primitive double, so a rate with no price set reads 0.0.
             */
            public double price;
            public String iso2;
            public String mvnoId;
            public String remark;
            public long createTime;


            @Override
            public String toString() {
                return "RateVo{" +
                        "country='" + country + '\'' +
                        ", price=" + price +
                        ", iso2='" + iso2 + '\'' +
                        ", mvnoId='" + mvnoId + '\'' +
                        ", remark='" + remark + '\'' +
                        ", createTime=" + createTime +
                        '}';
            }
        }

        public static class DataObj {

            /**
             * Paging counters are strings here, unlike the int counters in most replies in this
             * package.
             */
            public String perPageCount;
            public String currentPage;
            public String totalCount;
            public String totalPageCount;

            public List<RateVo> dataList;

            @Override
            public String toString() {
                return "DataObj{" +
                        "perPageCount='" + perPageCount + '\'' +
                        ", currentPage='" + currentPage + '\'' +
                        ", totalCount='" + totalCount + '\'' +
                        ", totalPageCount='" + totalPageCount + '\'' +
                        ", dataList=" + dataList +
                        '}';
            }
        }
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParam) {
        // Runs the inherited hook first, then upper-cases iso2, so "cn" becomes "CN". If iso2 was
        // set to null, toUpperCase throws NullPointerException.
        super.doBeforeSetBodyContent(inParam);
        inParam.iso2 = inParam.iso2.toUpperCase();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/QueryRateList";
    }
}
