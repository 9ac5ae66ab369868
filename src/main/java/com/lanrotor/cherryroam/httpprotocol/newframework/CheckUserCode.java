/*
 * Describes the noauth CheckUserCode call: its path suffix and request fields, with a reply that
 * adds nothing to the common out-parameter fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

@Deprecated
public abstract class CheckUserCode extends UkelinkBaseProtocol<CheckUserCode.InParameter, CheckUserCode.OutParameter> {


    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/CheckUserCode";
    }

    public static class OutParameter extends UkelinkCommOutParam {

    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * langType and mvnoCode are read from inherited getters once, when the parameter object is
         * created; the other fields start empty for the caller to fill.
         */
        public String langType = getLangType();
        public String mvnoCode = getMvno_code();
        public String registerType = "";//BY_EMAIL
        public String userCode = ""; //邮箱
        public String countryCode = ""; //电话号码区域码

    }
}
