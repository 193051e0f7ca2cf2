/*
 * Collects device identity for the advert SDK: platform, brand, model, series, MAC, versions,
 * serial number and screen size. Each getter reads the vendor managers when
 * AdvertSDKManager.isSelnolixTV is set, and otherwise falls back to android.os.Build, Wi-Fi info
 * or null. getDeviceInfo builds one DeviceInfo from values stored in the device-info
 * SharedPreferences, calls the getters only for missing values, and caches the result in a static
 * field for the rest of the process. saveDeviceInfo writes a supplied DeviceInfo back to the same
 * preferences, so later processes read those values first.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.AdvertSDKManager;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.android.net.ethernet.EthernetDevInfo;
import com.selnolix.android.net.ethernet.EthernetManager;
import com.selnolix.android.tv.KKCommonManager;
import com.selnolix.android.tv.KKFactoryManager;

import java.util.Locale;

/**
 * 获取设备信息
 */

public class DeviceInfoManager {
	
	/**
	 * Replaced by a new object on every getInstance call.
	 */
	private static DeviceInfoManager mDeviceInfoManager ;
	private Context mContext;
	public static final String TAG="DeviceInfoManager";
	/**
	 * Process-wide cache built by the first getDeviceInfo call; because it is static, a new
	 * manager from getInstance still returns the same object.
	 */
	private static DeviceInfo info ;
	
	private DeviceInfoManager(Context context){
		mContext=context;
	}
	
	/**
	 * Builds a new manager around the given context on each call instead of reusing one; the
	 * cached DeviceInfo stays shared because it is static.
	 */
	public static DeviceInfoManager getInstance(Context context){
		mDeviceInfoManager = new DeviceInfoManager(context);
		return mDeviceInfoManager;
	}

	/**
	 * 获取设备MAC地址
	 */
	public String getMacAddr(){
		// With isSelnolixTV, the MAC comes from the Ethernet config, and a DHCP-mode default
		// EthernetDevInfo is read when no config exists. Otherwise Wi-Fi connection info is used,
		// giving null when there is none.
		if(AdvertSDKManager.isSelnolixTV){
			EthernetManager mEthManager = EthernetManager.getInstance(mContext);
			EthernetDevInfo mEthInfo = mEthManager.getConfig();
			if(null == mEthInfo) {
				mEthInfo = new EthernetDevInfo();
				mEthInfo.setConnectMode(EthernetDevInfo.CONN_MODE.CONN_MODE_DHCP);
			}
			return mEthInfo.getMacAddress();
		}else{
			WifiManager mWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
	        return mWifiInfo == null?null:mWifiInfo.getMacAddress();
			
		}
	}
	
	/**
	 * 获取平台
	 */
	public String getPlatform(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			return mKKCommonManager.getPlatform();
		}else{
			return AdConstant.PLATFORM_NOT_SELNOLIX;
		}
	}
	
	/**
	 * 获取品牌
	 */
	public String getBrand(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			// Reads the brand string from the system configuration info; each comparison below
			// upper-cases it with the device's default locale.
			String brand = mKKCommonManager.getStringConfigurationInfo(
					KKCommonManager.EN_KK_CONFIGURATION_INFO_TYPE.SYSTEM_INFO_TYPE, "SELNOLIX_TV");
			// Case-insensitive mapping: KKTV and HY_TV pass through, SELNOLIX_TV and SELNOLIX become
			// SELNOLIX, and any other value also falls back to SELNOLIX.
			if(brand.toUpperCase(Locale.getDefault()).equals(AdConstant.TV_BRAND_KKTV)){
				return AdConstant.TV_BRAND_KKTV;
			}else if((brand.toUpperCase(Locale.getDefault()).equals("SELNOLIX_TV")) 
					|| (brand.toUpperCase(Locale.getDefault()).equals(AdConstant.TV_BRAND_SELNOLIX))){
				return AdConstant.TV_BRAND_SELNOLIX;
			}else if(brand.toUpperCase(Locale.getDefault()).equals(AdConstant.TV_BRAND_HY_TV)){
				return AdConstant.TV_BRAND_HY_TV;
			}else{
				return AdConstant.TV_BRAND_SELNOLIX;
			}
		}else{
			// Outside Selnolix TVs the brand comes straight from android.os.Build, with no
			// mapping.
			return android.os.Build.BRAND;
		}
	}
	
	/**
	 * 获取机型
	 */
	public String getModel(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			return mKKCommonManager.getType();
		}else{
			return android.os.Build.MODEL;
		}
	}
	
	/**
	 * 获取系列名称
	 */
	public String getSeries(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			return mKKCommonManager.getSeries();
		}else{
			// Only Selnolix TVs report a series; every other device gets null.
			return null;
		}
	}
	
	/**
	 * 获取Android版本
	 */
	public String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取software ID
	 */
	public String getSoftwareId(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			return mKKCommonManager.getSoftwareID();
		}else{
			return android.os.Build.ID;
		}
	}
	
	/**
	 * 获取TV软件版本号
	 */
	public String getTVVersion(){
		if(AdvertSDKManager.isSelnolixTV){
			KKCommonManager mKKCommonManager = KKCommonManager.getInstance(mContext);
			return  mKKCommonManager.getVersion();
		}else{
			// Only Selnolix TVs report a TV software version; every other device gets null.
			return null;
		}
	}
	
	/**
	 * 获取设备分辨率
	 */
	public int[] getResolution(){
		DisplayMetrics dm=mContext.getResources().getDisplayMetrics();
		int[]  resolution=new int[2] ;
		// Index 0 holds the width and index 1 the height, in pixels, for example {1920, 1080}.
		resolution[0]=dm.widthPixels;
		resolution[1]=dm.heightPixels;
		return resolution;
	}
	
	/**
	 * 获取序列号
	 */
	public String getSerialNum() {
		if (AdvertSDKManager.isSelnolixTV) {

			KKFactoryManager mFactoryManager = KKFactoryManager.getInstance(mContext);
			// The factory serial number comes back as raw bytes and may be null.
			byte[] array = mFactoryManager.getSerialNumber();
			if (array != null) {
				// Decodes with the platform default charset and keeps the text before the first
				// underscore, so "AB12_CD" gives "AB12"; a value with no underscore is returned
				// whole.
				String name = new String(array);
				return name.split("_")[0];
			}
			return null;
		} else {
			return android.os.Build.SERIAL;
		}
	}
		
	/**
	 * 获取设备信息
	 * @return 含 
	 *      ”平台“
	 *      ”品牌“
	 *      ”机型“
	 *      ”MAC地址“ 
	 *      ”Android版本“
	 *      ”TV软件版本“
	 *      ”分辨率“等设备信息;
	 */
	public DeviceInfo getDeviceInfo() {
		
		// Only the first call does any work; later calls return the cached object even if the
		// stored preferences change afterwards.
		if(info == null){
			
			// Stored values win over live readings; an absent or empty string, or -1 for a screen
			// dimension, counts as missing.
			SharedPreferences sp = mContext.getSharedPreferences(AdConstant.SP_NAME_DEVICE_INFO, Context.MODE_PRIVATE);
			String platform = sp.getString(AdConstant.SP_KEY_PLATFORM, null);
			String brand = sp.getString(AdConstant.SP_KEY_BRAND, null);
			String mac = sp.getString(AdConstant.SP_KEY_MAC, null);
			String model = sp.getString(AdConstant.SP_KEY_MODEL, null);
			String series = sp.getString(AdConstant.SP_KEY_SERIES, null);
			String software_id = sp.getString(AdConstant.SP_KEY_SOFTWARE_ID, null);
			String tv_version = sp.getString(AdConstant.SP_KEY_TV_VERSION, null);
			String android_version = sp.getString(AdConstant.SP_KEY_ANDROID_VERSION, null);
			String serial_number= sp.getString(AdConstant.SP_KEY_SERIAL_NUMBER, null);
			int screen_width = sp.getInt(AdConstant.SP_KEY_SCREEN_WIDTH, -1);
			int screen_height = sp.getInt(AdConstant.SP_KEY_SCREEN_HEIGHT, -1);
			if(platform ==null || platform.equals("")){
				platform = getPlatform();
			}
			if(brand ==null || brand.equals("")){
				brand = getBrand();
			}
			if(mac ==null || mac.equals("")){
				mac = getMacAddr();
			}
			if(model ==null || model.equals("")){
				model = getModel();
			}
			if(series ==null || series.equals("")){
				series = getSeries();
			}
			if(software_id ==null || software_id.equals("")){
				software_id = getSoftwareId();
			}
			if(tv_version ==null || tv_version.equals("")){
				tv_version = getTVVersion();
			}
			if(android_version ==null || android_version.equals("")){
				android_version = getAndroidVersion();
			}
			if(serial_number ==null || serial_number.equals("")){
				serial_number = getSerialNum();
			}
			// If either dimension is missing, both are read again from the display so the two stay
			// a matching pair.
			if(screen_width == -1 || screen_height == -1){
				int[] screen  = getResolution();
				screen_width = screen[0];
				screen_height = screen[1];
			}
			
			
			// Nothing is written back to preferences here; only saveDeviceInfo persists values.
			info = new DeviceInfo();
			
			info.setPlatform(platform);
			info.setBrand(brand);
			info.setMac(mac);
			info.setModel(model);
			info.setSeries(series);
			info.setSoftwareId(software_id);
			info.setTvVersion(tv_version);
			info.setAndroidVersion(android_version);
			info.setSerialNumber(serial_number);
			info.setScreenWidth(screen_width);
			info.setScreenHeight(screen_height);
			
			return info;
		}
		
		return info;
	}
	
	/**
	 * Persists the platform, brand, model, series, MAC, Android version, TV version and software
	 * ID; the serial number and screen size are not stored by this method.
	 */
	public void saveDeviceInfo(DeviceInfo tvInfo){
		 if(tvInfo != null){
			 
			SharedPreferences sp = mContext
						.getSharedPreferences(AdConstant.SP_NAME_DEVICE_INFO, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit(); // 获取编辑器
			
			// A field is written when nothing is stored for it yet, or when the new value is
			// non-null and differs from the stored one. For example, stored "A" and new "B" writes
			// "B", while stored "A" and new null keeps "A".
			if( (sp.getString(AdConstant.SP_KEY_PLATFORM, null)==null) 
					|| (tvInfo.getPlatform()!=null && 
					(!sp.getString(AdConstant.SP_KEY_PLATFORM, null).equals(tvInfo.getPlatform())))){

				edit.putString(AdConstant.SP_KEY_PLATFORM, tvInfo.getPlatform());
			}
			if( (sp.getString(AdConstant.SP_KEY_BRAND, null)==null) 
					|| (tvInfo.getBrand() != null && 			
					(!sp.getString(AdConstant.SP_KEY_BRAND, null).equals(tvInfo.getBrand())))){
				
				edit.putString(AdConstant.SP_KEY_BRAND, tvInfo.getBrand());
			}
			if( (sp.getString(AdConstant.SP_KEY_MODEL, null)==null) 
					|| (tvInfo.getModel() != null && 		
					(!sp.getString(AdConstant.SP_KEY_MODEL, null).equals(tvInfo.getModel())))){
				
				edit.putString(AdConstant.SP_KEY_MODEL, tvInfo.getModel());
			}
			if( (sp.getString(AdConstant.SP_KEY_SERIES, null)==null) 
					|| (tvInfo.getSeries() != null && 
					(!sp.getString(AdConstant.SP_KEY_SERIES, null).equals(tvInfo.getSeries())))){
				
				edit.putString(AdConstant.SP_KEY_SERIES, tvInfo.getSeries());
			}
			if(( sp.getString(AdConstant.SP_KEY_MAC, null)==null) 
					|| tvInfo.getMac() != null && 
					(!sp.getString(AdConstant.SP_KEY_MAC, null).equals(tvInfo.getMac()))){
				
				edit.putString(AdConstant.SP_KEY_MAC, tvInfo.getMac());
			}
			if((sp.getString(AdConstant.SP_KEY_ANDROID_VERSION, null)==null) 
					|| (tvInfo.getAndroidVersion() != null && 
					(!sp.getString(AdConstant.SP_KEY_ANDROID_VERSION, null).equals(tvInfo.getAndroidVersion())))){
				
				edit.putString(AdConstant.SP_KEY_ANDROID_VERSION, tvInfo.getAndroidVersion());
			}
			if((sp.getString(AdConstant.SP_KEY_TV_VERSION, null)==null) 
					|| (tvInfo.getTvVersion() != null && 	
					(!sp.getString(AdConstant.SP_KEY_TV_VERSION, null).equals(tvInfo.getTvVersion())))){
				
				edit.putString(AdConstant.SP_KEY_TV_VERSION, tvInfo.getTvVersion());
			}
			if((sp.getString(AdConstant.SP_KEY_SOFTWARE_ID, null)==null) 
					|| (tvInfo.getSoftwareId() != null &&
					(!sp.getString(AdConstant.SP_KEY_SOFTWARE_ID, null).equals(tvInfo.getSoftwareId())))){
				
				edit.putString(AdConstant.SP_KEY_SOFTWARE_ID, tvInfo.getSoftwareId());
			}
			// commit applies all queued puts together and blocks until they are written.
			edit.commit();
		}else{
			Log.d(TAG, "savetvinfo failed; tvinfo is null");
		}
	}
	
}
