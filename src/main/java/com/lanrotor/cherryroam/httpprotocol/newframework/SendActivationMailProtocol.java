/*
 * Deprecated partner-path version of the activation-mail request. It has the same fields as
 * SendActivationMail, minus the toString override. It sets no hooks, so the caller fills userCode
 * before sending.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * 发送激活账号邮件
 * @desc 该类已废弃
 */
@Deprecated
public abstract class SendActivationMailProtocol extends UkelinkBaseProtocol<SendActivationMailProtocol.InParameter,
        SendActivationMailProtocol.OutParameter> {

    /**
     * @return 请求url地址
     */
    @Override
    public String getInterUrl() {
        // This differs from SendActivationMail only in the partner path used here.
        return "/bss/partner/SendActivationMail";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {

        //国际化
        public String langType = getLangType();
        /**
         * 登录用户id
         */
        public String loginCustomerId = "";
        //注册账号
        public String userCode;
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Documented as empty for this endpoint. Only the common result fields carry the outcome.
         */
        public class DataObj {
            /**
             * 随机码
             * 该接口返回为空
             */
            public String randomKey;

            /**
             * 失效时间,发送请求到输入完成的时间差，单位毫秒
             * 该接口返回为空
             */
            public String expireTime;
        }

    }
}
