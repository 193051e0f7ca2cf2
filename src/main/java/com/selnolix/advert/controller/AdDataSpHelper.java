/*
 * Reads and writes the SDK's debug flag, user-disable flag and cache size limit in a private
 * SharedPreferences file named ad_sdk_config. Every accessor needs Global.appContext; while it is
 * null, getters return their defaults and setters do nothing. Setters use commit, so each write is
 * finished before the method returns.
 */
package com.selnolix.advert.controller;

import android.content.Context;

import com.selnolix.advert.Global;

/**
 * sharePreference数据访问帮助类
 */
public class AdDataSpHelper {

    private static final String SP_NAME_AD_SDK_CONFIG = "ad_sdk_config";
    private static final String SP_KEY_DEBUG = "debug";
    private static final String SP_KEY_USER_DISABLE = "user_disable";
    private static final String SP_KEY_CACHE_SIZE_LIMIT = "cache_size_limit";

    /**
     * Returned when no limit is stored or there is no context.
     */
    private static final int DEFAULT_CACHE_SIZE_LIMIT = 25;
    /**
     * Ceiling applied on read only; saveCacheSizeLimit stores larger values unchanged.
     */
    private static final int MAX_CACHE_SIZE_LIMIT = 75;

    /**
     * Debug defaults to true, both with no stored value and with no context.
     */
    public static boolean isDebug() {
        if (Global.appContext != null) {
            return Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).getBoolean(SP_KEY_DEBUG, true);
        }
        return true;
    }

    public static void saveDebugState(boolean debug) {
        if (Global.appContext != null) {
            Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).edit().putBoolean(SP_KEY_DEBUG, debug).commit();
        }
    }

    public static boolean isUserDisable() {
        if (Global.appContext != null) {
            return Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).getBoolean(SP_KEY_USER_DISABLE, false);
        }
        return false;
    }

    public static void saveUserDisable(boolean disable) {
        if (Global.appContext != null) {
            Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).edit().putBoolean(SP_KEY_USER_DISABLE, disable).commit();
        }
    }

    /**
     * Clamps only from above: a stored 100 reads as 75, while 0 or a negative value is returned as
     * is.
     */
    public static int getCacheSizeLimit() {
        if (Global.appContext != null) {
            int limit = Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).getInt(SP_KEY_CACHE_SIZE_LIMIT, DEFAULT_CACHE_SIZE_LIMIT);
            return limit > MAX_CACHE_SIZE_LIMIT ? MAX_CACHE_SIZE_LIMIT : limit;
        }
        return DEFAULT_CACHE_SIZE_LIMIT;
    }

    public static void saveCacheSizeLimit(int limit) {
        if (Global.appContext != null) {
            Global.appContext.getSharedPreferences(SP_NAME_AD_SDK_CONFIG, Context.MODE_PRIVATE).edit().putInt(SP_KEY_CACHE_SIZE_LIMIT, limit).commit();
        }
    }

}
