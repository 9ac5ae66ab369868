/*
 * Asks the server for details of the goods the current user is using now. It sends the login user
 * id, the user code, the language and an optional iso2 that is upper-cased just before the body is
 * built. checkBeforeRequest defers to the base checkToken, and the response payload is a single
 * CustSaleInstVo.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.CustSaleInstVo;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * <p>
 * 查询当前用户在使用的商品的详情
 *
 * @{name bp_action_name}QueryUsingGoodsInfo
 */
public abstract class QueryUsingGoodsInfo extends UkelinkBaseProtocol<QueryUsingGoodsInfo.InParameter, QueryUsingGoodsInfo.OutParameter> {

    /**
     * @return 查询在使用商品详情url地址
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/orderRelation/QueryUsingGoodsInfo";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {
        /**
         * Like userCode below, it is read from UkelinkBaseProtocol when the InParameter is
         * constructed, not when the request is sent.
         */
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        /**
         * 语言
         */
        public String langType = getLangType();

        /**
         * 上送iso2，默认传空
         */
        public String iso2 = "";

        /**
         * 客户唯一标识
         */
        public String userCode = UkelinkBaseProtocol.getUserCode();
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public CustSaleInstVo data;
    }

    /**
     * 参数组装
     *
     * @param inParameter 入参
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // The base hook runs first. Then iso2 is upper-cased, so "jp" goes out as "JP". A null
        // iso2 throws here.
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
        // Returns checkToken's result unchanged, so the base class decides whether the request
        // goes out.
        return checkToken();
    }
}
