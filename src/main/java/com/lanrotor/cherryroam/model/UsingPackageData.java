/*
 * Caches the active package list and a package count for each user, keyed by the user id that
 * DataTransfer reports at call time. Switching users therefore selects a different entry without
 * clearing the old ones. Setters store under that id and notify mark_UsingPackageUpd.
 * getUserPackages asks an attached GetUsingPackagesTask2 for fresh data once the last list is over
 * 15 seconds old.
 */
package com.lanrotor.cherryroam.model;

import android.text.TextUtils;

import com.lanrotor.cherryroam.server.GetUsingPackagesTask2;
import com.lanrotor.cherryroam.util.ContextKeeper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsingPackageData extends ObservableData {
    public static final Integer mark_UsingPackageUpd = 1;
    public static final Integer mark_TelecomPackageUpd = 2;
    public static final Integer mark_MoneyToTrafficUpd = 3;
    public static final Integer mark_TelecomPackagecountFlow =4;
    Map<String, List<OrderRelationVo>> mUserPackages = new HashMap<>();
    GetUsingPackagesTask2 task;
    private int VailPackagesCount = 0;
    private Map<String, Integer> VailPackagesCounts = new HashMap<>();

    public int getVailPackagesCount() {
        String userId = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getUserId();
        // A missing user id, or no count stored for that user, gives 0 instead of unboxing a null
        // Integer.
        if (TextUtils.isEmpty(userId)||VailPackagesCounts.get(userId)==null){
            return 0;
        }
        return VailPackagesCounts.get(userId);
    }

    public void setVailPackagesCount(int vailPackagesCount) {
        VailPackagesCounts.put(DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getUserId(), vailPackagesCount);
        notifi(mark_UsingPackageUpd);
    }

    public List<OrderRelationVo> getUserPackages() {
        if (task != null&&System.currentTimeMillis()-reflashTime>15*1000){
            task.getUsingPackages();
        }
        String userId = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // Returns the list held now, even right after a refresh was requested; gives null when
        // there is no user id or no list.
        return mUserPackages.get(userId);
    }

    public void setUserPackages(List<OrderRelationVo> userPackages) {
        // Moving the timestamp restarts the 15 second staleness check in getUserPackages.
        reflashTime = System.currentTimeMillis();
        this.mUserPackages.put(DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo().getUserId(), userPackages);
        notifi(mark_UsingPackageUpd);
    }

    public void clearUserInfo() {

    }

    public void setTask(GetUsingPackagesTask2 task) {
        this.task = task;
    }

}
