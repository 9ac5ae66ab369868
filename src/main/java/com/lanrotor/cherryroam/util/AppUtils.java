package com.lanrotor.cherryroam.util;

/**
 * Foreground/background state of the app, tracked by Utils.init.
 */
public class AppUtils {

    /**
     * The same key again replaces the earlier listener and keeps its place in the order.
     * Utils.init clears all listeners, so register after it.
     */
    public static void registerAppStatusChangedListener(Object key, Utils.OnAppStatusChangedListener listener) {
        Utils.STATUS_LISTENERS.put(key, listener);
    }

    public static boolean isAppForeground() {
        return Utils.isForeground();
    }
}
