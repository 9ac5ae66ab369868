/*
 * Deprecated request for an SMS verification code on the partner path. It overrides only
 * getInterUrl and adds no request hooks, so the InParameter fields are sent as the caller leaves
 * them. The response DataObj can carry a randomKey and expireTime.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * <p>
 * 获取短信验证码 (这里只含有短信方式)
 * @desc 该类已废弃
 *
 * @{name bp_action_name}GetVerificationCodeBySMS
 */
@Deprecated
public abstract class SMSVerificationSMSProtocol extends UkelinkBaseProtocol<SMSVerificationSMSProtocol.InParameter,
        SMSVerificationSMSProtocol.OutParameter> {

    /**
     * @return 获取短信验证码地址
     */
    @Override
    public String getInterUrl() {
        // Partner path, like the other deprecated requests here, RegisterUserProt and
        // SendActivationMailProtocol.
        return "/bss/partner/GetVerificationCodeBySMS";
    }


    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {

        /**
         * 语言
         */
        public String langType = getLangType();

        /**
         * 手机号码 (无国家码)
         * 若为注册或重置密码，则不需国家码和手机号码。
         * 若为修改手机号流程，则原来的手机号需要上送国家码+手机号
         */
        public String phone = "";

        /**
         * [客户端没用]
         * 国家码
         * (注册或重置密码)需要上送，已注册用户可不上送(采用选中的国家码进行上送)，但是修改手机号不用上送
         */
        public String nationNum = "";

        /**
         * [客户端没用]
         * 短信模板标识
         */
        public String msgTemplateCode = "MSG_TEMPLATE_CODE";
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Both values arrive as strings, and nothing in this class reads them.
         */
        public static class DataObj {
            /**
             * [客户端没用]
             * 随机码
             * 重置密码时，验证码验证成功，弹窗输入新密码时，需要使用该参数
             * 注册和修改手机号、edm则此参数为空
             * 在验证验证码时需要上送此参数
             */
            public String randomKey;

            /**
             * [客户端没用]
             * 失效时间,发送验证码到输入完成的时间
             */
            public String expireTime;
        }
    }
}
