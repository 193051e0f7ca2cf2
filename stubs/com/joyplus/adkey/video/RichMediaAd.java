/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. An ad as
 * Request serves it: its material, the material's hash, and its exposure and click URLs.
 */
package com.joyplus.adkey.video;

import java.io.Serializable;

public class RichMediaAd implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String resUrl;
	private final String resHash;
	private final String exposureUrl;
	private final String clickUrl;

	public RichMediaAd(String resUrl, String resHash, String exposureUrl, String clickUrl) {
		this.resUrl = resUrl;
		this.resHash = resHash;
		this.exposureUrl = exposureUrl;
		this.clickUrl = clickUrl;
	}

	public String GetCreative_res_url() {
		return resUrl;
	}

	public String GetCreative_res_Hash() {
		return resHash;
	}

	public String getExposureUrl() {
		return exposureUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
