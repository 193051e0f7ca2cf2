/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. It serves
 * the ad that the run gives for a position in the system properties adkey.<posId>.url, .hash,
 * .exposure and .click, and null when adkey.<posId>.url is unset.
 */
package com.joyplus.adkey.request;

import android.content.Context;

import com.joyplus.adkey.video.RichMediaAd;

public class Request {
	private final String posId;

	public Request(Context context, String posId) {
		this.posId = posId;
	}

	public RichMediaAd getRichMediaAd(boolean cache) {
		String prefix = "adkey." + posId + ".";
		String url = System.getProperty(prefix + "url");
		if (url == null) {
			return null;
		}
		return new RichMediaAd(url, System.getProperty(prefix + "hash"),
				System.getProperty(prefix + "exposure"), System.getProperty(prefix + "click"));
	}
}
