/*
 * Holds one advert as delivered by a fetch: its identity, daily show limit, material location,
 * text and QR content, click target and monitor URL lists. getSource chooses between the online
 * URL and the local save path according to playType. isClickToShowOnline and isClickToApp sort
 * clickType against the ClickType constants. Monitor URLs are added one at a time through
 * addShowMonitorUrl and addClickMonitorUrl, which rewrite each URL with the request IP.
 * getMonitorUrls then hands back the show or click list by ReportType. Both lists stay null until
 * the first add or set.
 */
package com.selnolix.advert.data;

import com.selnolix.advert.util.KKMonitorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @name：AdInfo
 * @description：广告信息
 */
public class AdInfo {

    /**
     * 广告ID
     */
    private String adId;

    /**
     * 广告所属广告位ID
     */
    private int adPosId;

    /**
     * 单日单台广告最大播放次数
     */
    private int dayShowLimit;

    /**
     * 素材播放类型
     * 1-在线播放，其他-播放本地文件
     */
    private int playType;

    /**
     * 素材在线播放地址
     */
    private String materialUrl;

    /**
     * 素材本地播放路径
     */
    private String savePath;

    /**
     * 素材MD5
     */
    private String md5;

    /**
     * 广告描述
     */
    private String description;

    /**
     * 广告直接显示文字内容
     */
    private String content;

    /**
     * 二维码
     */
    private String qrCode;

    /**
     * 展示监控地址
     */
    private List<String> showMonitorUrls;

    /**
     * 广告是否可点击
     */
    private boolean clickable;

    /**
     * 跳转类型
     * 1:应用 2:视频 3:图片 4:Web
     */
    private int clickType;

    /**
     * 跳转url
     */
    private String clickUrl;

    /**
     * 应用包名
     */
    private String clickPackage;

    /**
     * 应用名称
     */
    private String clickAppName;

    /**
     * 参数说明
     */
    private String clickExtras;

    /**
     * 点击监控地址
     */
    private List<String> clickMonitorUrls;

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

    public int getDayShowLimit() {
        return dayShowLimit;
    }

    public void setDayShowLimit(int dayShowLimit) {
        this.dayShowLimit = dayShowLimit;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Only playType 1 counts as online; any other value, including the default 0, means the local
     * file is played.
     */
    public boolean isPlayOnline() {
        return playType == 1;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Returns materialUrl when playType is 1, otherwise savePath; e.g. playType 2 yields savePath,
     * which is null unless setSavePath was called. There is no getter for savePath, so this is the
     * only way to read it.
     */
    public String getSource() {
        return isPlayOnline()?materialUrl:savePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public List<String> getShowMonitorUrls() {
        return showMonitorUrls;
    }

    public void setShowMonitorUrls(List<String> showMonitorUrls) {
        this.showMonitorUrls = showMonitorUrls;
    }

    /**
     * A null monitorUrl is ignored and does not create the list. Otherwise the list is created on
     * the first call. The URL goes through the one-argument replaceFields, and the two-argument
     * overload then works on that output together with ip before it is appended. Duplicate URLs
     * are appended again.
     */
    public void addShowMonitorUrl(String monitorUrl,String ip) {
        if (monitorUrl != null) {
            if (showMonitorUrls == null) {
                showMonitorUrls = new ArrayList<>();
            }
            monitorUrl = KKMonitorUtil.replaceFields(monitorUrl);
            monitorUrl = KKMonitorUtil.replaceFields(monitorUrl,ip);
            showMonitorUrls.add(monitorUrl);
        }
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * True for VIDEO (2), PICTURE (3) and WEB (4). APP (1) is handled by isClickToApp. Any other
     * value, such as the default 0, makes both methods return false.
     */
    public boolean isClickToShowOnline() {
        return clickType == ClickType.VIDEO || clickType == ClickType.WEB || clickType == ClickType.PICTURE;
    }

    public boolean isClickToApp() {
        return clickType == ClickType.APP;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickPackage() {
        return clickPackage;
    }

    public void setClickPackage(String clickPackage) {
        this.clickPackage = clickPackage;
    }

    public String getClickAppName() {
        return clickAppName;
    }

    public void setClickAppName(String clickAppName) {
        this.clickAppName = clickAppName;
    }

    public String getClickExtras() {
        return clickExtras;
    }

    public void setClickExtras(String clickExtras) {
        this.clickExtras = clickExtras;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public void setClickMonitorUrls(List<String> clickMonitorUrls) {
        this.clickMonitorUrls = clickMonitorUrls;
    }

    /**
     * Same steps as addShowMonitorUrl, but the rewritten URL goes into the click list.
     */
    public void addClickMonitorUrl(String monitorUrl,String ip) {
        if (monitorUrl != null) {
            if (clickMonitorUrls == null) {
                clickMonitorUrls = new ArrayList<>();
            }
            monitorUrl = KKMonitorUtil.replaceFields(monitorUrl);
            monitorUrl = KKMonitorUtil.replaceFields(monitorUrl,ip);
            clickMonitorUrls.add(monitorUrl);
        }
    }

    /**
     * SHOW (0) returns the show list and CLICK (1) the click list, as the stored list objects
     * themselves; any other value returns null. Either list may also be null if nothing was added
     * or set.
     */
    public List<String> getMonitorUrls(@ReportType int reportType) {
        if (reportType == ReportType.SHOW) {
            return showMonitorUrls;
        } else if (reportType == ReportType.CLICK) {
            return clickMonitorUrls;
        } else {
            return null;
        }
    }
}
