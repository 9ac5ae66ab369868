/*
 * Deprecated query for the user's order list, built around one order number. The constructor
 * stores that number, and doBeforeSetBodyContent writes it into the request. All paging and time
 * fields are strings that default to empty, and the reply's counters are strings too. The token
 * check runs before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.OrderVo;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

/**
 * Android客户端 - 查询订单列表
 */
@Deprecated
public abstract class QueryOrderList extends UkelinkBaseProtocol<QueryOrderList.InParameter, QueryOrderList.OutParameter> {

    @Override
    public void doBeforeSetBodyContent(InParameter inParam) {
        // Replaces the empty-string default with the stored order number, including null if null
        // was passed to the constructor.
        inParam.orderSN = orderSN;
    }

    private String orderSN;

    /**
     * The only constructor, so every instance carries an order number, possibly null or empty.
     */
    public QueryOrderList(String orderSN) {
        this.orderSN = orderSN;
    }

    public static class InParameter extends UkelinkCommInParam {
        //登录 Id
        public String loginCustomerId = getUserId();
        //用户 Id
        public String customerId = getUserId();
        //语言类型
        public String langType = getLangType();
        //开始时间
        public String bgTime = "";
        //结束时间
        public String endTime = "";
        //分页页码
        public String currentPage = "";
        //分页的每页的总数目
        public String perPageCount = "";
        //订单号
        public String orderSN = "";
        //客户 Code
        public String customerName = getUserCode();
        //订单状态 SUCCESS：成功；FAILURE：失败；ALL：全部
        public String orderStatus = "";
        //支付方式 CREDITCARD：信用卡；DEBITCARD：借记卡
        public String payMethod = "";

    }

    public static class OutParameter extends UkelinkCommOutParam {

        public DataObj data;


        public static class DataObj

        {
            /**
             * The counters are strings. Integer.parseInt throws NumberFormatException on an empty
             * or null value, so check before doing arithmetic.
             */
            public String perPageCount;
            public String currentPage;
            public String totalCount;
            public String totalPageCount;

            public List<OrderVo> dataList;
        }

    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/order/QueryOrderList";
    }
}
