/*
 * Serializable recharge option with an id and two double amounts, the recharge and the handsel
 * money, stored and read directly with no checks or derived totals.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;

public class RechargeItem implements Serializable{
	
	private int itemid;
	private double rechargeamount;
	private double handselmoney;
	
	public double getHandselmoney() {
		return handselmoney;
	}
	public int getItemid() {
		return itemid;
	}
	public double getRechargeamount() {
		return rechargeamount;
	}
	
	public void setHandselmoney(double handselmoney) {
		this.handselmoney = handselmoney;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public void setRechargeamount(double rechargeamount) {
		this.rechargeamount = rechargeamount;
	}
}
