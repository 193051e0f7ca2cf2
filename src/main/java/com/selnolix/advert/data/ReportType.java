package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：ReportType
 * @description：需要上报的监控信息类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {
    /**
     * 广告展示监控类型
     */
    public static final int SHOW = 0;
    /**
     * 广告点击监控类型
     */
    public static final int CLICK = 1;
}
