/*
 * Collects device identifiers and properties: MAC addresses from network interfaces, platform,
 * serial and firmware version from the vendor TV managers, IMEI, Android ID, screen size, app and
 * OS versions, and a user agent. Most getters read the shared Global.appContext and return null
 * until it is set. Vendor calls are wrapped so that other devices get null instead of a crash, and
 * the failure paths return null rather than throwing.
 */
package com.selnolix.advert.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.selnolix.advert.Global;
import com.selnolix.android.tv.KKCommonManager;
import com.selnolix.android.tv.KKFactoryManager;

import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceUtil {

    /**
     * Prefers the wired interface and tries wireless only when wired yields null. Null means
     * neither interface reported an address.
     */
    public static String getMac() {
        String mac = getWiredMac();
        if(mac == null) {
            mac = getWirelessMac();
        }
        return mac;
    }

    public static String getWiredMac() {
        return getMacByName("eth0");
    }

    public static String getWirelessMac() {
        return getMacByName("wlan0");
    }

    /**
     * Formats the hardware address as uppercase, colon-separated, two-digit hex, so bytes 0x0a,
     * 0x1b, 0xff give "0A:1B:FF". A missing interface or empty address returns null directly; only
     * the SocketException path reaches the log line below.
     */
    private static String getMacByName(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            if(networkInterface == null) {
                return null;
            }
            final byte macBytes[] = networkInterface.getHardwareAddress();
            if(macBytes != null && macBytes.length > 0) {
                // Masking with 0xFF turns a negative byte such as -1 into "ff" instead of a
                // sign-extended "ffffffff"; single digits are then zero-padded.
                String hexStr = Integer.toHexString(macBytes[0] & 0xFF);
                if(hexStr.length() == 1) {
                    hexStr = "0" + hexStr;
                }
                StringBuilder mac = new StringBuilder(hexStr);
                for(int i = 1; i < macBytes.length; i++) {
                    hexStr = Integer.toHexString(macBytes[i] & 0xFF);
                    if(hexStr.length() == 1) {
                        hexStr = "0" + hexStr;
                    }
                    mac.append(":").append(hexStr);
                }
                return mac.toString().toUpperCase();
            }else {
                return null;
            }
        }catch (SocketException e) {
            e.printStackTrace();
        }
        Logger.d("Get " + name + " mac failed!");
        return null;
    }

    public static String getPlatform() {
        if(Global.appContext != null) {
            try {
                return KKCommonManager.getInstance(Global.appContext).getPlatform();
            }catch (Throwable e) {
                Logger.d("Not SELNOLIX TV, get platform failed!");
                return null;
            }
        }
        return null;
    }

    public static String getSN() {
        if(Global.appContext != null) {
            try {
                byte[] sn = KKFactoryManager.getInstance(Global.appContext).getSerialNumber();
                if(sn == null) {
                    return null;
                }
                // Keeps the text before the first underscore, trimmed, so "AB12CD_0001" gives
                // "AB12CD". A value made only of underscores splits to an empty array; the
                // resulting exception is caught below and returns null.
                return new String(sn).split("_")[0].trim();
            }catch (Throwable e) {
                Logger.d("Not SELNOLIX TV, get sn failed!");
                return null;
            }
        }
        return null;
    }

    public static String getIMEI() {
        if(Global.appContext != null) {
            // The permission is checked for this app's own package, so the device ID is only
            // requested when READ_PHONE_STATE is held.
            if(PackageManager.PERMISSION_GRANTED == Global.appContext.getPackageManager().
                    checkPermission(android.Manifest.permission.READ_PHONE_STATE, Global.appContext.getPackageName())) {
                TelephonyManager tm = (TelephonyManager) Global.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId();
            }
            Logger.d("Without READ_PHONE_STATE permission, get IMEI failed!");
        }
        return null;
    }

    public static String getResolution() {
        if(Global.appContext != null) {
            DisplayMetrics dm = Global.appContext.getResources().getDisplayMetrics();
            // Pixel size from the resources' display metrics, so 1920 by 1080 gives "1920x1080".
            return dm.widthPixels + "x" + dm.heightPixels;
        }
        return null;
    }

    public static String getAndroidId() {
        if(Global.appContext != null) {
            return Settings.Secure.getString(Global.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return null;
    }

    public static String getAppVersion() {
        if(Global.appContext != null) {
            try {
                PackageInfo packageInfo = Global.appContext.getPackageManager().getPackageInfo(Global.appContext.getPackageName(), 0);
                // The integer version code as decimal text, so 42 gives "42"; the version name is
                // not used.
                return packageInfo.versionCode + "";
            }catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    public static String getAndroidversion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTVVersion() {
        if(Global.appContext != null) {
            try {
                String version =  KKCommonManager.getInstance(Global.appContext).getVersion();
                if (version == null) {
                    return null;
                } else {
                    // The pattern is a character class, so every 'V', 'v' and '|' anywhere in the
                    // string is removed, so "V1.0.3" gives "1.0.3".
                    return version.replaceAll("[V|v]","");
                }
            }catch (Throwable e) {
                Logger.d("Not SELNOLIX TV, get tv version failed!");
                return null;
            }
        }
        return null;
    }

    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        // On Selnolix devices, make sure the user agent identifies as Selnolix
        boolean isNeedReplace = Global.deviceBrand.toLowerCase().contains("selnolix") &&
                (userAgent == null || !userAgent.toLowerCase().contains("selnolix"));
        // Global.deviceBrand must be non-null, since the check above calls toLowerCase on it. When
        // http.agent is already set and mentions the brand, it is returned unchanged.
        if(isNeedReplace) {
            userAgent = "Dalvik/1.6.0 (Linux; U; Android 5.0; Selnolix Android TV 8000 Build/JLS36G)";
        }
        return userAgent;
    }

}
