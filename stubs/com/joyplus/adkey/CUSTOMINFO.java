/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. It holds
 * the device info that the SDK hands on.
 */
package com.joyplus.adkey;

public class CUSTOMINFO {
	private String deviceMovement;
	private String deviceNumber;
	private String mac;
	private String sn;
	private String screen;

	public String GetDEVICEMOVEMENT() {
		return deviceMovement;
	}

	public void SetDEVICEMOVEMENT(String deviceMovement) {
		this.deviceMovement = deviceMovement;
	}

	public String GetDEVICEMUMBER() {
		return deviceNumber;
	}

	public void SetDEVICEMUMBER(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String GetMAC() {
		return mac;
	}

	public void SetMAC(String mac) {
		this.mac = mac;
	}

	public void SetSN(String sn) {
		this.sn = sn;
	}

	public void SetSCREEN(String screen) {
		this.screen = screen;
	}
}
