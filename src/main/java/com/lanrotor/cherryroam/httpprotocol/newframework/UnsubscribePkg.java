/*
 * Sends an unsubscribe request for an order relation. There is no constructor or body hook, so
 * callers must set relationId and relationType on InParameter themselves, otherwise both go out as
 * empty strings.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * 类UnsubscribePkg的实现描述：取消订阅
 */
public abstract class UnsubscribePkg extends UkelinkBaseProtocol<UnsubscribePkg.InParameter, UnsubscribePkg.OutParameter> {

    //1-流量套餐  2-XSP 产品
    public static final String RELATIONTYPE_LLTC = "1";//流量套餐
    public static final String RELATIONTYPE_XSP = "2";

    @Override
    public String getInterUrl() {
        return "/bss/app/orderRelation/UnsubscribePkg";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String langType = UnsubscribePkg.getLangType();
        public String userCode = UkelinkBaseProtocol.getUserCode();
        public String relationId = "";
        /**
         * Expected to hold one of the RELATIONTYPE constants above, "1" or "2"; nothing here
         * checks the value.
         */
        public String relationType = "";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public Object data;

    }

}
