/*
 * Currency code constants shared by the pay classes that implement this interface.
 */
package com.lanrotor.cherryroam.activity.pay;

public interface CurrencyType {
    public static final String currency_EUR="EUR";
    public static final String currency_RMB="CNY";
}
