/*
 * Logs a user in with a phone number or email and a password through the no-auth login endpoint,
 * and on success records the session in the shared UserInfoData. The constructor keeps the raw
 * inputs. doBeforeSetBodyContent hashes the password and builds userCode from them.
 * doBeforeResponse calls savaLoginData only when resultCode is exactly "00000000". savaLoginData
 * reads userCode back from getInParam(), so it relies on the body hook having run for the same
 * request. mType must be "PHONE" or "EMAIL" for the account fields to be filled.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.MD5Util;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

public abstract class QuickUserLogin extends
        UkelinkBaseProtocol<QuickUserLogin.InParameter, QuickUserLogin.OutParameter> {

    //上送密码的明文
    private String mPassword;
    /**
     * The country code is joined to the account only when mType is "PHONE". For "EMAIL" it is not
     * used.
     */
    private String mCountryCode;
    private String mAccount;
    //账号类型  手机/ 邮箱
    private String mType;
    //登录成功 是否缓存密码
    private boolean mIsSavaPassword;

    /**
     * @param mPassword 上送密码的明文
     */
    public QuickUserLogin(String mPassword, String mCountryCode, String mAccount, String mType, boolean mIsSavaPassword) {
        // The constructor only stores values. Nothing is checked or sent until the base protocol
        // calls the hooks.
        this.mPassword = mPassword;
        this.mCountryCode = mCountryCode;
        this.mAccount = mAccount;
        this.mType = mType;
        this.mIsSavaPassword = mIsSavaPassword;
    }

    /**
     * @return 用户登录url地址
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/QuickUserLogin";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParamStreamNo {
        /**
         * clientId and clientSecret, like channelType and mvnoCode, come from base-class getters
         * when the InParameter is constructed.
         */
        public String clientId = getClientId();
        public String clientSecret = getClientSecret();
        /**
         * [上送字段]
         * 用户标识
         * 手机号需要加国家区号，格式：国家区号+手机号
         */
        public String userCode;
        /**
         * [上送字段]
         * 登录类型
         * 密码登录 传:PWD
         */
        public String loginType = "PWD";
        //上送的密码是密文 需要md5转换
        public String password;
        /**
         * [上送字段]
         * 渠道类型
         */
        public String channelType = getChannelType();
        /**
         * [上送字段]
         * 套餐标识
         */
        public String mvnoCode = getMvno_code();

        @Override
        public String toString() {
            return "InParameter{" +
                    "clientId='" + clientId + '\'' +
                    ", clientSecret='" + clientSecret + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", loginType='" + loginType + '\'' +
                    ", password='" + password + '\'' +
                    ", channelType='" + channelType + '\'' +
                    ", mvnoCode='" + mvnoCode + '\'' +
                    ", streamNo='" + streamNo + '\'' +
                    '}';
        }
    }

    /**
     * 出参
     */
    public static class OutParameter {
        /**
         * This response type does not extend UkelinkCommOutParam. It declares its own streamNo,
         * resultCode and resultDesc next to the login results.
         */
        public String streamNo;

        public String resultCode;

        public String resultDesc;
        //用户id
        public String userId;
        //token
        public String accessToken;
        public String enterpriseRemark;
        //套餐标识
        public String mvnoCode;
        //账号币种类型
        public String currencyType;

        @Override
        public String toString() {
            return "OutParameter{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", userId='" + userId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", enterpriseRemark='" + enterpriseRemark + '\'' +
                    ", mvnoCode='" + mvnoCode + '\'' +
                    ", currencyType='" + currencyType + '\'' +
                    '}';
        }
    }

    /**
     * 需要在doBeforeSetBodyContent方法中设置请求参数
     *
     * @param inParameter 入参
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // 密码加密
        inParameter.password = MD5Util.GetMD5Code(mPassword);
        // 账号 (手机号需要加国家区号)
        if ("PHONE".equals(mType)) {
            // For a phone login, the country code is placed right before the number, for example
            // "86" + "12345" gives "8612345". An email goes out as typed. Any other mType leaves
            // userCode null. This override sets the fields itself and does not call the superclass
            // hook.
            inParameter.userCode = mCountryCode + mAccount;
        } else if ("EMAIL".equals(mType)) {
            inParameter.userCode = mAccount;
        }
    }

    /**
     * 需要在doBeforeResponse方法里面设置返回的业务处理
     *
     * @param outParameter 出参
     */
    @Override
    public void doBeforeResponse(OutParameter outParameter) {
        // The base handling runs on every response. Only afterwards is the result code checked.
        super.doBeforeResponse(outParameter);
        //00000000成功
        if ("00000000".equals(outParameter.resultCode)) {
            // Any other result code, including a null one, leaves the stored login state as it
            // was.
            savaLoginData(outParameter);
        }
    }

    /**
     * 登录成功，保存用户数据
     */
    private void savaLoginData(OutParameter outParameter) {
        // Writes the login result into the shared user info. The user id and token come from the
        // response. The user code comes from the request built earlier, so the stored code matches
        // what was sent, for example "8612345" for a phone login.
        String userId = outParameter.userId;
        String accessToken = outParameter.accessToken;
        String userCode = getInParam().userCode;
        //取出单例中的用户信息类，进行设值
        UserInfoData mUserInfo = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
        mUserInfo.setUserId(userId);
        mUserInfo.setAccess_token(accessToken);
        mUserInfo.setUser_code(userCode);

        // The flag is written only when absent, so a value already stored, true or false, survives
        // later logins.
        if (!SharedPreferencesUtils.contains("HIDE_SAVE_TRAFFIC_TIPS")) {
            SharedPreferencesUtils.putBoolean("HIDE_SAVE_TRAFFIC_TIPS", true);
        }
        // Set to true on every successful login, whatever it held before.
        SharedPreferencesUtils.putBoolean("IS_GUIDE_PROCESSED", true);
        // Only "PHONE" and "EMAIL" update the account fields. Any other type leaves the
        // mobile/email data and the isLoginFromMobile flag unchanged.
        if ("PHONE".equals(mType)) {
            mUserInfo.setMobileNum(mAccount);
            mUserInfo.setMobileCountryCode(mCountryCode);
            mUserInfo.setIsLoginFromMobile(true);
            mUserInfo.setMobile_password(mPassword);
        } else if ("EMAIL".equals(mType)) {
            mUserInfo.setEmailAddress(mAccount);
            mUserInfo.setIsLoginFromMobile(false);
            mUserInfo.setEmail_password(mPassword);
        }
        // The save-password choice, the login status, the currency and the mvnoCode are set for
        // every successful login, whatever the account type.
        mUserInfo.setSavePwd(mIsSavaPassword);
        mUserInfo.setLoginStatu(true);
        //币种
        mUserInfo.setCurrencyType(outParameter.currencyType);

        //更新用户套餐信息
        mUserInfo.getUserDetail().mvnoCode = outParameter.mvnoCode;
    }
}
