/*
 * Logs the user out by sending the current user id and access token, gated by checkToken before
 * the request. It clears local login information once the response hook runs.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 类UserLogout的实现描述：退出登录
 */
public abstract class UserLogout extends UkelinkBaseProtocol<UserLogout.InParameter, UserLogout.OutParameter> {
    @Override
    public boolean checkBeforeRequest(OkHttpRequest request) {
        return checkToken();
    }

    /**
     * 返回响应数据后清除本地登录信息
     */
    @Override
    public void doBeforeResponse(OutParameter outParameter) {
        super.doBeforeResponse(outParameter);
        // Runs after the base hook and does not look at outParameter, so clearing happens whatever
        // resultCode the server returned.
        cleanLoginInfo();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/UserLogout";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String accessToken = UkelinkBaseProtocol.getAccessToken();
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public Object data;

    }

}
