/*
 * Static logging facade with verbose, debug, info, warn and error levels, each with and without a
 * tag. Every method passes its arguments unchanged to the matching LogUtils method, so callers
 * never reference LogUtils directly.
 */
package com.lanrotor.cherryroam.util;

public class MLog {

    public static void v(String msg) {
        LogUtils.v(msg);
    }

    public static void v(String tag, String msg) {
        LogUtils.v(tag, msg);
    }

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(String msg) {
        LogUtils.i(msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void w(String msg) {
        LogUtils.w(msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void e(String msg) {
        LogUtils.e( msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

}
