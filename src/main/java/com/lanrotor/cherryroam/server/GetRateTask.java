/*
 * Keeps the current country's rate refreshed in the shared rate data. It observes the app config
 * and runs getRateByCurIso2 when the config signals a new country code. Each cycle posts one
 * runnable that queries the rate for that country, or for "CN" when none is known. Both a reply
 * and a network error clear the cycle and schedule the next query after delayTime. A non-null
 * mCyclicTask marks a cycle in progress and stops a second one from starting.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrotor.cherryroam.httpprotocol.newframework.QueryRateList;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.RateData;
import com.lanrotor.cherryroam.util.MLog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class GetRateTask implements Observer {
  private final RateData mRateData;
  private CyclicTask mCyclicTask;
  private Handler mHandler = new Handler();
  private final AppConfigData appConfig;
  private static final String TAG = "GetRateTask";
  String curISO2;
  /**
   * 130 000 ms: two minutes plus ten seconds between the end of one query and the start of the
   * next.
   */
  long delayTime = 1000*60*2+10000;

  public GetRateTask(Context context) {
    MLog.d(TAG, "GetRateTask");
    DataTransfer transfer = DataTransfer.getTransfer(context);
    mRateData = transfer.mRateData;
    appConfig  = transfer.appConfig;
    appConfig.addObserver(this);
  }

  public void getRateByCurIso2() {
    MLog.d(TAG, "getRateByCurIso2");
    // The country is re-read even while a query is in flight; that query keeps the code it was
    // sent with, and the new code is used from the next cycle.
    curISO2 = appConfig.curISO2;
    if (mCyclicTask == null) {
      // A retry still waiting is dropped, since the new cycle schedules its own.
      mHandler.removeCallbacksAndMessages(null);
      mCyclicTask = new CyclicTask();
      mHandler.post(mCyclicTask);
    }
  }

  @Override
  public void update(Observable o, Object arg) {
    // arg is compared by reference to the marker constant, so only that exact object triggers a
    // refresh.
    if(o==appConfig&&arg==AppConfigData.mark_newCuriso2){
      getRateByCurIso2();
    }
  }

  private class CyclicTask implements Runnable {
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

  private void doGetLoactionRate(String iso2) {
    MLog.d(TAG, "doGetLoactionRate");
    try {
      QueryRateList outObj = new QueryRateList() {
        @Override
        public void uOnNetError(Call call, Exception e) {
          mCyclicTask = null;
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              getRateByCurIso2();
            }
          }, delayTime);
        }

        @Override
        public void uOnResponse(OutParameter outp) {
          MLog.d(TAG, outp.resultDesc);
          if (null != outp.data) {
            List<OutParameter.RateVo> dataList = outp.data.dataList;
            if(dataList!=null&&dataList.size()>0){
              OutParameter.RateVo rateVo = dataList.get(0);
              MLog.d(TAG, rateVo.toString());
              double price = rateVo.price;
              MLog.d("getRate="+rateVo.price);
              mRateData.setCurrentIso2Rate(price);
            }
          }

          // Cleared before scheduling so that the delayed getRateByCurIso2 call can start a new
          // cycle.
          mCyclicTask = null;
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              getRateByCurIso2();
            }
          }, delayTime);
        }
      };
      QueryRateList.InParameter inParam = outObj.getInParam();
      inParam.iso2 = iso2;
      outObj.asynPost();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


}
