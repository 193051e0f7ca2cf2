package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：ClickType
 * @description：广告点击类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ClickType {
    /**
     * 跳转应用类型
     */
    public static final int APP = 1;

    /**
     * 跳转视频类型
     */
    public static final int VIDEO = 2;

    /**
     * 跳转图片类型
     */
    public static final int PICTURE = 3;

    /**
     * 跳转WEB类型
     */
    public static final int WEB = 4;
}
