/*
 * Observable status holder with no state of its own; DataTransfer creates one and posts it.
 */
package com.lanrotor.cherryroam.model;

public class DeviceStatusData extends ObservableData {

	public DeviceStatusData() {
	}

}
