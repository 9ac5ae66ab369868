/*
 * Installs a process-wide default handler that first passes a thread-named stack trace to the
 * listener, then forwards to whichever handler was the default before.
 */
package com.lanrotor.cherryroam.util;

import android.util.Log;

/**
 * Reports an uncaught exception to the listener, then hands it to the previous handler.
 */
public class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    public static void init(final OnCrashListener listener) {
        // Captured at each init call, so calling init again chains the new handler in front of the
        // previous one.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (listener != null) listener.onCrash("Thread: " + t.getName() + "\n" + Log.getStackTraceString(e), e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }
}
