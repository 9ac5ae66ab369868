/*
 * Public-field record for one data-usage session: bytes, amount, start and end times, session,
 * device, customer and country details.
 */
package com.lanrotor.cherryroam.model;

public class FlowRecordVo {
    
    public double flowByte;
    
    public double amount;
    
    public long endTime;
    
    public long bgTime;
    
    public String sessionId;
    
    public String imei;
    
    public String customerName;
    
    public String mcc;
    
    public String countryName;
}
