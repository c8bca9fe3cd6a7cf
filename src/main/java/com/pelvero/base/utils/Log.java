/*
 * Each method forwards to android.util.Log with the fixed tag. The flag is read on every call, so
 * changing it at run time affects the very next message.
 */
package com.pelvero.base.utils;

/**
 * The app's logger: one tag for every message. Verbose, debug and info messages are written only
 * while BaseConstant.isDebugging is on; warnings and errors always are.
 */
public class Log {
    private static final String TAG = "launcher";

    public static void v(String msg) {
        if (BaseConstant.isDebugging) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (BaseConstant.isDebugging) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BaseConstant.isDebugging) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    /**
     * Passing the throwable writes its stack trace after the message.
     */
    public static void e(String msg, Throwable throwable) {
        android.util.Log.e(TAG, msg, throwable);
    }
}
