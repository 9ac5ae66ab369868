/*
 * Asks the no-auth endpoint to email a password-reset link. It sends the language, the account as
 * userCode, its country code, its register type and the current user id. No hooks are overridden,
 * so userCode, countryCode and registerType go out as the caller sets them, and the defaults are
 * empty strings. The response has an empty DataObj, and its toString adds the inherited result
 * fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * <p>
 * 无授权用户发送重置密码邮件
 *
 * @{name bp_action_name}SendResetPasswordMail
 */
public abstract class SendResetPasswordMail extends UkelinkBaseProtocol<SendResetPasswordMail.InParameter, SendResetPasswordMail.OutParameter> {

    /**
     * @return 发送重置密码邮件url地址
     */
    @Override
    public String getInterUrl() {
        // The path is under no-auth, and this class defines no token check.
        return "/bss/app/noauth/SendResetPasswordMail";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {
        /**
         * [上送字段]
         * 语言
         */
        public String langType = getLangType();
        /**
         * [上送字段]
         * 用户标识 可以为手机/edm
         * 如果是手机号 需要加国家码+手机号
         */
        public String userCode = "";
        /**
         * 登录用户id
         */
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        /**
         * [上送字段]
         * 国家区号
         * 如：邮箱地址则传：000
         * 如果是手机号，则传手机号对应的国家码，格式如：86
         */
        public String countryCode = "";
        /**
         * [上送字段]
         * 账号类型
         * PHONE：手机号
         * EMAIL：邮箱地址
         */
        public String registerType = "";

        /**
         * Prints all five request fields, including the account type and country code used to find
         * the user.
         */
        @Override
        public String toString() {
            return "InParameter{" +
                    "langType='" + langType + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", loginCustomerId='" + loginCustomerId + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", registerType='" + registerType + '\'' +
                    '}';
        }
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Has no fields. The outcome is in the inherited result fields that toString appends.
         */
        public static class DataObj {
        }

        @Override
        public String toString() {
            // super.toString() adds the common result fields after the data part.
            return "OutParameter{" +
                    "data=" + data +
                    "}" + super.toString();
        }
    }

}
