/*
 * Moves one of the user's orders to the top of the list by sending its relationId with the current
 * login user id. checkBeforeRequest defers to checkToken, and the response carries only the common
 * result fields, with an empty DataObj.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * <p>
 * 订单置顶排序使用
 *
 * @{name bp_action_name}TopPackageInst
 */
public abstract class TopPackageInst extends UkelinkBaseProtocol<TopPackageInst.InParameter,
        TopPackageInst.OutParameter> {

    /**
     * @return 订单置顶url地址
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/orderRelation/TopPackageInst";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {

        /**
         * Read from UkelinkBaseProtocol.getUserId() when the InParameter is constructed.
         * relationId has no default and must be set by the caller, or it is sent as null.
         */
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        /**
         * 订单置顶排序使用
         */
        public String relationId;
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Empty. The caller judges success from the inherited result fields.
         */
        public static class DataObj {

        }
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
