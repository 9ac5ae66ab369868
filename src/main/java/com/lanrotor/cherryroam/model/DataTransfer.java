/*
 * Keeps one process-wide set of app-state objects and rebroadcasts them on EventBus's default bus.
 * getTransfer lazily builds the single instance, and its constructor builds AppConfigData from the
 * stored context. Each updateX method replaces the held object and posts it to subscribers of that
 * object's class. register adds a subscriber and then reposts the main state objects so it sees
 * current values at once. As an Observer, update maps the type of the observable that changed to
 * the matching repost.
 */
package com.lanrotor.cherryroam.model;

import android.content.Context;

import com.lanrotor.cherryroam.server.GetUserBalanceTask;
import com.lanrotor.cherryroam.server.GetUsingPackagesTask2;
import com.lanrotor.cherryroam.util.MLog;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

public class DataTransfer implements Observer {
	private static final String TAG =DataTransfer.class.getSimpleName();

	private static Context mCtx;

	/**单例*/
	private static volatile DataTransfer instance = null;

	//存储app运行中状态数据
	public AppConfigData appConfig;
	public RateData mRateData;
	public UserInfoData userInfo;
	public DeviceStatusData mDeviceStatusData;
	public NetStatusData mNetStatusData;
	public UsingPackageData mUsingPackageData;
	public EchangeRateData mEchangeRate;
	public AppConfigData getAppConfig() {
		return appConfig;
	}

	public RateData getRateData() {
		return mRateData;
	}

	/**
	 * A static monitor that guards only instance creation; no other method here takes it.
	 */
	static Object lock = new Object();

	/**
	 * Attaches the task to the current userInfo before returning it, so callers get the shared
	 * object with that task set.
	 */
	public  UserInfoData getUserInfo(GetUserBalanceTask task) {
		userInfo.setGetUserBalanceTask(task);
		return userInfo;
	}
	public  UserInfoData getUserInfo() {
		return userInfo;
	}
	public DeviceStatusData getDeviceStatusData() {
		return mDeviceStatusData;
	}

	public NetStatusData getNetStatusData() {
		return mNetStatusData;
	}
	/**
	 * Private, and reads the static mCtx, so getTransfer must set mCtx before construction.
	 */
	private DataTransfer() {
		//创建存储app运行中状态数据
		appConfig=new AppConfigData(mCtx);
		mRateData = new RateData();
		userInfo=new UserInfoData();
		mDeviceStatusData=new DeviceStatusData();
		mNetStatusData=new NetStatusData();
		mUsingPackageData=new UsingPackageData();
		mEchangeRate=new EchangeRateData();
	}

	/**
	 * The context is used only on first creation; later calls ignore it. A null context on the
	 * first call leaves mCtx null and AppConfigData then fails.
	 */
	public static DataTransfer getTransfer(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					if (context != null) {
						mCtx = context;
					}
					instance = new DataTransfer();
				}
			}
		}
		return instance;
	}

	public UsingPackageData getUsingPackageData() {
		return mUsingPackageData;
	}

	/**
	 * Works like getUserInfo(task): it sets the task on the shared package data and returns that
	 * data.
	 */
	public UsingPackageData getUsingPackageData(GetUsingPackagesTask2 task) {
		mUsingPackageData.setTask(task);
		return mUsingPackageData;
	}

	public void updateAppConfigData(AppConfigData config){
		appConfig = config;
		EventBus.getDefault().post(appConfig);
	}
	public void updateRateData(RateData rateData){
		// The log call runs toString first, so rateData must not be null here.
		MLog.d(TAG,rateData.toString());
		mRateData = rateData;
		EventBus.getDefault().post(mRateData);
	}
	public void updateUserInfoData(UserInfoData userInfo){
		this.userInfo = userInfo;
		EventBus.getDefault().post(this.userInfo);
	}

	public void updateDeviceStatusData(DeviceStatusData deviceStatusData){
		this.mDeviceStatusData = deviceStatusData;
		EventBus.getDefault().post(this.mDeviceStatusData);
	}

	public void updateNetStatusData(NetStatusData netStatusData){
		this.mNetStatusData=netStatusData;
		EventBus.getDefault().post(mNetStatusData);
	}

	public void register(Object subscribe) {
		EventBus.getDefault().register(subscribe);
		// The repost goes to every registered subscriber, so existing subscribers receive the
		// current state again along with the new one.
		notifiAll();
	}

	public void unRegister(Object subscribe) {
		EventBus.getDefault().unregister(subscribe);
	}

	/**
	 * Posts five of the held objects; mUsingPackageData and mEchangeRate are not posted.
	 */
	public void notifiAll(){
		updateAppConfigData(appConfig);
		updateRateData(mRateData);
		updateUserInfoData(userInfo);
		updateDeviceStatusData(mDeviceStatusData);
		updateNetStatusData(mNetStatusData);
	}
	@Override
	public void update(Observable observable, Object data) {
		// The data argument is ignored, and the held field is posted instead of the observable
		// passed in. For example, any RateData that notifies causes mRateData to be reposted.
		if(observable instanceof AppConfigData){
			updateAppConfigData(appConfig);
		}else if(observable instanceof RateData){
			updateRateData(mRateData);
		}else if(observable instanceof UserInfoData){
			updateUserInfoData(userInfo);
		}else if(observable instanceof DeviceStatusData){
			updateDeviceStatusData(mDeviceStatusData);
		}else if(observable instanceof NetStatusData){
			updateNetStatusData(mNetStatusData);
		}
	}

	public EchangeRateData getEchangeRate() {
		return mEchangeRate;
	}

	/**
	 * Replaces the held exchange-rate data without posting it, unlike the updateX methods.
	 */
	public void setEchangeRate(EchangeRateData echangeRate) {
		mEchangeRate = echangeRate;
	}
}
