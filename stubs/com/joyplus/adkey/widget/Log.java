/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. Its log
 * writes to Android's log.
 */
package com.joyplus.adkey.widget;

public class Log {

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}
}
