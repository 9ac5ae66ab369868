/*
 * Registers a new account with a phone number or email through the no-auth register endpoint. The
 * constructor stores the account, password, type, SMS code, country code and registration country.
 * doBeforeSetBodyContent copies them into the request, hashing the password with MD5Util on the
 * way. The response's DataObj carries the new customerId. Nothing here stores it, so the caller
 * handles the result.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.util.MD5Util;

public abstract class RegisterUser extends UkelinkBaseProtocol<RegisterUser.InParameter, RegisterUser.OutParameter> {
    //账号
    private String mAccount;
    //密码  需要加密
    private String mPassword;
    //账号类型
    private String mType;
    //验证码
    private String mSmsCode;
    //国家区号
    private String mCountryCode;
    //账号注册的地区
    private String mRegisterCountry;

    /**
     * @param mAccount        账号
     * @param mPassword       密码  需要加密
     * @param mType           账号类型
     * @param mSmsCode        验证码
     * @param mCountryCode    国家区号
     * @param mRegisterCountry 账号注册地区
     */
    public RegisterUser(String mAccount, String mPassword, String mType, String mSmsCode, String mCountryCode, String mRegisterCountry) {
        // The stored values are used only by doBeforeSetBodyContent. Changing the matching
        // InParameter fields before that hook runs has no effect, because the hook overwrites
        // them.
        this.mAccount = mAccount;
        this.mPassword = mPassword;
        this.mType = mType;
        this.mSmsCode = mSmsCode;
        this.mCountryCode = mCountryCode;
        this.mRegisterCountry = mRegisterCountry;
    }

    /**
     * 账号注册接口地址
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/RegisterUser";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {

        /**
         * 渠道类型
         */
        public String channelType = getChannelType();

        /**
         * 语言
         */
        public String langType = getLangType();

        /**
         * 国家码
         */
        public String countryCode = "";
        /**
         * 注册用户唯一标识
         * 格式：国家码+手机号;  邮箱
         */
        public String userCode = "";

        /**
         * 密码
         */
        public String password = "";

        /**
         * 验证码
         */
        public String msgCode = "";

        /**
         * 注册类型
         * [PHONE:手机号 EMAIL:邮箱]
         */
        public String registerType = "";

        /**
         * 套餐标识
         */
        public String mvnoCode = getMvno_code();

        /**
         * 登录用户id
         */
        public String loginCustomerId="";

        /**
         * 账号注册的地区
         */
        public String registerCountry = "";

        /**
         * Prints nine of the ten request fields, and mvnoCode is not among them.
         */
        @Override
        public String toString() {
            return "InParameter{" +
                    "channelType='" + channelType + '\'' +
                    ", langType='" + langType + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", password='" + password + '\'' +
                    ", msgCode='" + msgCode + '\'' +
                    ", registerType='" + registerType + '\'' +
                    ", loginCustomerId='" + loginCustomerId + '\'' +
                    ", registerCountry='" + registerCountry + '\'' +
                    '}';
        }
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        /**
         * The customerId of the new account sits under data.
         */
        public DataObj data;

        public static class DataObj {
            //注册成功返回用户id
            public String customerId;
        }

        @Override
        public String toString() {
            // streamNo, resultCode and resultDesc are inherited from UkelinkCommOutParam.
            return "OutParameter{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * 请求前对密码进行加密  及填写账号
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // The hash is computed from the constructor's password each time the hook runs, so the
        // request always carries exactly one hashing.
        inParameter.password = MD5Util.GetMD5Code(mPassword);
        // The account is sent as given, and the country code goes in its own field. Unlike
        // QuickUserLogin, no prefix is joined here, so the caller supplies userCode in the format
        // the server expects.
        inParameter.userCode = mAccount;
        inParameter.countryCode = mCountryCode;
        inParameter.msgCode = mSmsCode;
        // mType is passed through unchanged, so it should already be one of the values the server
        // accepts, such as PHONE or EMAIL.
        inParameter.registerType = mType;
        // Only this register request sends registerCountry. RegisterUserProt has no such field.
        inParameter.registerCountry = mRegisterCountry;
    }
}
