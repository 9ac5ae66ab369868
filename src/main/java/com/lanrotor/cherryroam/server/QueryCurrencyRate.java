/*
 * Fetches the exchange rate from the logged-in user's currency to "CNY" and stores it in the
 * shared EchangeRateData. It subscribes to user info and network status and fetches again on each
 * login notification. An isWorking flag keeps one request in flight at a time. A network error or
 * a non-success result schedules a retry after ten seconds on a Handler, and the retry goes ahead
 * only if the user is still logged in.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.os.Handler;

import com.lanrotor.cherryroam.activity.pay.CurrencyType;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryCurrencyRateInfo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.EchangeRateData;
import com.lanrotor.cherryroam.model.NetStatusData;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.MLog;

import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class QueryCurrencyRate implements Observer,CurrencyType {
    /**
     * Created on the constructing thread, so that thread needs a Looper; retries run there.
     */
    private Handler mHandler = new Handler();

    private EchangeRateData mEchangeRate;
    private UserInfoData mUserInfo;

    public QueryCurrencyRate(Context context) {
        DataTransfer mDataTransfer = DataTransfer.getTransfer(context);
        mEchangeRate = mDataTransfer.getEchangeRate();
        mUserInfo = mDataTransfer.getUserInfo();
        mUserInfo.addObserver(this);
        NetStatusData netStatusData = mDataTransfer.getNetStatusData();
        netStatusData.addObserver(this);
        mEchangeRate.setQueryCurrencyRate(this);

    }

    //获取汇率的接口
    public void getCurrencyRate(String sourceCurrency,String targetCurrency){
        // A call made while a request is in flight is dropped, not queued, whatever currencies it
        // names.
        if (isWorking)return;//工作中不重复工作
        if (mUserInfo.getLoginStatu()){//登陆后才发起请求
            doGetEchangeRate(sourceCurrency,targetCurrency);
        }
    }

    //默认从用户的货币类型,转换为人民币
    public void getCurrencyRate(){
        getCurrencyRate(mUserInfo.getCurrencyType(),"CNY");
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the data marker is checked, not which object sent it, so network status
        // notifications are ignored unless they carry the login marker.
        if (data == UserInfoData.mark_newLoginStatu){
            if (mUserInfo.getLoginStatu()){//如果登陆了
                getCurrencyRate();
            }
        }
    }

    private boolean isWorking = false;
    //获取汇率的接口
    private void doGetEchangeRate(String sourceCurrency,String targetCurrency){
        isWorking = true;
        QueryCurrencyRateInfo queryCurrencyRateInfo = new QueryCurrencyRateInfo() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                isWorking = false;
                // The retry goes through getCurrencyRate(), so it always uses the user's currency
                // and CNY, not the pair this request was made with.
                mHandler.postDelayed(new GetEchangeRateTask(), 10000);
            }

            @Override
            public void onAfter() {
               // Clears the flag in the after callback as well, so it is released whichever result
               // path ran.
               isWorking = false;
            }

            @Override
            public void uOnResponse(OutParameter response) {
                isWorking = false;
                if ("00000000".equals(response.resultCode)){
                    mEchangeRate.setData(sourceCurrency, targetCurrency,response.data.currencyRate);//设置汇率数据
                }else {
                    MLog.d("get Rate fail::"+response.resultCode+"::"+response.resultDesc);
                    mHandler.postDelayed(new GetEchangeRateTask(), 10000);
                }

            }

        };
        QueryCurrencyRateInfo.InParameter inParam = queryCurrencyRateInfo.getInParam();
        inParam.sourceCurrency = sourceCurrency;
        inParam.targetCurrency = targetCurrency;
        queryCurrencyRateInfo.asynPost();
    }

    private class GetEchangeRateTask implements Runnable{
        @Override
        public void run() {
            if (mUserInfo.getLoginStatu()){
                getCurrencyRate();//重新进入流程
            }
        }
    }

}
