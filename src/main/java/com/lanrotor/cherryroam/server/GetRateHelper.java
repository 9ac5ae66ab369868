/*
 * Fetches the rate for the country held in the app config once, and runs a caller-supplied
 * callback when a rate arrives. getRateByCurIso2 stores the activity, callback, config and rate
 * data in static fields and posts one runnable. That runnable falls back to "CN" when no country
 * is known and posts a QueryRateList request carrying the country and the user's mvnoCode. The
 * first entry's price is written to the shared rate data before the callback runs.
 */
package com.lanrotor.cherryroam.server;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrotor.cherryroam.httpprotocol.newframework.QueryRateList;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.RateData;
import com.lanrotor.cherryroam.util.MLog;

import java.util.List;

import okhttp3.Call;

public class GetRateHelper {
  private static RateData mRateData;
  private static AppConfigData appConfig;
  private static CyclicTask mCyclicTask;
  private static String curISO2;
  private static final String TAG = "GetRateHelper";
  private static Runnable mCallback;
  private static Activity mActivity;
  private static Handler mHandler = new Handler();

  public static void getRateByCurIso2(Activity activity,Runnable callback) {
    mActivity = activity;
    mCallback = callback;
    // The fields are assigned before this check. A call with a null argument therefore still
    // replaces the stored activity and callback, and the reply to an earlier request then skips
    // its callback.
    if(mCallback==null||mActivity==null){
      return;
    }
    MLog.d(TAG, TAG);
    DataTransfer transfer = DataTransfer.getTransfer(activity);
    mRateData = transfer.mRateData;
    appConfig  = transfer.appConfig;
    MLog.d(TAG, "getRateByCurIso2");
    curISO2 = appConfig.curISO2;
    mCyclicTask = new CyclicTask();
    mHandler.post(mCyclicTask);
  }

  private static class CyclicTask implements Runnable {
    @Override
    public void run() {
      try {
        if (TextUtils.isEmpty(curISO2)) {
          curISO2 = "CN";
        }
        MLog.d(TAG, "curISO2=" + curISO2);
        doGetLoactionRate(curISO2);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static void doGetLoactionRate(String iso2) {
    MLog.d(TAG, "doGetLoactionRate");
    QueryRateList outObj = new QueryRateList() {
      @Override
      public void uOnNetError(Call call, Exception e) {
      }

      @Override
      public void uOnResponse(OutParameter outp) {
        if (null != outp.data) {
          List<OutParameter.RateVo> dataList = outp.data.dataList;
          MLog.d(TAG, "dataList="+dataList);
          if(dataList!=null&&dataList.size()>0){
            OutParameter.RateVo rateVo = dataList.get(0);
            MLog.d(TAG, rateVo.toString());
            double price = rateVo.price;
            DataTransfer.getTransfer(mActivity).getRateData().setCurrentIso2Rate(price);
            // When the activity is finishing, the price is still stored but the callback is
            // skipped.
            if(mCallback!=null&&mActivity!=null&&!mActivity.isFinishing()){
              MLog.d(TAG, TAG+"=outObj"+outp.toString());
              mCallback.run();
            }
          }
        }
      }
    };
    QueryRateList.InParameter inParam = outObj.getInParam();
    inParam.iso2 = iso2;
    inParam.mvnoCode = DataTransfer.getTransfer(mActivity).getUserInfo().getUserDetail().mvnoCode;
    MLog.d(TAG, "mvnoCode="+inParam.mvnoCode);
    outObj.asynPost();
  }
}
