/*
 * Builds an AdConfig from the ad config properties found on the class path. It starts from a fresh
 * AdConfig and overwrites only the keys that are present. A missing resource or a failed read
 * returns that default object rather than null.
 */
package com.selnolix.advert.utils;

import android.content.Context;
import android.util.Log;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.data.AdConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取应用自带的广告配置文件(AdConstant.PROPERTY_PATH_AD_CONFIG)。文件或某个键缺失时保留AdConfig的默认值。
 */
public class AdConfigUtil {

	public static AdConfig getAdConfig(Context context) {
		AdConfig adConfig = new AdConfig();
		Properties prop = new Properties();
		try {
			InputStream in = AdConfigUtil.class.getResourceAsStream(AdConstant.PROPERTY_PATH_AD_CONFIG);
			if (in == null) {
				Log.d(AdConstant.TAG, "no ad config file " + AdConstant.PROPERTY_PATH_AD_CONFIG);
				return adConfig;
			}
			prop.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return adConfig;
		}
		// The position list is trimmed and handed to StringUtil with the two separators from
		// AdConstant.
		String value = prop.getProperty(AdConstant.PROPERTY_KEY_AD_POSID_LIST);
		if (value != null) {
			adConfig.setAdPosIdList(StringUtil.toStringSparseArray(value.trim(),
					AdConstant.AD_POSID_SELNOLIX_PARTNER_SEPARATOR, AdConstant.AD_POSID_PAIRS_SEPARATOR));
		}
		// Both numbers share one try, so a bad start value also leaves the delay at its default,
		// because parsing stops at the first failure.
		try {
			value = prop.getProperty(AdConstant.PROPERTY_KEY_START_LOAD_AD_WHEN);
			if (value != null) {
				adConfig.setStartLoadWhen(Integer.parseInt(value.trim()));
			}
			value = prop.getProperty(AdConstant.PROPERTY_KEY_AD_LOAD_DELAY);
			if (value != null) {
				adConfig.setLoadAdDeley(Long.parseLong(value.trim()));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Boolean.parseBoolean does not throw: any text other than true, in any case, gives false.
		value = prop.getProperty(AdConstant.PROPERTY_KEY_NOT_USE_SELNOLIX_AD_SYSTEM_ALWAYS);
		if (value != null) {
			adConfig.setNotUseSelnolixAdSystemAlways(Boolean.parseBoolean(value.trim()));
		}
		return adConfig;
	}
}
