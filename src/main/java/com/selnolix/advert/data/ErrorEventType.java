package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：ErrorEventType
 * @description：广告错误事件类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorEventType {
    /**
     * 下载广告素材失败
     */
    public static final int MATERIAL_DOWNLOAD_FAIL = 1;

    /**
     * 开机广告初始化校验失败
     */
    public static final int CHECK_BOOT_AD_FAIL = 2;

    /**
     * 广告展示失败
     */
    public static final int SHOW_AD_FAIL = 3;

    /**
     * 广告上报失败
     */
    public static final int REPORT_AD_FAIL = 4;

    /**
     * 第三方广告服务器不支持的广告位
     */
    public static final int AD_SERVER_NOT_SUPPORT = 5;
}
