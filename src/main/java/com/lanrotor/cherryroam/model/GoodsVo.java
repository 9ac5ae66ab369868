/*
 * Holds one goods offer and moves it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor walk the same field sequence, and the nested AttrMap is written as its
 * own Parcelable inside it, so the two sides must change together. compareTo orders offers by
 * goodsPrice, which makes sorted lists run cheapest first. getPeriodStr turns the period string
 * and periodUnit into display text through string resources.
 */
package com.lanrotor.cherryroam.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanrotor.cherryroam.R;

import java.util.ArrayList;

public class GoodsVo implements Parcelable, Comparable<GoodsVo> {
    
    public String goodsId;
    
    public String goodsCode;
    
    public String goodsName;
    
    public double goodsPrice;
    
    public String status;
    
    public String mccFlag;
    
    public long createTime;
    
    public double flowByte;
    
    public String period;
    
    public String currencyType;
    
    public String categoryCode;
    
    public String goodsType;
    
    public String periodUnit;
    
    public ArrayList mccList;
    
    public ArrayList iso2List;
    
    public AttrMap attrMap;
    
    /**
     * Reads fields in exactly the order writeToParcel writes them: nine strings from goodsId to
     * goodsType, the two doubles, createTime, periodUnit, mccList, then attrMap. Any mismatch in
     * that order assigns bytes to the wrong fields.
     */
    public GoodsVo(Parcel in) {
        goodsId = in.readString();
        goodsCode = in.readString();
        goodsName = in.readString();
        status = in.readString();
        mccFlag = in.readString();
        period = in.readString();
        currencyType = in.readString();
        categoryCode = in.readString();
        goodsType = in.readString();
        goodsPrice = in.readDouble();
        flowByte = in.readDouble();
        createTime = in.readLong();
        periodUnit = in.readString();
        // String's class loader is enough to resolve the list elements because they are platform
        // types.
        mccList = in.readArrayList(String.class.getClassLoader());
        // A null attrMap is written as a null marker, so this read returns null instead of
        // failing.
        attrMap = in.readParcelable(AttrMap.class.getClassLoader());
    }
    
    /**
     * Leaves every field at its Java default: null, 0 or 0.0.
     */
    public GoodsVo() {}
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(goodsCode);
        dest.writeString(goodsName);
        dest.writeString(status);
        dest.writeString(mccFlag);
        dest.writeString(period);
        dest.writeString(currencyType);
        dest.writeString(categoryCode);
        dest.writeString(goodsType);
        dest.writeDouble(goodsPrice);
        dest.writeDouble(flowByte);
        dest.writeLong(createTime);
        dest.writeString(periodUnit);
        dest.writeList(mccList);
        dest.writeParcelable(attrMap, 1);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int compareTo(@NonNull GoodsVo another) {
        // Orders ascending by price, so a 9.9 offer sorts before a 19.9 one. Equal prices compare
        // as 0, and a stable sort such as Collections.sort keeps such offers in their original
        // order.
        return Double.valueOf(this.goodsPrice).compareTo(Double.valueOf(another.goodsPrice));
    }
    
    /**
     * The Parcelable machinery uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<GoodsVo> CREATOR = new Creator<GoodsVo>() {
        @Override
        public GoodsVo createFromParcel(Parcel in) {
            return new GoodsVo(in);
        }
        
        @Override
        public GoodsVo[] newArray(int size) {
            return new GoodsVo[size];
        }
    };
    
    public String getPeriodStr(Context context) {
        // Stays 0 when period is null or not an integer. The error is logged and the method still
        // returns text, for example "0" followed by the singular day string.
        int periodValue = 0;
        try {
            periodValue = Integer.parseInt(period);
        } catch (Exception e) {
            Log.e("GoodsVo", e.getMessage());
        }
        
        String unit;
        // Only "month", in any letter case, picks month units; any other periodUnit, null
        // included, falls back to days. The plural applies only above 1: period "3" with unit
        // "Month" gives 3 followed by the R.string.months text, while "1" gives the singular.
        if ("month".equalsIgnoreCase(periodUnit)) {
            unit = periodValue > 1 ? context.getString(R.string.months) : context.getString(R.string.month);
        } else {
            unit = periodValue > 1 ? context.getString(R.string.days) : context.getString(R.string.day);
        }
        
        // The number and the unit are joined with no separator, so any spacing must come from the
        // string resource.
        return periodValue + unit;
    }
    
    @Override
    public String toString() {
        return "GoodsVo{"
                + "goodsId='"
                + goodsId
                + '\''
                + ", goodsCode='"
                + goodsCode
                + '\''
                + ", goodsName='"
                + goodsName
                + '\''
                + ", goodsPrice="
                + goodsPrice
                + ", status='"
                + status
                + '\''
                + ", mccFlag='"
                + mccFlag
                + '\''
                + ", createTime="
                + createTime
                + ", flowByte="
                + flowByte
                + ", period='"
                + period
                + '\''
                + ", currencyType='"
                + currencyType
                + '\''
                + ", categoryCode='"
                + categoryCode
                + '\''
                + ", goodsType='"
                + goodsType
                + '\''
                + ", periodUnit='"
                + periodUnit
                + '\''
                + ", attrMap="
                + attrMap
                + '}';
    }
    
    /**
     * Extra attributes of a goods offer. Every field starts as an empty string, but after
     * unparcelling each field holds exactly what was written, null included.
     */
    public static class AttrMap implements Parcelable {
        public String expType = "";
        
        public String effType = "";
        
        public String periodUnit = "";
        
        public String flowSize = "";
        
        public String period = "";
        
        public String flowThreshold = "";
        
        public String balanceThreshold = "";
        
        public String pkDesc = "";
        
        public String pkType = "";
        
        public String timeZone = "";
        
        public String title = "";
        
        public String remark = "";
        
        /**
         * Reads the twelve strings in the same order the nested writeToParcel writes them, so both
         * lists must stay aligned.
         */
        public AttrMap(Parcel in) {
            expType = in.readString();
            effType = in.readString();
            periodUnit = in.readString();
            flowSize = in.readString();
            period = in.readString();
            flowThreshold = in.readString();
            balanceThreshold = in.readString();
            pkDesc = in.readString();
            pkType = in.readString();
            timeZone = in.readString();
            title = in.readString();
            remark = in.readString();
        }
        
        public AttrMap() {}
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(expType);
            dest.writeString(effType);
            dest.writeString(periodUnit);
            dest.writeString(flowSize);
            dest.writeString(period);
            dest.writeString(flowThreshold);
            dest.writeString(balanceThreshold);
            dest.writeString(pkDesc);
            dest.writeString(pkType);
            dest.writeString(timeZone);
            dest.writeString(title);
            dest.writeString(remark);
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        public static final Creator<AttrMap> CREATOR = new Creator<AttrMap>() {
            @Override
            public AttrMap createFromParcel(Parcel in) {
                return new AttrMap(in);
            }
            
            @Override
            public AttrMap[] newArray(int size) {
                return new AttrMap[size];
            }
        };
        
        @Override
        public String toString() {
            return "AttrMap{"
                    + "expType='"
                    + expType
                    + '\''
                    + ", effType='"
                    + effType
                    + '\''
                    + ", periodUnit='"
                    + periodUnit
                    + '\''
                    + ", flowSize='"
                    + flowSize
                    + '\''
                    + ", period='"
                    + period
                    + '\''
                    + ", flowThreshold='"
                    + flowThreshold
                    + '\''
                    + ", balanceThreshold='"
                    + balanceThreshold
                    + '\''
                    + ", pkDesc='"
                    + pkDesc
                    + '\''
                    + ", pkType='"
                    + pkType
                    + '\''
                    + ", timeZone='"
                    + timeZone
                    + '\''
                    + ", title='"
                    + title
                    + '\''
                    + ", remark='"
                    + remark
                    + '\''
                    + '}';
        }
    }
}
