/*
 * Fetches one page of the current user's orders from the order-relation endpoint. It sends the
 * user id both as loginCustomerId and as customerId, plus paging, time-range and status filters.
 * Before the body is built, doBeforeSetBodyContent runs the base hook and then upper-cases iso2.
 * Before sending, checkBeforeRequest defers to checkToken. The three FLAG constants are the
 * allowed values for InParameter.flag, and the default flag asks for orders in every state.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

/**
 * <p>
 * 查询用户订单列表
 */
public abstract class QueryUserOfferList extends UkelinkBaseProtocol<QueryUserOfferList.InParameter,
        QueryUserOfferList.OutParameter> {

    //订单状态为未失效
    public static final String FLAG_VALID = "0";
    //订单状态为失效
    public static final String FLAG_INVALID = "1";
    //查询全部状态的订单列表
    public static final String FLAG_VALID_AND_INVALID = "2";

    /**
     * @return 查询用户订单列表url地址
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/orderRelation/QueryUserOfferList";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {
        /**
         * Both user ids are read from UkelinkBaseProtocol.getUserId() when the InParameter is
         * constructed. To query another account, change customerId afterwards.
         */
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        /**
         * 购买商品的用户customerId
         * 如果是同一账号这里传的值和loginCustomerId相同
         */
        public String customerId = UkelinkBaseProtocol.getUserId();
        /**
         * 分页查询时的当前页
         */
        public int currentPage = 1;
        /**
         * 默认每页1000条数据
         */
        public int perPageCount = 1000;
        /**
         * 语言
         */
        public String langType = getLangType();
        /**
         * 查询订单列表的开始时间 【根据失效时间范围】
         * 开始时间传0时表示全部
         */
        public long bgTime = 0;
        /**
         * 查询订单列表的截止时间 【根据失效时间范围】
         * 截止时间传0时表示全部
         */
        public long endTime = 0;
        /**
         * 过滤条件:1不查询以失效的 2查询全部的 0查询未失效的
         */
        public String flag = FLAG_VALID_AND_INVALID;
        /**
         * 上送iso2，默认传空
         */
        public String iso2 = "";

        /**
         * Sent as given. No method in this class changes goodsType or terminalType.
         */
        public String goodsType = "ALL";

        public String terminalType = "MIFI";

    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Holds one page. dataList has the orders, and the counters describe where that page sits.
         * A caller that wants more than one page compares currentPage with totalPageCount and
         * sends a new request with currentPage raised.
         */
        public static class DataObj {
            /**
             * 列表中的数据
             */
            public List<OrderRelationVo> dataList;

            /**
             * 当前页码
             */
            public int currentPage;

            /**
             * 每页的数据条数
             */
            public int perPageCount;

            /**
             * 页数
             */
            public int totalPageCount;

            /**
             * 数据总条数
             */
            public int totalCount;
        }
    }

    /**
     * 需要在doBeforeSetBodyContent方法中设置请求参数
     *
     * @param inParameter 入参
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // The base hook runs first, then iso2 is upper-cased, for example "cn" becomes "CN" and
        // the default "" stays "". iso2 must not be null here, or toUpperCase throws.
        super.doBeforeSetBodyContent(inParameter);
        /**
         * iso2转大写
         */
        inParameter.iso2 = inParameter.iso2.toUpperCase();
    }

    /**
     * 检测网络请求前先取AccessToken
     * token不为空则直接继续请求
     * token为空则先取token在请求
     * <p>
     * 请求类中实现父类方法checkBeforeRequest(OkHttpRequest okHttpRequest)，
     * 返回checkToken方法的值
     */
    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // Returns checkToken's answer as is, so whether the query is sent depends only on the base
        // class.
        return checkToken();
    }
}
