/*
 * Describes the DoPayByBalance call. The request carries the user, the MVNO code and an order
 * serial, and the reply's data object has no fields of its own.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

public abstract class DoPayByBalance extends UkelinkBaseProtocol<DoPayByBalance.InParameter, DoPayByBalance.OutParameter> {
    @Override
    public String getInterUrl() {
        return "/bss/app/order/DoPayByBalance";
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public DataObj data;

        /**
         * Prints data directly after resultDesc without a separator, in the same format as the
         * other order replies.
         */
        @Override
        public String toString() {
            return "UkelinkCommOutParam{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' + "data=" + data +
                    '}';
        }

        public static class DataObj {
        }
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = getUserId();
        public String mvnoCode = getMvno_code();
        /**
         * orderSN and orderDesc default to empty strings for the caller to fill.
         */
        public String orderSN = "";
        public String orderDesc = "";
    }
}
