/*
 * Carries the outcome of an advert fetch: a status code, the request IP, the fetched AdInfo list
 * and a map from advert ID to MD5. addAdInfo and addFuture create their collection on first use
 * and skip null input. isSuccess decides from the code string alone.
 */
package com.selnolix.advert.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @name：AdInfoResultData
 * @description：广告数据拉取结果
 */
public class AdInfoResultData {

    /**
     * 结果状态码
     */
    private String resultCode;

    /**
     * 请求IP地址
     */
    private String ip;

    /**
     * 广告数据列表
     */
    private List<AdInfo> data;

    /**
     * 广告ID对应的MD5
     */
    private HashMap<String,String> future;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<AdInfo> getData() {
        return data;
    }

    public void setData(List<AdInfo> data) {
        this.data = data;
    }

    public void addAdInfo(AdInfo adInfo) {
        if (adInfo != null) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(adInfo);
        }
    }

    public HashMap<String, String> getFuture() {
        return future;
    }

    public void setFuture(HashMap<String, String> future) {
        this.future = future;
    }

    /**
     * A null adId is skipped, but a null md5 is stored. A repeated adId overwrites the earlier
     * MD5.
     */
    public void addFuture(String adId, String md5) {
        if (adId != null) {
            if (future == null) {
                future = new HashMap<>();
            }
            future.put(adId,md5);
        }
    }

    /**
     * Only the exact string "1000" counts as success. The constant is called on, so a null
     * resultCode gives false rather than throwing.
     */
    public boolean isSuccess() {
        return "1000".equals(resultCode);
    }
}
