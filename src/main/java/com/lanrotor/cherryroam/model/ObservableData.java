package com.lanrotor.cherryroam.model;

import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Observable;

/**
 * 自定义类 ObservableData 继承自 java.util.Observable 。
 * 
 * 被观察者的 set 操作，触发 changed 和通知监听者。
 */
public class ObservableData extends Observable {
	public long reflashTime;// 被观察者的数据最新变化时间
	public static final Integer mark_netError = 100001;
	
	/**
	 * 被观者的简易化存储空间。
	 */
	HashMap<Integer, String> data = new HashMap<Integer, String>();

	/**
	 * 
	 * @param oldS
	 *            旧字符串
	 * @param newS
	 *            新字符串
	 * @return 两个字符串，是否标识为不相等。如果表示 true 则其中数据有改变
	 */
	public boolean checkDifferent(String oldS, String newS) {
		// A null old value counts as different, even when the new value is also null.
		if (oldS == null)
			return true;
		else
			return !oldS.equals(newS);
	}
	
	public boolean checkDifferent(int oldI, int newI) {
		return oldI != newI;
	}
	
	public boolean checkDifferent(long oldI,long newI){
		return oldI!=newI;
	}

	/**
	 * 标记被观察者已变化，并以 mark 标识变化内容通知监听者。
	 * 
	 * @param mark
	 */
	public void notifi(Integer mark) {
		// Observable.notifyObservers does nothing unless the changed flag is set. It clears the
		// flag and calls the observers synchronously on the caller's thread.
		setChanged();
		notifyObservers(mark);
	}
	
	public void notifiNetError(){
		setChanged();
		notifyObservers(mark_netError);
	}

	/**
	 * 被观察的存储到持久化数据均在 SharePreference 中实现，key,value 的键值对。
	 * 
	 * @param name
	 * @param value
	 */
	public void SPput(String name, String value) {
		SharedPreferencesUtils.putString(name, value);
	}

	public void SPput(String name, boolean value) {
		SharedPreferencesUtils.putBoolean(name, value);
	}

	public boolean SPgetBoolean(String name) {
		return SharedPreferencesUtils.getBoolean(name);
	}

	/**
	 * Returns "" rather than null when the key is absent.
	 */
	public String SPgetString(String name) {
		return SharedPreferencesUtils.getString(name, "");
	}
}
