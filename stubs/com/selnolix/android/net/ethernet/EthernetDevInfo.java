/*
 * Stand-in for the Selnolix TV's ethernet device info (a device), not the real one. A new one has
 * no MAC address.
 */
package com.selnolix.android.net.ethernet;

public class EthernetDevInfo {

	public enum CONN_MODE {
		CONN_MODE_DHCP
	}

	String macAddress;
	private CONN_MODE connectMode;

	public void setConnectMode(CONN_MODE mode) {
		connectMode = mode;
	}

	public String getMacAddress() {
		return macAddress;
	}
}
