/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. It keeps
 * the device info that the SDK hands it.
 */
package com.joyplus.adkey;

import android.content.Context;

public class AdDeviceManager {
	private static final AdDeviceManager INSTANCE = new AdDeviceManager();
	private CUSTOMINFO customInfo;

	public static AdDeviceManager getInstance(Context context) {
		return INSTANCE;
	}

	public void SetCUSTOMINFO(CUSTOMINFO info) {
		customInfo = info;
	}
}
