package com.selnolix.advert.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @name：BootMaterialErrorType
 * @description：开机广告素材校验异常类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BootMaterialErrorType {
    /**
     * 视频文件解码未知错误
     */
    public static final int VIDEO_UNKNOWN_ERROR = 10;
    /**
     * 视频容器格式不支持
     */
    public static final int VIDEO_CONTAINER = 11;
    /**
     * 视频编码格式不支持
     */
    public static final int VIDEO_CODING = 12;
    /**
     * 音频编码格式不支持
     */
    public static final int AUDIO_CODING = 13;
    /**
     * 图片解码未知错误
     */
    public static final int PICTURE_UNKNOWN_ERROR = 20;
    /**
     * 图片不是透传模式
     */
    public static final int COMPRESS_MODE = 21;
    /**
     * 图片文件目录结构不符合条件
     */
    public static final int DIRECTORY_STRUCTURE = 22;
    /**
     * 图片配置文件内容错误
     */
    public static final int CONFIG_CONTENT = 23;
    /**
     * 图片文件格式不是JPG
     */
    public static final int PICTURE_FORMAT = 24;
}
