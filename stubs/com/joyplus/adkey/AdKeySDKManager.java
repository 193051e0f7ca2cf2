/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one.
 */
package com.joyplus.adkey;

import android.content.Context;

public class AdKeySDKManager {
	private static boolean inited = false;

	public static boolean IsInited() {
		return inited;
	}

	public static void Init(Context context) throws AdKeySDKManagerException {
		if (context == null) {
			throw new AdKeySDKManagerException("context is null");
		}
		inited = true;
	}
}
