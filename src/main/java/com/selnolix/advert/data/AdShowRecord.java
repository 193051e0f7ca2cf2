/*
 * Plain holder counting how often one advert in one position was shown on one date. showDate is
 * kept as a free-form String and showCount is stored unchecked.
 */
package com.selnolix.advert.data;

/**
 * @name：AdShowRecord
 * @description：广告展示记录
 */
public class AdShowRecord {

    /**
     * 广告ID
     */
    private String adId;

    /**
     * 广告所在广告位ID
     */
    private int adPosId;

    /**
     * 广告展示记录日期
     */
    private String showDate;

    /**
     * 广告在指定日期展示次数
     */
    private int showCount;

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

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
