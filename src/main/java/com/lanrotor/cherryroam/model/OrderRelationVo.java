/*
 * Public-field record of one goods order relation, holding customer, goods, timing, traffic
 * amounts and country lists. It is Serializable so an instance can be passed whole. It implements
 * CategoryType and GoodStatus, whose constants become reachable unqualified inside it. toString
 * prints every field for logging.
 */
package com.lanrotor.cherryroam.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderRelationVo implements CategoryType, GoodStatus, Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    public String customerId;// 顾客id
    public String customerName;// 顾客名称
    public String goodsId;// 套餐id
    public String goodsName;// 套餐名称
    public String status;// 状态
    public List<String> mccList;
    public String mccFlag;
    public long createTime;// 创建时间，时间戳
    public long effectiveTime;// 生效时间，时间戳
    public long expiryTime;// 过期时间，时间戳
    /**
     * Both traffic amounts are doubles counted in bytes; the remaining amount is stored separately
     * and not derived from the total.
     */
    public double flowByte;// 流量的总量，以字节为单位
    public double surplusFlowbyte;//剩余流量字节
    public String period;// 当前商品(套餐/卡片)的有效时间的数值
    public String periodUnit;// 当前商品(套餐/卡片)的有效时间的单位
    public String categoryCode;
    /**
     * 订单关系的标识ID.
     */
    public String relationId;
    /**
     * topFlag： 类别标识.
     */
    public String topFlag;
    /**
     * ISO2国家码
     */
    public List<String> iso2List;
    /**
     * 商品类型
     */
    public String goodsType = "";
    /**
     * For serialization to succeed, the elements of this list, and the concrete List and Map
     * objects assigned here, must themselves be Serializable whenever the fields are not null.
     */
    public List<AccumulatedFlowList> accumulatedFlowList;
    public Map<String, String> attrMap;
    /**
     * 标识是否正在使用中的商品
     */
    public boolean isRealUsing;
    /**
     * 标记套餐来自哪个流量池
     */
    public String terminalType = "";

    /**
     * Lists and the map print through their own toString, null fields appear as the text null, and
     * string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "OrderRelationVo{" +
                "customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", status='" + status + '\'' +
                ", mccList=" + mccList +
                ", mccFlag='" + mccFlag + '\'' +
                ", createTime=" + createTime +
                ", effectiveTime=" + effectiveTime +
                ", expiryTime=" + expiryTime +
                ", flowByte=" + flowByte +
                ", surplusFlowbyte=" + surplusFlowbyte +
                ", period='" + period + '\'' +
                ", periodUnit='" + periodUnit + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", relationId='" + relationId + '\'' +
                ", topFlag='" + topFlag + '\'' +
                ", iso2List=" + iso2List +
                ", goodsType='" + goodsType + '\'' +
                ", accumulatedFlowList=" + accumulatedFlowList +
                ", attrMap=" + attrMap +
                ", isRealUsing=" + isRealUsing +
                ", terminalType='" + terminalType + '\'' +
                '}';
    }
}
