/*
 * Wraps android.util.Log: every method logs under the fixed tag LogUtils and folds the caller's
 * tag into the message as tag-->message. The LOGGER constant gates all output.
 */
package com.android.bjrc.utils;

import android.util.Log;

public class LogUtils {
    /**
     * All output shares this tag, so filtering logcat by LogUtils catches every message from these
     * methods.
     */
    private static final String TAG = "LogUtils";

    /***********
     * 日志配置开关*
     ***********/
    private static final boolean LOGGER = true;

    /**
     * 输出关键日志
     * @param tag
     * @param message
     */
    public static void v(String tag, String message){
        if(LOGGER)
            Log.v(TAG, tag+"-->" + message);
    }

    public static void d(String tag, String message){
        if(LOGGER)
            Log.d(TAG, tag+"-->" + message);
    }

    public static void i(String tag, String message){
        if(LOGGER)
            Log.i(TAG, tag+"-->" + message);
    }

    public static void w(String tag, String message){
        if(LOGGER)
            Log.v(TAG, tag+"-->" + message);
    }

    public static void e(String tag, String message){
        if(LOGGER)
            Log.e(TAG, tag+"-->" + message);
    }

    public static void e(String tag, String message, Throwable tr){
        if(LOGGER)
            Log.e(TAG, tag+"-->" + message);
    }
}
