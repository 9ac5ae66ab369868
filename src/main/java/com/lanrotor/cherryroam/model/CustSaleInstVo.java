/*
 * Public-field record for one purchased goods instance: owner, goods identity, status, coverage
 * lists, timing as long values, price, balance, remaining flow and an attribute map. String fields
 * default to empty strings, while the lists and the map default to null. currencyType has no
 * default and starts null.
 */
package com.lanrotor.cherryroam.model;

import java.util.List;
import java.util.Map;

public class CustSaleInstVo {
    
    public String userCode = "";
    
    public String goodsName = "";
    
    public String status = "";
    
    public String mccFlag = "";
    
    public List<String> mccList;
    
    public String goodsType = "";
    
    public List<String> iso2List;
    
    public String terminalType = "";
    
    public List<AccumulatedFlowList> accumulatedFlowList;
    
    public String goodsCode = "";
    
    public long effectiveTime;
    
    public long expiryTime;
    
    public long createTime;
    
    public double price;
    
    public String categoryCode = "";
    
    public double balance;
    
    public double surplusFlowbyte;
    
    public Map<String, String> attrMap;
    
    public String currencyType;
}
