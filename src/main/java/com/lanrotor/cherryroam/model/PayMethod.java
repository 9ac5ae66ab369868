/*
 * String codes for payment methods; WECHAT holds "WEIXIN" and BALANCE holds "ACCOUNT_AMOUNT", so
 * comparisons go by value.
 */
package com.lanrotor.cherryroam.model;

/**
 * 支付方式
 *
 * 类型：WEIXIN=微信，ALIPAY=支付宝,UNIONPAY=银联，PAYPAL=paypal，ACCOUNT_AMOUNT=余额支付，CASH=现金支付，POS=pos机支付
 *
 */
public interface PayMethod {
	String WECHAT = "WEIXIN";
	String ALIPAY = "ALIPAY";
	String UNIONPAY = "UNIONPAY";
	String PAYPAL = "PAYPAL";
	String BALANCE = "ACCOUNT_AMOUNT";
	String CASH = "CASH";
	String POS = "POS";
}
