/*
 * Sends the user's choice of whether to pay from balance. The pre-request check is handed wholly
 * to checkToken, and the caller sets basePayFlag directly on InParameter.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 类UpdateBasePayFlag的实现描述：修改用户 是否使用余额付款 接口参数：
 */
public abstract class UpdateBasePayFlag extends UkelinkBaseProtocol<UpdateBasePayFlag.InParameter, UpdateBasePayFlag.OutParameter> {


    @Override
    public boolean checkBeforeRequest(OkHttpRequest request) {
        // The passed request is not inspected; the outcome is whatever checkToken returns.
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/UpdateBasePayFlag";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        /**
         * It has no initializer, so an unset flag is sent as Java's default false.
         */
        public boolean basePayFlag;
        public String langType = UpdateBasePayFlag.getLangType();
    }

    public static class OutParameter extends UkelinkCommOutParam {

        public Object data;

    }

}
