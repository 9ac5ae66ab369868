/*
 * Keeps the shared package data current for a logged-in user by querying two services: one counts
 * the user's available offers and one fetches the offer currently in use for the current country
 * code, falling back to "cn". Both results are written into the UsingPackageData taken from
 * DataTransfer. A java.util.Timer repeats both queries every minute. The Observer callbacks on the
 * app config and user info objects start, restart or cancel that loop as the country or login
 * changes. A call to getUsingPackages runs both queries once right away.
 */
package com.lanrotor.cherryroam.server;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lanrotor.cherryroam.comprator.HomeShowComprator;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserOfferList;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUsingGoodsInfo;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.CustSaleInstVo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.model.UsingPackageData;
import com.lanrotor.cherryroam.util.MLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

//获取正在使用的流量包
public class GetUsingPackagesTask2 implements NetStatus, Observer{

    public static final String TAG = "GetUsingPackagesTask2";

    /**
     * The one pending repeat; it is cancelled before a new one is scheduled, so at most one is
     * scheduled on mTimer at a time.
     */
    private TimerTask mTask;//循环任务
    /**
     * One timer thread for the object's lifetime; cancelling a TimerTask leaves the timer usable
     * for the next schedule.
     */
    private Timer mTimer = new Timer();

    private AppConfigData mAppConfig;
    private UserInfoData mUserInfo;
    private UsingPackageData mUsingPackageData;

    public GetUsingPackagesTask2(Context mContext) {
        DataTransfer mDateTransfer =  DataTransfer.getTransfer(mContext);
        mAppConfig = mDateTransfer.getAppConfig();
        mUserInfo = mDateTransfer.getUserInfo();
        mUsingPackageData = mDateTransfer.getUsingPackageData(this);

        mAppConfig.addObserver(this);
        mUserInfo.addObserver(this);
    }

    //获取使用中的流量包,默认cn
    public void getUsingPackages(){
        // An empty or null country code falls back to "cn", the same default the repeating task
        // uses.
        String iso2 = mAppConfig.getCurISO2();
        if (TextUtils.isEmpty(iso2)){
            iso2 = "cn";
        }

        //先获取可用包数量
        doGetVailPackagesCount();

        doGetUsingPackages(iso2);
    }

    //停止获取使用的流量包数据
    public void stopGetUsingPackages(){
        // Does nothing when no repeat is scheduled; the timer itself stays alive so the loop can
        // be started again.
        if (mTask != null){
            mTask.cancel();
            mTask = null;
        }
    }

    //自动循环更新可用流量包数量的接口  1分钟
    public void getGetUsingPackages(){
        // Does not query immediately: the first run comes one minute after this call.
        startGetUsingPackagesTask();
    }

    //开启循环任务,1分钟更新一次正在使用的流量包
    private void startGetUsingPackagesTask(){
        Log.d(TAG, "startGetUsingPackagesTask: ");
        // Cancelling first keeps a restart, for example on a country change, from leaving two
        // repeats on the timer.
        if (mTask != null){
            mTask.cancel();
            mTask = null;
        }
        mTask = new CyclicTask();
        // Delay and period are both 60000 ms, so runs fall about 1, 2, 3 minutes after scheduling;
        // this is fixed-delay scheduling, so a late run shifts the later ones.
        mTimer.schedule(mTask, 60000, 60000);//循环任务,1分钟后开始
    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable == mAppConfig){
            // Reference comparison: only the exact marker object counts as a country change.
            if (o == AppConfigData.mark_newCuriso2){//国家变化的监听
                // A change to an empty code, or one made while logged out, leaves the loop as it
                // is.
                if (!TextUtils.isEmpty(mAppConfig.getCurISO2()) && mUserInfo.getLoginStatu()){//登录状态才走接口
                    startGetUsingPackagesTask();
                }
            }
        }else if (observable == mUserInfo){
            // The else branch stops the loop on any user-info notification that arrives while
            // logged out, not only on a login-status change.
            if (o == UserInfoData.mark_newLoginStatu && mUserInfo.getLoginStatu()){//如果登陆了,开始执行
                startGetUsingPackagesTask();
            }else if (!mUserInfo.getLoginStatu()){//如果退出就停止
                stopGetUsingPackages();
            }
        }
    }

    //循环任务
    private class CyclicTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the timer's thread, not the main thread, and reads the isLogin field
            // directly; when it is false the task cancels itself and clears mTask, so the loop
            // stays off until startGetUsingPackagesTask is called again.
            if (mUserInfo.isLogin){//判断是否登录
                String iso2 = mAppConfig.getCurISO2();//国家码
                if (TextUtils.isEmpty(iso2)){
                    iso2 = "cn";
                }
                // Here the in-use query goes before the count query, the reverse of the order in
                // getUsingPackages.
                doGetUsingPackages(iso2);
                //获取可用流量包数量
                doGetVailPackagesCount();
            }else{
                cancel();
                mTask = null;
            }
        }
    }

    //获得可用的流量包数量
    public void doGetVailPackagesCount(){
        // Values written to the shared data: -1 for a non-success result code, 0 for a missing or
        // empty list, otherwise the size after getRidOf; a success response with null data leaves
        // the count unchanged.
        QueryUserOfferList instance = new QueryUserOfferList() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                super.uOnNetError(call, e);
                try {
                    // Exceptions from the notification are caught and printed so they do not
                    // escape the network callback.
                    mUserInfo.notifiNetError();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter response) {
                if ("00000000".equals(response.resultCode)){
                    if (response.data != null){
                        List<OrderRelationVo> dataList = response.data.dataList;
                        if (dataList != null && dataList.size() > 0){
                            // Example: categories "CZME", "A" and null give a count of 1, because
                            // getRidOf drops the excluded code and every entry without a category.
                            List<OrderRelationVo> list = getRidOf("CZME", dataList);
                            int vailPackagesCount = list.size();
                            mUsingPackageData.setVailPackagesCount(vailPackagesCount);
                        }else{
                            mUsingPackageData.setVailPackagesCount(0);
                        }
                    }
                }else{//其他错误
                    mUsingPackageData.setVailPackagesCount(-1);
                    Log.d(TAG, "uOnResponse: unKown Error：" + response.resultCode);
                }
            }
        };
        QueryUserOfferList.InParameter inParam = instance.getInParam();
        // This request carries no country code, unlike the in-use query.
        inParam.flag = "0";//默认可用流量包
        instance.asynPost();
    }

    /**
     * Returns a new list of the entries whose categoryCode is non-null and differs from goodsType;
     * the input list is not changed.
     */
    private List<OrderRelationVo> getRidOf(String goodsType, List<OrderRelationVo> dataList){
        List<OrderRelationVo> list = new ArrayList<>();
        for (OrderRelationVo data:dataList){
            if (data.categoryCode != null){
                if (!goodsType.equals(data.categoryCode)){//去除指定品类编码的流量包
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * Guards against overlapping in-use queries: set before the request and cleared in both
     * callbacks, so a call made while one is in flight is dropped, not queued.
     */
    private boolean mIsRun;
    private void doGetUsingPackages(String iso2){
        if(mIsRun)return;
        mIsRun = true;
        QueryUsingGoodsInfo queryUsingGoodsInfo = new QueryUsingGoodsInfo(){
            @Override
            public void uOnNetError(Call call, Exception e) {
                // A network failure reports the error and releases the guard without touching the
                // stored packages.
                mUserInfo.notifiNetError();
                mIsRun = false;
            }

            @Override
            public void uOnResponse(OutParameter response) {
                // On a non-success code the stored packages are left as they are; only the guard
                // is released below.
                if ("00000000".equals(response.resultCode)){
                    CustSaleInstVo data = response.data;
                    List<OrderRelationVo> dataList = new ArrayList<>();
                    // The response holds one goods record, so the list gets at most one entry; a
                    // record without goodsName, or of another goods type, yields an empty list and
                    // clears the stored packages.
                    if (data != null && !TextUtils.isEmpty(data.goodsName)){
                        //只处理DISC和PKAG类型的商品
                        if ("DISC".equals(data.goodsType) || "PKAG".equals(data.goodsType)){
                            // Copies the listed fields of the response record into an
                            // OrderRelationVo, the element type UsingPackageData stores.
                            OrderRelationVo orderRelationVo = new OrderRelationVo();
                            orderRelationVo.accumulatedFlowList = data.accumulatedFlowList;
                            orderRelationVo.surplusFlowbyte = data.surplusFlowbyte;
                            orderRelationVo.createTime = data.createTime;
                            orderRelationVo.effectiveTime = data.effectiveTime;
                            orderRelationVo.expiryTime = data.expiryTime;
                            orderRelationVo.mccList = data.mccList;
                            orderRelationVo.attrMap = data.attrMap;
                            orderRelationVo.iso2List = data.iso2List;
                            orderRelationVo.goodsName = data.goodsName;
                            orderRelationVo.status = data.status;
                            orderRelationVo.mccFlag = data.mccFlag;
                            orderRelationVo.categoryCode = data.categoryCode;
                            orderRelationVo.goodsType = data.goodsType;
                            MLog.d(TAG, orderRelationVo.status);
                            //只保留MIFI设备或未指定终端类型的流量包
                            if (data.terminalType == null || data.terminalType.equalsIgnoreCase("MIFI")
                                    || data.terminalType.equalsIgnoreCase("null")){
                                dataList.add(orderRelationVo);
                            }
                            // The currency type is saved for any DISC or PKAG record, even when
                            // the terminal-type check above kept it out of the list.
                            mUserInfo.setCurrencyType(data.currencyType);//保存货币类型
                        }
                    }
                    if (dataList.size() >= 1){
                        Collections.sort(dataList, new HomeShowComprator());//对列表进行排序
                        mUsingPackageData.setUserPackages(dataList);//订单信息
                    }else{
                        // An empty result stores null, not an empty list, so readers of the shared
                        // data must handle null.
                        mUsingPackageData.setUserPackages(null);
                    }
                }
                mIsRun = false;
            }
        };
        QueryUsingGoodsInfo.InParameter inParam = queryUsingGoodsInfo.getInParam();
        inParam.iso2 = iso2;
        queryUsingGoodsInfo.asynPost();
    }

    @NonNull
    private String getFormatTime(long date) {
        // Formats epoch milliseconds as a UTC calendar date; for example 0 gives "1970-01-01" and
        // 86400000 gives "1970-01-02".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone timeZone = TimeZone.getTimeZone("GMT+00:00");    //时区
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }

}
