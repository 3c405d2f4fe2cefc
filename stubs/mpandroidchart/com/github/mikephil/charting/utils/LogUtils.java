// Stand-in: the app imports LogUtils from com.github.mikephil.charting.utils, where MPAndroidChart has
// no such class; this one forwards to android.util.Log, kept to the members the app calls.
package com.github.mikephil.charting.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
