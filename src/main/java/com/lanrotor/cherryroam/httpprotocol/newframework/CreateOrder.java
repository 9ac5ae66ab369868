/*
 * Describes the CreateOrder call: request fields prefilled from the current user and default order
 * settings, and a reply whose data field holds an OrderVo.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.OrderItemVo;
import com.lanrotor.cherryroam.model.OrderVo;

import java.util.ArrayList;
import java.util.List;

public abstract class CreateOrder extends UkelinkBaseProtocol<CreateOrder.InParameter, CreateOrder.OutParameter> {


    public String getInterUrl() {
        return "/bss/app/order/CreateOrder";
    }

    public static class OutParameter extends UkelinkCommOutParam {
       public OrderVo data;

        /**
         * Keeps the parent's label and prints data straight after resultDesc with no comma, for
         * example resultDesc='ok'data=null}.
         */
        @Override
        public String toString() {
            return "UkelinkCommOutParam{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' + "data=" + data +
                    '}';
        }
    }

    public static class InParameter extends UkelinkCommInParam {
        /**
         * User id, channel type and userCode are captured when the object is constructed, so later
         * changes to those getters' values are not picked up.
         */
        public String loginCustomerId = getUserId() ;
        public String channelType = getChannelType();
        public String orderType = "BUYPKG"; //BUYPKG
        /**
         * Starts empty; order items must be added before sending.
         */
        public List<OrderItemVo> goodsList = new ArrayList<>() ;
        public String orderMark = "";//订单备注
        public String currencyType = "EUR";//支付币种 EUR、CNY、USD
        public String payMethod = "PAYPAL";//支付方式 ALIPAY、PAYPAL
        public String userCode= getUserCode();
    }
}
