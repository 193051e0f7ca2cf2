/*
 * Process-wide static settings and device identifiers that are assigned from outside and read
 * anywhere in the SDK. Only the wireless MAC is filled lazily, on first request. Global.appContext
 * must be set before the database helper can be obtained.
 */
package com.selnolix.advert;

import android.content.Context;

import com.selnolix.advert.util.DeviceUtil;

public class Global {

    public static Context appContext;
    public static boolean isDebug;

    public static String wiredMac;
    // 无线MAC地址，首次获取时读取
    private static String wirelessMac;

    public static String getWirelessMac() {
        // The value is cached after the first lookup. A null result from DeviceUtil is not cached,
        // so the lookup runs again on the next call.
        if (wirelessMac == null) {
            wirelessMac = DeviceUtil.getWirelessMac();
        }

        return wirelessMac;
    }

    public static String sn;
    // 屏幕分辨率
    public static String resolution;
    public static String platform;
    public static String appId;
    public static String appVersion;
    public static String appKey;

    public static String androidId;
    public static String imei;
    public static String deviceBrand;
    public static String androidVersion;
    public static String tvVersion;
    public static int deviceType;

    public static String userAgent;

    public static boolean isFormalServer;

    public static boolean isUserDisable;
    public static int cacheSizeLimit;
    public static String adCacheRootDir;

}
