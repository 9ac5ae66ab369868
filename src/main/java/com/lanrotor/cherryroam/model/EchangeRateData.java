/*
 * Caches exchange rates as a list of origin-to-target pairs and can ask an attached
 * QueryCurrencyRate for fresh values. setData inserts a new pair or overwrites an existing one,
 * then calls notifi with mark_newEchangeRate. getData first triggers the query when one is
 * attached, then returns whatever the list holds at that moment.
 */
package com.lanrotor.cherryroam.model;

import com.lanrotor.cherryroam.server.QueryCurrencyRate;
import com.lanrotor.cherryroam.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class EchangeRateData extends ObservableData{
    //标记
    public final static Integer mark_newEchangeRate = 1;
    List<EchangeRate> EchangeRateList = new ArrayList<>();

    public QueryCurrencyRate getQueryCurrencyRate() {
        return mQueryCurrencyRate;
    }

    public void setQueryCurrencyRate(QueryCurrencyRate queryCurrencyRate) {
        mQueryCurrencyRate = queryCurrencyRate;
    }

    QueryCurrencyRate mQueryCurrencyRate;

    public EchangeRateData() {

    }

    /**
     * Synchronized on this object, so two concurrent setData calls cannot both append the same new
     * pair.
     */
    public synchronized void setData(String origin, String target, double value){
        if(value <= 0) new Exception("汇率不能小于等于0");
        MLog.d("EchangeRateList.size" + EchangeRateList.size());
        // An existing pair is updated, a new pair is appended; observers are notified either way.
        if(EchangeRateList.size() != 0){
            for(int i = 0; i < EchangeRateList.size(); i++){
                EchangeRate rate =EchangeRateList.get(i);
                if(rate.origin.equals(origin) && rate.target.equals(target)){
                    rate.rate = value;
                    notifi(mark_newEchangeRate);
                    return;
                }
            }
        }
        EchangeRateList.add(new EchangeRate(origin,target,value));
        notifi(mark_newEchangeRate);
    }

    /**
     * Lookups depend on direction: (USD, CNY) and (CNY, USD) are separate entries. The method
     * returns 0 when no pair matches, so 0 means the rate is not cached.
     */
    public double getData(String origin, String target){
        if(mQueryCurrencyRate!=null){
            mQueryCurrencyRate.getCurrencyRate(origin,target);
        }
        // Whether the query call above has already updated the list depends on QueryCurrencyRate.
        // The scan reads the list as it is right now.
        for(EchangeRate rate : EchangeRateList){
            if (rate.origin.equals(origin) && rate.target.equals(target)){
                return rate.rate;
            }
        }
        return 0;
    }
}
