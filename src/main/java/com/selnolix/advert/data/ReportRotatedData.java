/*
 * Plain holder for one report record, with getters and setters only. Its fields follow the report
 * table's columns.
 */
package com.selnolix.advert.data;

// 上报数据实体类，对应AdDatabaseOpenHelper中AdvertReportDataTable表的定义
public class ReportRotatedData {
	/**
	 * rowId corresponds to the autoincrementing row_id key. reportTime is a long so it can hold
	 * the INTEGER report_time column.
	 */
	private int rowId;
    private int reportId;
    private long reportTime;
    private String reportUrl;
    private int adPartnerType;

    public int getRowId() {
		return rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public int getReportId() {
        return reportId;
    }
    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
    public long getReportTime() {
        return reportTime;
    }
    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }
    public String getReportUrl() {
        return reportUrl;
    }
    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
	public int getAdPartnerType() {
		return adPartnerType;
	}
	public void setAdPartnerType(int adPartnerType) {
		this.adPartnerType = adPartnerType;
	}
    
    
}
