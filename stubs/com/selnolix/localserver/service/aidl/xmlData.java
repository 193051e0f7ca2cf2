/*
 * Stand-in for the local server's reply holder (a device service), not the real one.
 */
package com.selnolix.localserver.service.aidl;

public class xmlData {
	private String xml;

	public String GetXmlData() {
		return xml;
	}

	public void SetXmlData(String xml) {
		this.xml = xml;
	}
}
