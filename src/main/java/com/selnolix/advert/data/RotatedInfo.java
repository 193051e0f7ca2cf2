/*
 * Describes one image in a rotating advert: an id, the image file name, how long it stays on
 * screen, the exposure URL to report, and the partner type. AdShowConfig holds a list of these.
 */
package com.selnolix.advert.data;

/**
 *
 * 轮播广告信息类
 */
public class RotatedInfo {
	//默认轮询图片展现时间：5s
    private static final int DEFAULT_SHOW_TIME = 5;

    private int id;
    private String fileName;
    /**
     * Starts at DEFAULT_SHOW_TIME until setShowTime replaces it, and the setter applies no range
     * check.
     */
    private int showTime = DEFAULT_SHOW_TIME;
    private String exposureUrl;
    private int adPartnerType;//广告合作方类型
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public int getShowTime() {
        return showTime;
    }
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
    public String getExposureUrl() {
        return exposureUrl;
    }
    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }
	public int getAdPartnerType() {
		return adPartnerType;
	}
	public void setAdPartnerType(int adPartnerType) {
		this.adPartnerType = adPartnerType;
	}
    
    
    
}
