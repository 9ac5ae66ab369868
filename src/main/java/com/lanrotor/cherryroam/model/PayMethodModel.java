/*
 * Pairs a payment method and a currency with two int identifiers, all set by the constructor but
 * public and writable.
 */
package com.lanrotor.cherryroam.model;

/**
 * 支付方式数据模型
 */
 public class PayMethodModel {
    public String payMethod;
    public String currencyType;
    public int imageId;
    public int textId;

    public PayMethodModel(String payMethod, String currencyType , int imageId, int textId) {
        this.payMethod = payMethod;
        this.currencyType = currencyType;
        this.imageId = imageId;
        this.textId = textId;
    }
}
