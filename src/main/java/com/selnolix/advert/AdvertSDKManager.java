/*
 * Holds the SDK's global state in static fields and starts the SDK. init fills these fields and
 * Global from the application context, the ad config and device info, then sets isSelnolixTV. That
 * flag decides which service startLoadAd starts and which partners reportRest uses. startLoadAd,
 * reportRest and the boot-flag methods check appContext and do nothing, or return a default, until
 * init has run.
 */
package com.selnolix.advert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.SparseArray;

import com.joyplus.adkey.widget.Log;
import com.selnolix.advert.controller.AdDataSpHelper;
import com.selnolix.advert.data.AdConfig;
import com.selnolix.advert.partner.AdPartner;
import com.selnolix.advert.partner.AdPartnerFactory;
import com.selnolix.advert.util.DeviceUtil;
import com.selnolix.advert.utils.AdConfigUtil;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.SelnolixUtil;
import com.selnolix.advert.utils.LocalServerManager;

/**广告SDK入口及全局状态**/
public class AdvertSDKManager {
	
	public static Context appContext =null;
	public static boolean isSelnolixTV = false;
	/**
	 * Ad position ids from the ad config; startLoadAd refuses to run while this is null.
	 */
	public static SparseArray<String> adPosIdList = null;
	/**
	 * Load trigger mode from the config. When it equals APP_STARTED, init starts loading at once;
	 * either way it is passed to the service as an extra.
	 */
	public static int startLoadAdWhen = 0;
	public static long adLoadDelay = 0L;
	public static Handler handler = null;
	public static boolean systemExitAfterAdLoaded = false;
	/**
	 * Root of the ad cache; each position gets a subdirectory under it, as built by
	 * AdvertManager.getAdSavePath.
	 */
	public static String adSaveDir = null;
	public static String adTmpDir = null;
	
	public static void init(Context context) { 
		if (context == null) {
			throw new IllegalArgumentException("context can't not be null");
		}
		appContext = context.getApplicationContext();
		// Handler bound to the main looper, so anything posted to it runs on the UI thread.
		handler = new Handler(appContext.getMainLooper());
		adSaveDir = appContext.getFilesDir().getAbsolutePath();
		adTmpDir = adSaveDir + "/tmp";
		Global.appContext = appContext;
		Global.isDebug = AdDataSpHelper.isDebug();
		Global.adCacheRootDir = adSaveDir;
		AdConfig adConfig = AdConfigUtil.getAdConfig(appContext);
		adPosIdList = adConfig.getAdPosIdList();
		startLoadAdWhen = adConfig.getStartLoadWhen();
		adLoadDelay = adConfig.getLoadAdDeley();
		// The config can force the non-Selnolix path even on a Selnolix set.
		if (adConfig.isNotUseSelnolixAdSystemAlways()) {
			isSelnolixTV = false;
		} else {
			isSelnolixTV = SelnolixUtil.isSelnolixTV(appContext);
		}
		Global.wiredMac = DeviceUtil.getWiredMac();
		Global.sn = DeviceUtil.getSN();
		Global.androidId = DeviceUtil.getAndroidId();
		Global.imei = DeviceUtil.getIMEI();
		Global.deviceBrand = DeviceInfoManager.getInstance(appContext).getBrand();
		
		if (isSelnolixTV) {
			//启动本地服务, 如果本地服务还没启动
			if (!LocalServerManager.getInstance(appContext).isInited()) {
				LocalServerManager.getInstance(appContext).init();
			}
		}
		
		// startLoadAdWhen为1时初始化完成后直接启动广告下载并休眠上报
		if (startLoadAdWhen == AdConstant.APP_STARTED) {
			startLoadAd();
			reportRest();
		}
	}
	
	/**
	 * True once init has stored an application context.
	 */
	public static boolean isInited() {
		if (appContext != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 通知SDK，系统马上要退出了，如果有广告正在下载，先下载完广告再退出
	 */
	public static void systemExitAfterAdLoaded() {
		systemExitAfterAdLoaded = true;
		
		// Exits immediately only when neither service is loading; otherwise only the flag above is
		// set.
		if (!SelnolixAdService.isLoadingAd && !CommonAdService.isLoadingAd) {
			System.exit(0);
		}
	}
	
	
	/**
	 * 取得本次开机是否已经加载过广告
	 */
	public static boolean hasLoadAdThisBoot() {
		if (appContext != null) {
			SharedPreferences sp = appContext.getSharedPreferences(AdConstant.SP_NAME_AD_LOAD_STATE, Context.MODE_PRIVATE);
			// Defaults to true both when nothing is stored and when init has not run, so an
			// unknown state counts as already loaded.
			return sp.getBoolean(AdConstant.SP_KEY_HAS_LOAD_AD_THIS_BOOT, true);
		}
		
		return true;
		
	}
	
	/**
	 * 设置本次开机是否已经加载过广告
	 */
	public static void setHasLoadAdThisBoot(boolean hasLoad) {
		if (appContext != null) {
			SharedPreferences sp = appContext.getSharedPreferences(AdConstant.SP_NAME_AD_LOAD_STATE, Context.MODE_PRIVATE);
			// commit writes synchronously and returns after the value is stored.
			sp.edit().putBoolean(AdConstant.SP_KEY_HAS_LOAD_AD_THIS_BOOT, hasLoad).commit();
		}
		
	}
	
	/**
	 * 开始加载广告
	 */
	public static void startLoadAd() {
		
		if (appContext == null) {
			Log.d("AdvertSDK","start load ad fail as appContext is null");
			return;
		}
		
		if (adPosIdList == null) {
			Log.d("AdvertSDK","start load ad fail as adPosIdList is null");
			return;
		}
		
		
		// The service is chosen by the isSelnolixTV result from init. Both receive the same
		// start_load_ad_when mode.
		if (isSelnolixTV) {
			Intent intent = new Intent(appContext, SelnolixAdService.class);
			intent.putExtra(AdConstant.EXTRA_KEY_START_LOAD_AD_WHEN, startLoadAdWhen);
			appContext.startService(intent);
		} else {
			Intent intent = new Intent(appContext, CommonAdService.class);
			intent.putExtra(AdConstant.EXTRA_KEY_START_LOAD_AD_WHEN, startLoadAdWhen);
			appContext.startService(intent);
		}
	}
	
	public static void reportRest() {
		if (appContext != null) {
			// The Selnolix path reports through the AdKey and SelnolixNew partners. Otherwise only
			// SelnolixNew is used.
			if (isSelnolixTV) {
				AdvertManager.getInstance(appContext).reportRest();
			} else {
				AdPartner adPartner = AdPartnerFactory.getAdPartner(appContext, AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
				adPartner.reportRest();
			}
		}
	}
	
	public static String getAdvertSDKVersion() {
		return AdConstant.ADVERT_SDK_VERSION;
	}
	
	
}
