/*
 * Thin int wrappers: dp and sp results are rounded to the nearest pixel, and the width is read in
 * pixels from the current display metrics.
 */
package com.lanrotor.cherryroam.util;

import android.content.Context;

/**
 * Integer forms of the conversions in Utils.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return Utils.dip2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        return Math.round(Utils.sp2px(context, sp));
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
