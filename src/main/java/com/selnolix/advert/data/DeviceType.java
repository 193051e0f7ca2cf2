package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：DeviceType
 * @description：设备类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceType {
    /**
     * 电视
     */
    public static final int TV = 1;

    /**
     * 盒子
     */
    public static final int BOX = 2;

    /**
     * 手机
     */
    public static final int MOBILE = 3;

    /**
     * 平板
     */
    public static final int PAD = 4;

    /**
     * 电脑
     */
    public static final int PC = 5;
}
