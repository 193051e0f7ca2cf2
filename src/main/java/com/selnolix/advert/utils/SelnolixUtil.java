/*
 * Decides once whether the device counts as a Selnolix TV and caches the answer in the device-info
 * SharedPreferences, so later calls only read the stored boolean. The first call runs three checks
 * in a fixed order, each reached only if the one before passed: the middleware classes load, the
 * factory manager returns a serial number, and either the passport or the local server package is
 * installed.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolix.advert.AdConstant;
import com.selnolix.android.tv.KKFactoryManager;

public class SelnolixUtil {

	public static boolean isSelnolixTV(Context context) {
		SharedPreferences deviceInfo = context.getSharedPreferences(AdConstant.SP_NAME_DEVICE_INFO, Context.MODE_PRIVATE);
		if (!deviceInfo.contains(AdConstant.SP_KEY_IS_SELNOLIX_TV)) {
			boolean isSelnolixTV = false;
			if (isSelnolixMiddleware()) {
				// Reached only after both middleware classes are known to load, because this check
				// calls into KKFactoryManager.
				if (canGetSerialNumber(context)) {
					if (hasInstalledPassportOrLocalServer(context)) {
						isSelnolixTV = true;
					}
				}
			}
			// commit writes synchronously, so the answer is stored before it is returned; a false
			// answer is cached as well and is not checked again.
			deviceInfo.edit().putBoolean(AdConstant.SP_KEY_IS_SELNOLIX_TV, isSelnolixTV).commit();
			return isSelnolixTV;
		} else {
			return deviceInfo.getBoolean(AdConstant.SP_KEY_IS_SELNOLIX_TV, false);
		}
	}

	private static boolean isSelnolixMiddleware() {
		boolean errorWhileInitMiddleware = false;
		try {
			// Both classes must be loadable; if either is missing, this is not counted as Selnolix
			// middleware.
			Class.forName("com.selnolix.android.tv.KKFactoryManager");
			Class.forName("com.selnolix.android.tv.KKTimerManager");
		} catch (ClassNotFoundException e) {
			errorWhileInitMiddleware = true;
		}
		return !errorWhileInitMiddleware;
	}

	private static boolean canGetSerialNumber(Context context) {
		KKFactoryManager manager = KKFactoryManager.getInstance(context);
		byte[] serialNumber = manager.getSerialNumber();
		return null != serialNumber;
	}

	private static boolean hasInstalledPassportOrLocalServer(Context context) {
		boolean hasInstalledPassport = AppUtil.isAppInstalled(context, AdConstant.PACKAGE_NAME_PASSPORT);
		return hasInstalledPassport || AppUtil.isAppInstalled(context, AdConstant.PACKAGE_NAME_LOCALSERVER);
	}

}
