/*
 * Updates the profile from a UserDetail given to the constructor. The body hook copies its fields
 * into InParameter, blanking whichever of phone or email matches the registration type. The
 * pre-request check is delegated to checkToken, and the response data type UserVo declares no
 * fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.UserDetail;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 类UpdateUserInfo的实现描述：更新用户信息
 */
public abstract class UpdateUserInfo extends UkelinkBaseProtocol<UpdateUserInfo.InParameter, UpdateUserInfo.OutParameter> {

    /**
     * It is read only when the body hook runs, so changes made to this UserDetail after
     * construction are still sent.
     */
    private UserDetail mUserDetail;

    public UpdateUserInfo(UserDetail userDetail) {
        mUserDetail = userDetail;
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest request) {
        return checkToken();
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // 注册方式对应的字段不随请求发送
        inParameter.phone = mUserDetail.registerType.equals("PHONE") ? "" : mUserDetail.phone;
        inParameter.email = mUserDetail.registerType.equals("EMAIL") ? "" : mUserDetail.email;
        inParameter.nickname = mUserDetail.nickname;
        inParameter.firstname = mUserDetail.firstname;
        inParameter.lastname = mUserDetail.lastname;
        inParameter.countryCode = mUserDetail.countryCode;
        inParameter.identification = mUserDetail.identification;
        inParameter.identificationType = mUserDetail.identificationType;
        inParameter.gender = mUserDetail.gender;
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/UpdateUserInfo";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String phone = "";
        public String email = "";
        public String nickname = "";
        public String firstname = "";
        public String lastname = "";
        public String countryCode = "";
        public String identification = "";
        public String identificationType = "";
        public String gender = "";
        /**
         * The hook never sets registerCountry, so it stays empty unless a caller assigns it.
         */
        public String registerCountry = "";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public UserVo data;

        public static class UserVo {

        }
    }

}
