/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. An ad's
 * exposure or click is a GET of its exposure or click URL; reportBinner answers each entry with 1
 * when the GET of its exposure URL gives 200 (or it has none) and 0 otherwise, comma-joined.
 */
package com.joyplus.adkey.request;

import android.content.Context;

import com.joyplus.adkey.AdkeyUtil.ReportJsonModel;
import com.joyplus.adkey.report.IReportCallBack;
import com.joyplus.adkey.video.RichMediaAd;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class Report {

	public Report(Context context) {
	}

	public void report(RichMediaAd ad) {
		get(ad.getExposureUrl());
	}

	public void reportClick(RichMediaAd ad) {
		get(ad.getClickUrl());
	}

	public void reportBinner(List<ReportJsonModel> list, IReportCallBack callBack) {
		StringBuilder states = new StringBuilder();
		for (ReportJsonModel model : list) {
			if (states.length() > 0) {
				states.append(',');
			}
			states.append(model.getExposureUrl() == null || get(model.getExposureUrl()) ? 1 : 0);
		}
		callBack.ReportState(states.toString());
	}

	private static boolean get(String url) {
		if (url == null) {
			return false;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}
}
