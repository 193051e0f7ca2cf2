/*
 * Turns server JSON replies into result objects. parseAdPosConfigs reads the per-position
 * configuration list, and parseAdInfos reads the ad materials for one requested position. Both
 * return null when the input is null or when any required key is missing or has the wrong type,
 * because a single JSONException aborts the whole parse. A non-success code returns a result that
 * holds only that code. Required keys are read with get* and optional ones with opt*, so whether a
 * key is required decides if one bad entry discards the entire reply.
 */
package com.selnolix.advert.controller;

import com.selnolix.advert.data.AdInfo;
import com.selnolix.advert.data.AdInfoResultData;
import com.selnolix.advert.data.AdPosConfig;
import com.selnolix.advert.data.AdPosConfigResultData;
import com.selnolix.advert.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataParser {

    /**
     * 解析后台返回的广告配置信息
     * @param jsonStr JSON数据
     * @return 解析结果
     */
    public static AdPosConfigResultData parseAdPosConfigs(String jsonStr) {
        // A null input skips parsing and falls through to the null return, the same outcome as
        // malformed JSON.
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                AdPosConfigResultData result = new AdPosConfigResultData();

                // The code key is required. isSuccess then decides from it whether to parse
                // anything further.
                result.setResultCode(jsonObject.getString("code"));
                // 返回结果不正常，直接返回，不做后续数据解析
                if (!result.isSuccess()) {
                    return result;
                }

                // Only a blk value of exactly 1 marks a disabled user; 0 or 2 both count as
                // enabled. A disabled result stops here, so its cache limit and configs are never
                // set.
                result.setUserDisable(jsonObject.getInt("blk") == 1);
                // 已禁用用户，将不再做后续解析
                if (result.isUserDisable()) {
                    return result;
                }

                // 缓存空间大小
                result.setCacheSizeLimit(jsonObject.getInt("cache"));

                // ads is optional. When it is absent, the result still returns as a success with
                // the cache limit set but no configs.
                JSONArray adPosConfigs = jsonObject.optJSONArray("ads");
                if (adPosConfigs != null) {
                    for (int i = 0; i < adPosConfigs.length(); i++) {
                        AdPosConfig adPosConfig = new AdPosConfig();
                        JSONObject object = adPosConfigs.getJSONObject(i);

                        adPosConfig.setAdPosId(object.getInt("id"));
                        // Stopped positions are still added, carrying only their id and status, so
                        // callers can see the stop. Their other fields keep the AdPosConfig
                        // defaults.
                        adPosConfig.setStatus(object.getInt("sts"));
                        // 若已停止投放该广告位，就不再做其他参数设置
                        if (adPosConfig.isStopped()) {
                            result.addAdPosConfig(adPosConfig);
                            continue;
                        }

                        // 系统是否支持该广告位
                        adPosConfig.setSystemSupport(object.getInt("sup") == 1);
                        // Unsupported positions also keep defaults for interval, fail limit,
                        // server and server position id. Only supported ones require invl, lim,
                        // sys and pid, and a missing one nulls the entire result.
                        if (adPosConfig.isSystemSupport()) {
                            adPosConfig.setRefreshInterval(object.getInt("invl"));
                            adPosConfig.setRequestFailLimit(object.getInt("lim"));
                            adPosConfig.setAdServer(object.getInt("sys"));
                            adPosConfig.setAdServerPosId(object.getString("pid"));
                        }

                        result.addAdPosConfig(adPosConfig);
                    }
                }

                return result;
            } catch (JSONException e) {
                Logger.d("parse AdPosConfig exception");
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * 解析后台返回的广告素材信息
     * @param jsonStr JSON数据
     * @return 解析结果
     */
    public static AdInfoResultData parseAdInfos(String jsonStr, int adPosId) {
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                AdInfoResultData result = new AdInfoResultData();

                result.setResultCode(jsonObject.getString("code"));
                // 返回结果不正常，直接返回，不做后续数据解析
                if (!result.isSuccess()) {
                    return result;
                }
                // ip is required and is read before the materials, because every show and click
                // monitor URL is added together with it.
                result.setIp(jsonObject.getString("ip"));

                // 多素材播放模式
                int multiPlayType = jsonObject.getInt("mpt");
                // Unlike ads above, data is required. If the array is missing, the method returns
                // null.
                JSONArray adInfos = jsonObject.getJSONArray("data");
                for (int i = 0; i < adInfos.length(); i++) {
                    AdInfo adInfo = new AdInfo();
                    JSONObject object = adInfos.getJSONObject(i);

                    adInfo.setAdId(object.getString("aid"));
                    // The position id comes from the caller, not the JSON, so every material is
                    // tagged with the position that was requested.
                    adInfo.setAdPosId(adPosId);
                    // 当前广告素材的每日展示限制
                    adInfo.setDayShowLimit(object.getInt("sdl"));
                    // The reply-level mpt value is copied onto each material, so all materials in
                    // one reply share one play type.
                    adInfo.setPlayType(multiPlayType);

                    // 广告素材下载 URL 地址, null when the entry has none
                    adInfo.setMaterialUrl(object.optString("mu", null));
                    // 非在线播放的素材需要 md5 值
                    if (!adInfo.isPlayOnline() && adInfo.getMaterialUrl() != null) {
                        // md5 is required only for materials that are not played online and have a
                        // URL. For example, a downloadable entry with mu but no md5 throws and
                        // loses the whole reply.
                        adInfo.setMd5(object.getString("md5"));
                    }

                    // 广告素材描述
                    adInfo.setDescription(object.optString("desc"));
                    // 广告内容
                    adInfo.setContent(object.optString("cont"));
                    // 二维码跳转页面地址
                    adInfo.setQrCode(object.optString("qcu"));

                    // 曝光监测地址，一个素材可以有多个，附带ip
                    JSONArray array = object.optJSONArray("em");
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            // Each em URL is passed with the reply's ip. How the two are combined
                            // is left to AdInfo.
                            adInfo.addShowMonitorUrl(array.getString(j), result.getIp());
                        }
                    }

                    // 是否支持点击跳转
                    adInfo.setClickable(object.getInt("sc") == 1);
                    // 若不支持点击跳转就不做跳转参数设置
                    if (adInfo.isClickable()) {
                        // 点击监测地址，一个素材可以有多个，附带ip
                        array = object.optJSONArray("cm");
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                adInfo.addClickMonitorUrl(array.getString(j), result.getIp());
                            }
                        }

                        // ce selects the click behaviour. cp must exist for every clickable entry,
                        // even when the click type matches neither branch below.
                        adInfo.setClickType(object.getInt("ce"));
                        JSONObject clickParam = object.getJSONObject("cp");
                        // Online-page clicks require pu, and app clicks require pn, an and p. Any
                        // other click type reads nothing from cp.
                        if (adInfo.isClickToShowOnline()) {
                            adInfo.setClickUrl(clickParam.getString("pu"));
                        } else if (adInfo.isClickToApp()) {
                            adInfo.setClickPackage(clickParam.getString("pn"));
                            adInfo.setClickAppName(clickParam.getString("an"));
                            adInfo.setClickExtras(clickParam.getString("p"));
                        }
                    }

                    result.addAdInfo(adInfo);
                }

                // The optional future list yields only ad id and md5 pairs, not full AdInfo
                // objects. aid is required, while a missing md5 falls back to the optString
                // default.
                JSONArray array = jsonObject.optJSONArray("future");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        result.addFuture(obj.getString("aid"), obj.optString("md5"));
                    }
                }

                return result;
            } catch (JSONException e) {
                // A JSONException from any level is logged and ends in null, so materials that
                // were already parsed are discarded.
                Logger.d("parse AdInfo exception");
                e.printStackTrace();
            }
        }

        return null;
    }


}
