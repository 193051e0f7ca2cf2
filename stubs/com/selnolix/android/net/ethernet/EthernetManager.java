/*
 * Stand-in for the Selnolix TV's ethernet manager (a device), not the real one: the config holds
 * the MAC address of the system property selnolix.eth.mac, and is null when it is unset.
 */
package com.selnolix.android.net.ethernet;

import android.content.Context;

public class EthernetManager {

	private static final EthernetManager INSTANCE = new EthernetManager();

	public static EthernetManager getInstance(Context context) {
		return INSTANCE;
	}

	public EthernetDevInfo getConfig() {
		String mac = System.getProperty("selnolix.eth.mac");
		if (mac == null) {
			return null;
		}
		EthernetDevInfo info = new EthernetDevInfo();
		info.macAddress = mac;
		return info;
	}
}
