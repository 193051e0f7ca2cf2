/*
 * Stand-in for the Selnolix TV middleware's factory data (a device), not the real one: the serial
 * number is the system property selnolix.tv.sn, or null when it is unset.
 */
package com.selnolix.android.tv;

import android.content.Context;

public class KKFactoryManager {

	private static final KKFactoryManager INSTANCE = new KKFactoryManager();

	public static KKFactoryManager getInstance(Context context) {
		return INSTANCE;
	}

	public byte[] getSerialNumber() {
		String sn = System.getProperty("selnolix.tv.sn");
		return sn == null ? null : sn.getBytes();
	}
}
