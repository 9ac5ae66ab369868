/*
 * Polls the connected device for the current country until one is known. requestLocation starts
 * one repeating runnable on the Handler. Each run sends a location request 100 ms later when
 * DeviceUtil reports the device wifi, and reschedules itself every 30 s while the config's ISO2
 * code is still empty. Replies arrive through EventBus as LocationItem and are stored upper-cased
 * on the config.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.mina.msg.FotaDiagLocationReq;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.LocationItem;
import com.lanrotor.cherryroam.util.DeviceUtil;

import de.greenrobot.event.EventBus;

public class GetLoctionTask {
  private Handler mHandler = new Handler();
  private CyclicTask mCyclicTask;
  private final AppConfigData appConfig;
  private Context ctx;

  public GetLoctionTask(Context ctx) {
    this.ctx = ctx;
    EventBus.getDefault().register(this);
    appConfig = DataTransfer.getTransfer(ctx).appConfig;
  }

  public void requestLocation(){
    // mCyclicTask is never reset, so only the first call starts polling and later calls do
    // nothing.
    if (mCyclicTask == null) {
      mCyclicTask = new CyclicTask();
      mHandler.post(mCyclicTask);
    }
  }

  private class CyclicTask implements Runnable{
    @Override
    public void run() {
      askLoaction();
      if(TextUtils.isEmpty(appConfig.getCurISO2())){
        mHandler.postDelayed(this, 30000);
      }
    }
  }

  private void askLoaction() {
    if(DeviceUtil.isGlocalMeWifi(ctx)){
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          ConnectManager.get().sendMessage(new FotaDiagLocationReq());
        }
      }, 100);
    }
  }

  public void onEventMainThread(LocationItem msg){
    String newCountryIso2 = msg.getIso2();
    if(newCountryIso2!=null){
      newCountryIso2 = newCountryIso2.toUpperCase();
    }
    appConfig.setCurISO2(newCountryIso2);
  }

}
