/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one.
 */
package com.joyplus.adkey;

public class AdkeyUtil {

	/** One rotated-picture show to report. */
	public static class ReportJsonModel {
		private long currentTime;
		private String exposureUrl;
		private int picID;

		public void setCurrentTime(long currentTime) {
			this.currentTime = currentTime;
		}

		public String getExposureUrl() {
			return exposureUrl;
		}

		public void setExposureUrl(String exposureUrl) {
			this.exposureUrl = exposureUrl;
		}

		public int getPicID() {
			return picID;
		}

		public void setPicID(int picID) {
			this.picID = picID;
		}
	}
}
