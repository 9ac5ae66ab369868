/*
 * Keeps a network status integer and, on each set, logs it and notifies observers with
 * mark_NetStatusChange, even when the value is unchanged.
 */
package com.lanrotor.cherryroam.model;

import com.lanrotor.cherryroam.util.MLog;

public class NetStatusData extends ObservableData{
	public static final Integer mark_NetStatusChange=1;
	private int statu=0;

	public void setStatu(int type){
		MLog.d("netChange ,statu="+type);
		this.statu=type;
		notifi(mark_NetStatusChange);
	}

	public int getStatu() {
		return statu;
	}
}
