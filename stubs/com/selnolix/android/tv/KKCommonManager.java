/*
 * Stand-in for the Selnolix TV middleware (a device), not the real one. Each value is the Java
 * system property that the run sets (selnolix.tv.*), or null when it is unset.
 */
package com.selnolix.android.tv;

import android.content.Context;

public class KKCommonManager {

	public enum EN_KK_CONFIGURATION_INFO_TYPE {
		SYSTEM_INFO_TYPE
	}

	private static final KKCommonManager INSTANCE = new KKCommonManager();

	public static KKCommonManager getInstance(Context context) {
		return INSTANCE;
	}

	public String getPlatform() {
		return System.getProperty("selnolix.tv.platform");
	}

	public String getVersion() {
		return System.getProperty("selnolix.tv.version");
	}

	public String getType() {
		return System.getProperty("selnolix.tv.type");
	}

	public String getSeries() {
		return System.getProperty("selnolix.tv.series");
	}

	public String getSoftwareID() {
		return System.getProperty("selnolix.tv.softwareid");
	}

	/** The value of selnolix.tv.&lt;type&gt;.&lt;key&gt;, e.g. selnolix.tv.SYSTEM_INFO_TYPE.SELNOLIX_TV. */
	public String getStringConfigurationInfo(EN_KK_CONFIGURATION_INFO_TYPE type, String key) {
		return System.getProperty("selnolix.tv." + type.name() + "." + key);
	}
}
