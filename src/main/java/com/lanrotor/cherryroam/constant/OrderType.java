/*
 * Order kind strings; fields in an interface are implicitly public static final.
 */
package com.lanrotor.cherryroam.constant;

public interface OrderType {
	/**购买套餐**/
    String BUY_PKG = "BUYPKG";
    /**充值**/
    String TOPUP = "TOPUP";
}
