/*
 * One top-up history entry. It implements OperateType and PayMethod so the type and payMethod
 * values can be compared against their constants without qualification. Only initialAmount is
 * numeric; the time, currency type and name are plain strings.
 */
package com.lanrotor.cherryroam.model;

public class TopUpHistoryItem implements OperateType, PayMethod {
	/**
	 * type is public and also has accessors, so it can be written directly without going through
	 * setType.
	 */
	public String type;
	private String time;
	private String payMethod;
	private String currencyType;
	private double initialAmount;
	private String name;
	
	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public double getInitialAmount() {
		return initialAmount;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setInitialAmount(double initialAmount) {
		this.initialAmount = initialAmount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "TopUpHistoryItem{" +
				"type='" + type + '\'' +
				", time='" + time + '\'' +
				", payMethod='" + payMethod + '\'' +
				", currencyType='" + currencyType + '\'' +
				", initialAmount=" + initialAmount +
				", name='" + name + '\'' +
				'}';
	}
}
