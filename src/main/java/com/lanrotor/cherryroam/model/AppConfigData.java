/*
 * Holds app-level configuration: the installed version read from the package manager, whether the
 * first-run guide was completed, upgrade details and the current ISO2 code. The guide flag is read
 * from SharedPreferences under the key "IS_GUIDE_PROCESSED" at construction and written back by
 * its setter. The upgrade and ISO2 setters pass a mark constant to notifi that names which value
 * changed.
 */
package com.lanrotor.cherryroam.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import java.util.Locale;

public class AppConfigData extends ObservableData {
	private final Context ctx;
	public boolean isFirstLoginDone;
	public boolean hasNewVersion;
	public boolean MustBeUpgraded;
	public String curISO2;

	public String newVersionName;
	public String newVersionDescribe;
	public String ftpFile;
	public String ftpWorkingDir;
	public String ftpUrl;
	public String curVersionName;
	public int newVersionCode;
	public int curVersionCode;
	
	//标记
	public final static Integer mark_newVersion = 1;
	/**
	 * These marks are passed to notifi so a listener can tell a version change (1) apart from an
	 * ISO2 change (2).
	 */
	public final static Integer mark_newCuriso2 = 2;

	/**
	 * Captured once from the default locale when the object is built; a later change of system
	 * locale does not update it.
	 */
	public String locale=Locale.getDefault().toString();

	/**
	 * get application info
	 */
	public AppConfigData(Context ctx) {
		this.ctx = ctx;
		init();
	}

	private void init() {
		// The version must be read before anything uses curVersionName or curVersionCode; both
		// stay at their defaults until this runs.
		getCurVersion();
		isFirstLoginDone = SharedPreferencesUtils.getBoolean("IS_GUIDE_PROCESSED");
	}

	public void setIsFirstLoginDone(boolean isFirstLoginDone) {
		this.isFirstLoginDone = isFirstLoginDone;
		// Keeps the field and the stored preference in step, so the value survives an app restart.
		SharedPreferencesUtils.putBoolean("IS_GUIDE_PROCESSED", isFirstLoginDone);

	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
		// Notifies on every call, even when the value is unchanged, unlike setCurISO2.
		notifi(mark_newVersion);
	}

	public String getCurISO2() {
		return curISO2;
	}

	public void setCurISO2(String curISO2) {
		// Compares contents, so an equal string set again triggers no notification.
		if(!TextUtils.equals(this.curISO2, curISO2)){
			this.curISO2 = curISO2;
			notifi(mark_newCuriso2);
		}
	}
	/**
	 * get the current Application version infos
	 */
	private void getCurVersion() {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		curVersionName = pi.versionName;
		curVersionCode = pi.versionCode;

	}

}
