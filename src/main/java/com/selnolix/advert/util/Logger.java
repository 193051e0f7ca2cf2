/*
 * Sends SDK messages to logcat under one tag: d only when Global.isDebug is set, r always.
 */
package com.selnolix.advert.util;

import android.util.Log;

import com.selnolix.advert.Global;

public class Logger {

    private static final String TAG = "KKAdSDK";

    public static void d(String msg) {
        if(Global.isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void r(String msg) {
        Log.d(TAG, msg);
    }


}
