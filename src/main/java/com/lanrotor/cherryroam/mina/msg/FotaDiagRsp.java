/*
 * Serves as the base type for diagnosis replies and picks the subtype for a diagnosis item code.
 * getFactory maps each pair of codes to one subtype, then keeps the result only if the item passes
 * isMainboard or isSecondIMEI. The data, time and item fields are filled only through the setters.
 */
package com.lanrotor.cherryroam.mina.msg;

public class FotaDiagRsp {

	private String data;
	private long time;
	private int item;

	protected FotaDiagRsp() {
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public static final boolean isMainboard(int item) {
		return 4001 == item
				|| 4003 == item
				|| 4005 == item
				|| 4007 == item
				|| 4009 == item;
	}

	public static final boolean isSecondIMEI(int item) {
		return 4504 == item;
	}

	/**
	 * Builds the response for a diagnosis item; only mainboard items and the
	 * second IMEI yield a response, all others give null.
	 */
	public static FotaDiagRsp getFactory(int item, String data) {
		FotaDiagRsp rsp;
		switch (item) {
		case 4001:
		case 4002: {
			rsp = new FotaDiagLocationRsp(data);
			break;
		}
		case 4003:
		case 4004: {
			rsp = new FotaDiagDeviceRsp(data);
			break;
		}
		case 4005:
		case 4006: {
			rsp = new FotaDiagServiceRsp(data);
			break;
		}
		case 4007:
		case 4008: {
			rsp = new FotaDiagNetworkRsp(data);
			break;
		}
		case 4504: {
			rsp = new FotaDiagIMEIRsp(data);
			break;
		}
		default:
			rsp = new FotaDiagRsp();
			break;
		}
		// Item 4002 builds a location reply and then returns null, because isMainboard accepts
		// only 4001, 4003, 4005, 4007 and 4009. Item 4009 reaches the default branch but passes
		// isMainboard, so it returns a bare FotaDiagRsp.
		return isMainboard(item) || isSecondIMEI(item) ? rsp : null;
	}

}
