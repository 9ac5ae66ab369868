/*
 * Describes the userLogout call as a concrete protocol that fills its parameters from
 * SharedPreferencesUtils and ignores both the reply and network errors.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.constant.KeyContants;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 登出
 */
@Deprecated
public class LogoutProtocol extends UkelinkBaseProtocol<LogoutProtocol.InParameter, LogoutProtocol.OutParameter> {

    @Override
    public void doBeforeSetBodyContent(InParameter parameter) {
        // Reads the stored access token and user id each time this hook runs, so the request
        // carries the values saved at that moment.
        parameter.accessToken = SharedPreferencesUtils.getString(KeyContants.KEY_WEB_COOKIES_AccToken);
        parameter.loginCustomerId = SharedPreferencesUtils.getString(KeyContants.KEY_USERID);

    }

    @Override
    public String getInterUrl() {
        return "/bss/customer/userLogout";
    }


    /**
     * Empty, so a logout response is received but not used.
     */
    @Override
    public void uOnResponse(OutParameter response) {

    }

    /**
     * Empty, so network failures produce no reaction.
     */
    @Override
    public void uOnNetError(Call call, Exception e) {

    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        public static class DataObj {
            public String customerId;
        }

    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * Both fields stay null until doBeforeSetBodyContent fills them.
         */
        public String accessToken;
        public String loginCustomerId;

    }
}
