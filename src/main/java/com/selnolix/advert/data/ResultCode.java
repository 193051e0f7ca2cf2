package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：ResultCode
 * @description：拉取广告结果码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 用户已关闭广告开关
     */
    public static final int USER_DISABlE = 1;
    /**
     * 该广告位已停播
     */
    public static final int AD_POSITION_STOP = 2;
    /**
     * 下载广告素材失败
     */
    public static final int DOWNLOAD_MATERIAL_FAILED = 3;
    /**
     * 获取广告位配置失败
     */
    public static final int GET_AD_POS_CONFIG_FAILED = 4;
    /**
     * 拉取广告数据失败
     */
    public static final int GET_AD_INFO_FAILED = 5;
    /**
     * 广告位系统不支持
     */
    public static final int SYSTEM_NOT_SUPPORT = 6;
    /**
     * 已有拉广告请求正在处理
     */
    public static final int REQUEST_BUSY = 7;
}
