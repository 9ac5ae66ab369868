/*
 * Requests runtime permissions through AndPermission and reports the outcome to a
 * PermissionCallback. When the system asks for a rationale, DefaultRationale shows a yes/no dialog
 * that resumes or cancels the request. On denial, the callback hears first; then, if a permission
 * is permanently denied and the context is a live Activity, a second dialog offers the system
 * settings page. Both dialogs go through showDialog and DialogUtil.
 */
package com.lanrotor.cherryroam.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanrotor.cherryroam.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * 权限  工具类
 */

public class PermissionUtil {

    public static final String TAG = "PermissionUtil";

    public static void requestPermissions(
            final Context context,
            String[] permissions,
            final PermissionCallback callback
    ) {
        MLog.d(TAG, "requestPermissions");

        // A new rationale object is created for each request, so no dialog state is shared between
        // requests.
        DefaultRationale myRationale = new DefaultRationale();

        AndPermission.with(context)
                .permission(permissions)
                .rationale(myRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MLog.d(TAG, "getPermissionYes");
                        if (callback != null) {
                            callback.onPermissionSuccess(permissions);
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MLog.d(TAG, "getPermissionNo");

                        if (callback != null) {
                            callback.onPermissionFail(permissions);
                        }
                        // This branch is taken only when at least one denied permission was
                        // refused with "don't ask again", which the user can undo only from the
                        // system settings.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {

                            // A dialog needs a window, so an application context or a finishing
                            // Activity ends the flow silently after the callback.
                            if (context == null || !(context instanceof Activity)) {
                                return;
                            }

                            Activity activity = (Activity) context;
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            // The settings service drives the dialog's buttons: yes calls execute
                            // to go on to the settings page, and no calls cancel.
                            final SettingService settingService = AndPermission.permissionSetting(activity);
                            // The dialog body lists the readable names of the denied permissions,
                            // one per line, inside the localized message.
                            String msgDialog = activity.getString(
                                    R.string.message_permission_always_failed,
                                    TextUtils.join("\n", Permission.transformText(activity, permissions))
                            );

                            showDialog(
                                    activity,
                                    activity.getString(R.string.permission_title_dialog),
                                    msgDialog,
                                    new DialogUtil.OnClickNoListener() {
                                        @Override
                                        public void onClickNo() {
                                            settingService.cancel();
                                        }
                                    },
                                    new DialogUtil.OnClickYesListener() {
                                        @Override
                                        public void onClickYes() {
                                            settingService.execute();
                                        }
                                    }
                            );

                        }
                    }
                })
                .start();

    }

    /**
     * The second argument becomes the dialog's title and subMsg its body, matching how both
     * callers pass the title string and then the message.
     */
    private static void showDialog(
            Activity activity,
            String message,
            String subMsg,
            DialogUtil.OnClickNoListener onClickNoListener,
            DialogUtil.OnClickYesListener onClickYesListener
    ) {

        DialogUtil.createTextQADialog(
                activity,
                message,
                subMsg,
                onClickNoListener,
                onClickYesListener
        ).show();

    }

    /**
     * Implemented by callers. Exactly one of the two methods runs for each request, and it
     * receives the permissions the library reports for that outcome.
     */
    public interface PermissionCallback {
        void onPermissionFail(List<String> permissions);

        void onPermissionSuccess(List<String> permissions);
    }

    /**
     * Called by AndPermission before it asks again for previously refused permissions. Yes calls
     * executor.execute to continue the request, and no calls executor.cancel to stop it. If the
     * context is not a live Activity, neither method is called.
     */
    public static class DefaultRationale implements Rationale {

        @Override
        public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {

            String msgDialog = context.getString(
                    R.string.message_permission_rationale,
                    TextUtils.join("\n", Permission.transformText(context, permissions))
            );

            if (context == null || !(context instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }

            showDialog(
                    activity,
                    context.getString(R.string.permission_title_dialog),
                    msgDialog,
                    new DialogUtil.OnClickNoListener() {
                        @Override
                        public void onClickNo() {
                            executor.cancel();
                        }
                    },
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            executor.execute();
                        }
                    }
            );

        }

    }


}
