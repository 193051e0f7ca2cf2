/*
 * Reports whether a package is installed by asking PackageManager for its info; a null name or an
 * unknown package gives false.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 工具类
 */

public class AppUtil {

	/**
	 * 判断app是否已经安装
	 * @param context       上下文参数
	 * @param mPkgName      待判断APP的包名
	 * @return 
	 *      true            已经安装
	 */
	public static boolean isAppInstalled(Context context,String mPkgName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, so the catch
			// below is the usual not-installed path.
			if (mPkgName != null && 
					context.getPackageManager().getPackageInfo(mPkgName, 0) != null) {
				return true;
			} else {
				return false;
			} 
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("AdvertSDK", "app not installed : "+mPkgName);
			return false;
		}
	}
	
}
