/*
 * One exchange rate from an origin currency to a target currency. The fields are package-private,
 * so EchangeRateData can overwrite rate in place.
 */
package com.lanrotor.cherryroam.model;

/**
 * 汇率结构
 */
public class EchangeRate {
    String origin;
    String target;
    double rate;
    public EchangeRate(String origin,String target,double rate){
        this.origin = origin;
        this.target = target;
        this.rate = rate;
    }
}
