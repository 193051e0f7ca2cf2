/*
 * Carries the result of a position-config fetch: status code, the user's advert switch, the cache
 * size limit and the configs keyed by position ID. addAdPosConfig builds that SparseArray lazily.
 * isSuccess checks the code string.
 */
package com.selnolix.advert.data;

import android.util.SparseArray;

/**
 * @name：AdPosConfigResultData
 * @description：广告配置拉取结果
 */
public class AdPosConfigResultData {

    /**
     * 结果状态码 0-成功
     */
    private String resultCode;

    /**
     * 用户是否关闭广告开关，YES：关闭广告。
     */
    private boolean isUserDisable;

    /**
     * 最大缓存尺寸(广告素材下载到本地的数据大小)
     */
    private int cacheSizeLimit;

    private SparseArray<AdPosConfig> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isUserDisable() {
        return isUserDisable;
    }

    public void setUserDisable(boolean userDisable) {
        isUserDisable = userDisable;
    }

    public int getCacheSizeLimit() {
        return cacheSizeLimit;
    }

    public void setCacheSizeLimit(int cacheSizeLimit) {
        this.cacheSizeLimit = cacheSizeLimit;
    }

    public SparseArray<AdPosConfig> getData() {
        return data;
    }

    /**
     * Null is ignored. The SparseArray is created on the first add and keyed by getAdPosId, so a
     * second config with the same ID replaces the first.
     */
    public void addAdPosConfig(AdPosConfig adPosConfig) {
        if (adPosConfig != null) {
            if (data == null) {
                data = new SparseArray<>();
            }
            data.put(adPosConfig.getAdPosId(),adPosConfig);
        }
    }

    public void setData(SparseArray<AdPosConfig> data) {
        this.data = data;
    }

    /**
     * Success here is the string "0", unlike the "1000" used by AdInfoResultData. A null code
     * gives false.
     */
    public boolean isSuccess() {
        return "0".equals(resultCode);
    }
}
