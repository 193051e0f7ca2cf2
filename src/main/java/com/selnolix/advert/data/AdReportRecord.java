/*
 * Plain holder for one pending monitor report: a record ID, the advert and position it belongs to,
 * a single monitor URL and how many times reporting it has failed. It has no logic, and failCount
 * is stored as given, with no bound.
 */
package com.selnolix.advert.data;

/**
 * @name：AdReportRecord
 * @description：广告上报记录
 */
public class AdReportRecord {

    /**
     * 记录ID
     */
    private int reportId;

    /**
     * 广告ID
     */
    private String adId;

    /**
     * 广告所在广告位ID
     */
    private int adPosId;

    /**
     * 广告监控地址
     */
    private String monitorUrl;

    /**
     * 失败上报次数
     */
    private int failCount;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(int adPosId) {
        this.adPosId = adPosId;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public void setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }
}
