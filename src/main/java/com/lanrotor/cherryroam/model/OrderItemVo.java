/*
 * One order line with a goods id, a quantity that starts at 1, and two times.
 */
package com.lanrotor.cherryroam.model;

public class OrderItemVo {
    public String goodsId = "";
    public int quanity = 1;
    public long effectiveTime;
    public long expireTime;
}
