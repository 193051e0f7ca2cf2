/*
 * Callback that receives a ResultCode value and the fetched AdInfo list.
 */
package com.selnolix.advert.data;

import java.util.List;

/**
 * @name：GetAdInfoListener
 * @description：拉取广告数据结果回调
 */
public interface GetAdInfoListener {
    void onResult(@ResultCode int resultCode, List<AdInfo> adInfoList);
}
