/*
 * Deprecated loop that refreshes the in-use package list on the main thread with a Handler, about
 * every 50 seconds. startLoopTask marks the loop as wanted and, while logged in, posts one
 * LoopTask; stopLoopTask clears the mark and stops that task. Observer callbacks for a country
 * change or a login start the loop again only while it is wanted. Each run queries the offer list
 * for the current country and writes the sorted list into the shared UsingPackageData.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanrotor.cherryroam.comprator.HomeShowComprator;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserOfferList;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.model.UsingPackageData;
import com.lanrotor.cherryroam.util.MLog;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

//获取正在使用的流量包
@Deprecated //由GetUsingPackagesTask2类取代
public class getUsingPackagesTask implements Observer{

    private static final String TAG = "getUsingPackagesTask";
    /**
     * Created on the constructing thread, which needs a Looper; every run and repost happens
     * there.
     */
    private Handler mHandler = new Handler();
    private UsingPackageData mUsingPackageData;
    private LoopTask TelecomPackageLoopTask;
    private LoopTask mUsingPackageLoopTask;
    private UserInfoData mUserInfo;
    private AppConfigData mAppConfig;
    /**
     * Whether the caller wants the loop running; it is set even when logged out, so a later login
     * can start the loop.
     */
    private boolean mSholdWord;

    public getUsingPackagesTask(Context mContext) {
        DataTransfer mDateTransfer =  DataTransfer.getTransfer(mContext);
        mAppConfig = mDateTransfer.getAppConfig();
        mUserInfo = mDateTransfer.getUserInfo();
        mUsingPackageData = mDateTransfer.getUsingPackageData();

        mAppConfig.addObserver(this);
        mUserInfo.addObserver(this);
    }

    public void startLoopTask(){
        mSholdWord = true;
        if (mUserInfo.isLogin){
            startGetUsingPackageLoopTask();
        }
    }

    //开启周期性获取正在使用流量包的任务
    private void startGetUsingPackageLoopTask(){
        // Only one loop runs at a time; stopGetUsingPackageLoopTask clears the field, so a later
        // start posts a new loop.
        if (mUsingPackageLoopTask == null){
            mUsingPackageLoopTask = new LoopTask(LoopTask.task_GetUsingPackage);
            mHandler.post(mUsingPackageLoopTask);//开启正在使用的流量包周期更新
        }
    }

    //停止周期性任务
    public void stopLoopTask(){
        mSholdWord = false;
        stopGetUsingPackageLoopTask();
    }

    private void stopGetUsingPackageLoopTask(){
        if (mUsingPackageLoopTask != null){
            mUsingPackageLoopTask.stopTask();//停止正在使用的流量包周期更新
            mUsingPackageLoopTask = null;
        }
    }


    @Override
    public void update(Observable observable, Object o) {
        if (observable == mAppConfig){
            if (o == AppConfigData.mark_newCuriso2){//国家变化的监听
                // If a loop already exists, startLoopTask does not start a second one, so the
                // running loop picks up the new country on its next pass.
                if (!TextUtils.isEmpty(mAppConfig.getCurISO2()) && mSholdWord){//启动状态才走接口
                    startLoopTask();//国家切换
                }
            }
        }else if (observable == mUserInfo){
            // A logout notification does nothing here; the loop keeps posting until stopLoopTask
            // is called.
            if (o == UserInfoData.mark_newLoginStatu){
                if (mUserInfo.getLoginStatu()){//登陆状态下
                    if (mSholdWord){//启动状态才走接口
                        startLoopTask();//登陆触发
                    }
                }
            }
        }
    }

    //循环更新任务
    private class LoopTask implements Runnable{
        public static final int task_GetUsingPackage = 1;

        /**
         * 50000 ms between runs; the first run is posted with no delay.
         */
        private long delaytime = 50000;
        private int mTask;
        private boolean isStop = false;
        public LoopTask(int task) {
            mTask = task;
        }

        /**
         * Only sets a flag: a run already posted still executes once and fetches again, then does
         * not repost itself.
         */
        public void stopTask(){
            isStop = true;
        }

        @Override
        public void run() {

            if(mTask == task_GetUsingPackage){
                String iso2 = mAppConfig.getCurISO2();
                // With no country code this pass fetches nothing but still reposts.
                if (!TextUtils.isEmpty(iso2)){
                    doGetinUsePackage(iso2);
                }
            }

            if(!isStop){//停止就不循环了
                mHandler.postDelayed(this, delaytime);//50秒刷新一次 主线程中做一组任务
            }
        }
    }

    //获取正在使用的流量包
    private void doGetinUsePackage(String iso2){
        Log.d(TAG, "doGetinUsePackage: ");
        QueryUserOfferList instance = new QueryUserOfferList(){
            @Override
            public void uOnResponse(OutParameter response) {
                if ("00000000".equals(response.resultCode)){
                    List<OrderRelationVo> dataList = response.data.dataList;
                    if (dataList != null){
                        // Collections.sort reorders the server's list in place, and that same list
                        // object is what gets stored.
                        Collections.sort(dataList, new HomeShowComprator());//对列表进行排序
                        mUsingPackageData.setUserPackages(dataList);//订单信息
                    }else{
                        mUsingPackageData.setUserPackages(null);//订单信息
                    }
                }else{
                    // A non-success code only logs; the previously stored packages stay.
                    MLog.w("queryUserOfferList接口错误:错误码:"+response.resultCode+"::"+response.resultDesc);
                }

            }
        };
        QueryUserOfferList.InParameter inParam = instance.getInParam();
        inParam.iso2 = iso2;
        // Unlike the newer task's count query, this one also sends the country code.
        inParam.flag = "0";//默认可用流量包
        instance.asynPost();
    }

}
