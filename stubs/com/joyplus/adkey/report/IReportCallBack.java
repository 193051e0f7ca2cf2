/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one.
 */
package com.joyplus.adkey.report;

public interface IReportCallBack {
	void ReportState(String result);
}
