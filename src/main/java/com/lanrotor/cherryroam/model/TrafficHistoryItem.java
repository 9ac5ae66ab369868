/*
 * One traffic usage record with an area, a consumption amount, start and end times and a flow
 * value, all stored as unparsed strings. Nothing compares the start with the end or converts the
 * amount, so ordering or arithmetic needs parsing first.
 */
package com.lanrotor.cherryroam.model;

public class TrafficHistoryItem {
	private String area;
	private String consumptionAmount;
	private String endTime;
	private String startTime;
	private String trfficFlow;

	

	public String getArea() {
		return area;
	}



	public String getConsumptionAmount() {
		return consumptionAmount;
	}



	public String getEndTime() {
		return endTime;
	}



	public String getStartTime() {
		return startTime;
	}



	public String getTrfficFlow() {
		return trfficFlow;
	}



	public void setArea(String area) {
		this.area = area;
	}



	public void setConsumptionAmount(String consumptionAmount) {
		this.consumptionAmount = consumptionAmount;
	}



	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}



	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}



	public void setTrfficFlow(String trfficFlow) {
		this.trfficFlow = trfficFlow;
	}



	

}
