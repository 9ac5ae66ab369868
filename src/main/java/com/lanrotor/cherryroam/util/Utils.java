/*
 * init stores the application and registers lifecycle callbacks that count started activities;
 * that count drives isForeground and the listeners AppUtils registers, which are called when it
 * moves between zero and one. The other helpers keep no state: size and density conversion, time
 * arithmetic in a given zone, file and raw-resource reading, and validateForm, which reads
 * annotated TextView fields by reflection.
 */
package com.lanrotor.cherryroam.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lanrotor.cherryroam.constant.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;

/**
 * App-wide helpers: the application and its foreground state, unit conversion and formatting,
 * files, and the form check behind the NotEmpty/RegExp annotations.
 */
public class Utils {
    private static Application sApp;
    private static int sStarted;
    /**
     * Keyed, so a second put with the same key replaces the earlier listener; insertion order
     * decides call order.
     */
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    public static void init(Application app) {
        sApp = app;
        sStarted = 0;
        // Resets the count and drops listeners added earlier, so registration must follow init.
        STATUS_LISTENERS.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Fires onForeground only on the step from 0 to 1; when another activity starts
                // before the current one stops, the count stays above zero and no callback fires.
                if (sStarted++ == 0) {
                    // Iterates a copy, so a listener may register another during the callback
                    // without a ConcurrentModificationException.
                    for (OnAppStatusChangedListener l : new ArrayList<>(STATUS_LISTENERS.values())) l.onForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--sStarted == 0) {
                    for (OnAppStatusChangedListener l : new ArrayList<>(STATUS_LISTENERS.values())) l.onBackground();
                }
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    public static Application getApp() {
        return sApp;
    }

    static boolean isForeground() {
        // False before init and before any activity has started.
        return sStarted > 0;
    }

    /**
     * Bytes as a number and a two-letter unit with no space, e.g. "1.50GB".
     */
    public static String byte2HurmanUnit(double bytes) {
        return byte2HurmanUnit(bytes, 2);
    }

    public static String byte2HurmanUnit(double bytes, int scale) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts in KB and divides by 1024 until below 1024 or at TB: e.g. 1610612736 bytes gives
        // 1572864 KB, 1536 MB, then 1.5 GB, printed "1.50GB". Under 1024 bytes gives a fraction
        // such as "0.50KB", and anything past TB stays in TB.
        double value = bytes / 1024;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // new BigDecimal(double) keeps the exact binary value before HALF_UP rounding, and
        // toPlainString avoids exponent notation.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, int dp) {
        return Math.round(dp2px(context, dp));
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A size given in px at the default font scale, scaled by the user's font size setting.
     */
    public static float dp2sp2px(Context context, float px) {
        // Turns px back into dp, then scales by scaledDensity: e.g. density 2.0 and scaledDensity
        // 2.4 turn 30 px into 15, then 36.
        return sp2px(context, px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whole days from today to the last day of the month in that time zone.
     */
    public static int distance2monthByDay(String timeZone) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        // E.g. on day 28 of a 30-day month this gives 2, and 0 on the last day; TimeZone falls
        // back to GMT for an unknown ID.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Hours left in the current day in that time zone (the current hour counts).
     */
    public static int distance2dayByHours(String timeZone) {
        // E.g. at 14:05 this gives 10; it runs from 24 in the first hour after midnight down to 1
        // in the last hour.
        return 24 - Calendar.getInstance(TimeZone.getTimeZone(timeZone)).get(Calendar.HOUR_OF_DAY);
    }

    public static String getCurVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDateTime(long millis) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void initExternalDir() {
        new File(Constants.IMAGES_DIR).mkdirs();
        new File(Constants.FILES_DIR).mkdirs();
    }

    /**
     * A file name made from the URL.
     */
    public static String toCharString(String url) {
        // The same URL gives the same 32-character lower-case hex name each time.
        return MD5Util.GetMD5Code(url);
    }

    public static void writeString2File(String str, File file) {
        try {
            // Creates missing parent directories; an existing file is overwritten, and any failure
            // is only logged.
            file.getParentFile().mkdirs();
            OutputStream os = new FileOutputStream(file);
            os.write(str.getBytes("UTF-8"));
            os.close();
        } catch (Exception e) {
            MLog.e("Utils", "writeString2File: " + e);
        }
    }

    /**
     * Reads the file's text; "" when it cannot be read.
     */
    public static String writeFile2String(File file) {
        try {
            InputStream is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            copyStream(is, os);
            is.close();
            return os.toString("UTF-8");
        } catch (Exception e) {
            // Also reached for a missing file, so callers cannot tell it apart from an empty one.
            return "";
        }
    }

    /**
     * Closes neither stream; the caller owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) != -1) {
            os.write(buf, 0, n);
        }
    }

    public static boolean isLTR(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    public static String rawRead(Context context, int rawId) {
        try {
            InputStream is = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            copyStream(is, os);
            is.close();
            return os.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks the target's NotEmpty and RegExp fields in their order; the first that fails gets the
     * focus and its message is shown.
     */
    public static boolean validateForm(Activity target) {
        Field failed = null;
        int failedOrder = Integer.MAX_VALUE, messageId = 0;
        // Walks the target's class and its superclasses up to but not including Activity, so
        // annotated fields in an app base activity count too.
        for (Class<?> c = target.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                NotEmpty notEmpty = f.getAnnotation(NotEmpty.class);
                RegExp regExp = f.getAnnotation(RegExp.class);
                if (notEmpty == null && regExp == null) continue;
                f.setAccessible(true);
                String text;
                try {
                    text = String.valueOf(((TextView) f.get(target)).getText());
                } catch (Exception e) {
                    // Fields that are null or not a TextView are passed over, not reported.
                    continue;
                }
                // Keeps the failing field with the lowest order; strict < lets the first one seen
                // win a tie. An empty NotEmpty field whose order does not win still gets its
                // RegExp checked. E.g. NotEmpty order 2 empty and RegExp order 1 mismatched: the
                // RegExp field is reported.
                if (notEmpty != null && text.trim().isEmpty() && notEmpty.order() < failedOrder) {
                    failed = f;
                    failedOrder = notEmpty.order();
                    messageId = notEmpty.messageId();
                } else if (regExp != null && !text.matches(regExp.value()) && regExp.order() < failedOrder) {
                    failed = f;
                    failedOrder = regExp.order();
                    messageId = regExp.messageId();
                }
            }
        }
        if (failed == null) return true;
        try {
            ((View) failed.get(target)).requestFocus();
        } catch (Exception ignored) {
        }
        // messageId comes from the winning annotation and is read as a string resource.
        ToastUtil.showFailureTips(target, target.getString(messageId));
        return false;
    }
}
