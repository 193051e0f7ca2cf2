package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：ShowType
 * @description：广告展示类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ShowType {
    /**
     * 播放视频
     */
    public static final int VIDEO = 1;
    /**
     * 展示图片
     */
    public static final int PICTURE = 2;
    /**
     * 播放WEB
     */
    public static final int WEB = 3;
    /**
     * 展示文字
     */
    public static final int WORD = 4;
}
