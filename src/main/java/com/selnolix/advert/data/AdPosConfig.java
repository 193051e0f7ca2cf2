/*
 * Holds the settings of one advert position: on or off status, refresh interval, allowed fetch
 * failures, third-party position ID and two support flags. Two derived checks read the raw ints.
 * isStopped is true when status is 0, and isAdServerSupport is true only when adServer is 1.
 * Nothing here validates the interval or the fail limit.
 */
package com.selnolix.advert.data;

/**
 * @name：AdPosConfig
 * @description：广告位配置
 */
public class AdPosConfig {

    /**
     * 广告位ID
     */
    private int adPosId;

    /**
     * 状态 0-停播
     */
    private int status;

    /**
     * 广告刷新间隔
     */
    private int refreshInterval;

    /**
     * 拉取广告请求返回错误，允许的最大失败次数
     */
    private int requestFailLimit;

    /**
     * 广告对应第三方广告服务的广告位ID(当由第三方广告服务提供广告时有值)
     */
    private String adServerPosId;

    /**
     * 该广告位是否为系统支持的广告位，NO：不支持；YES：支持。
     */
    private boolean systemSupport;

    /**
     * 是否需要请求第三方平台，1-需要
     */
    private int adServer;

    public int getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(int adPosId) {
        this.adPosId = adPosId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Status 0 means stopped, and so does the default; a config whose status was never set reads
     * as stopped.
     */
    public boolean isStopped() {
        return status == 0;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getRequestFailLimit() {
        return requestFailLimit;
    }

    public void setRequestFailLimit(int requestFailLimit) {
        this.requestFailLimit = requestFailLimit;
    }

    public String getAdServerPosId() {
        return adServerPosId;
    }

    public void setAdServerPosId(String adServerPosId) {
        this.adServerPosId = adServerPosId;
    }

    public boolean isSystemSupport() {
        return systemSupport;
    }

    public void setSystemSupport(boolean systemSupport) {
        this.systemSupport = systemSupport;
    }

    public int getAdServer() {
        return adServer;
    }

    public void setAdServer(int adServer) {
        this.adServer = adServer;
    }

    /**
     * Only the value 1 means a third-party request is needed; the default 0 and any other value
     * give false.
     */
    public boolean isAdServerSupport() {
        return adServer == 1;
    }
}
