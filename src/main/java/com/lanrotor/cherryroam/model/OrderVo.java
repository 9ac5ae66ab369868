/*
 * Plain record of one payment order with public fields. The amount is a double and createTime is a
 * string. orderItems and deliveryInfo hold raw JSON text that is never parsed here.
 */
package com.lanrotor.cherryroam.model;

public class OrderVo {
   public String orderSN;       //商户订单号
   public double amount;     //交易金额
   public String currencyType; //交易币种
   public String status;     //交易状态
   public String payMethod;    //支付方式
   public String channelType; //渠道类型
   public String orderType;   //订单类型
   public String createTime;   //支付时间
   public String orderItems;   //订单明细，json结构
   public String deliveryInfo; //物流寄送信息，json结构

    /**
     * Prints every field, with the JSON strings copied verbatim inside quotes, so the output can
     * be long.
     */
    @Override
    public String toString() {
        return "OrderVo{" +
                "orderSN='" + orderSN + '\'' +
                ", amount=" + amount +
                ", currencyType='" + currencyType + '\'' +
                ", status='" + status + '\'' +
                ", payMethod='" + payMethod + '\'' +
                ", channelType='" + channelType + '\'' +
                ", orderType='" + orderType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", orderItems='" + orderItems + '\'' +
                ", deliveryInfo='" + deliveryInfo + '\'' +
                '}';
    }
}
