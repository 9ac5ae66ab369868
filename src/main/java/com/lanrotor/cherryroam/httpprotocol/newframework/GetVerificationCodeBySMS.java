/*
 * Describes the noauth GetVerificationCodeBySMS call. The request holds phone, nation number and
 * template code, and the reply data returns expireTime and randomKey. Both parameter classes
 * override toString for readable output.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

public abstract class GetVerificationCodeBySMS extends UkelinkBaseProtocol<GetVerificationCodeBySMS.InParameter, GetVerificationCodeBySMS.OutParameter> {

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/GetVerificationCodeBySMS";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        /**
         * Prints data first and then appends the parent's text, for example
         * OutParameter{data=DataObj{expireTime='x', randomKey='y'}} followed by super.toString().
         */
        @Override
        public String toString() {
            return "OutParameter{" +
                    "data=" + data +
                    "}" + super.toString();
        }

        public static class DataObj {
            public String expireTime;
            public String randomKey;

            @Override
            public String toString() {
                return "DataObj{" +
                        "expireTime='" + expireTime + '\'' +
                        ", randomKey='" + randomKey + '\'' +
                        '}';
            }
        }
    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * loginCustomerId starts empty rather than from getUserId; phone and nationNum must be set
         * by the caller.
         */
        public String loginCustomerId = "";
        public String langType = getLangType();
        public String phone = "";
        public String nationNum = "";
        public String mvnoCode = getMvno_code();
        public String businessType = "0";
        public String msgTemplateCode = "MSG_TEMPLATE_CODE";

        /**
         * Lists every field except mvnoCode.
         */
        @Override
        public String toString() {
            return "InParameter{" +
                    "loginCustomerId='" + loginCustomerId + '\'' +
                    ", langType='" + langType + '\'' +
                    ", phone='" + phone + '\'' +
                    ", nationNum='" + nationNum + '\'' +
                    ", businessType='" + businessType + '\'' +
                    ", msgTemplateCode='" + msgTemplateCode + '\'' +
                    '}';
        }
    }
}
