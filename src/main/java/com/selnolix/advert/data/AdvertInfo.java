/*
 * Holds one advert as fetched from a partner: its id, content, launch parameters, remote resource
 * URL and check code, local save path, flag, partner type, and the exposure and click tracking URL
 * lists. The fields line up with the AdvertInfoTable columns, where each URL list has a single
 * TEXT column. toString builds a multi-line text dump of every field.
 */
package com.selnolix.advert.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息类
 *
 */
public class AdvertInfo {
	// 广告id
	private String adId;
	// 广告内容
	private String content;
	// 广告资源文件的本地存储路径
	private String savePath;
	// 执行此广告时需要用到的各类参数
	private String startParams;
	// 广告资源文件在互联网上的资源路径
	private String resourceUrl;
	// 广告资源文件的验证码
	private String checkCode;
	// 广告标志，默认0
	private int flag;
	// 广告曝光时上报的统计地址
	private List<String> exposureUrls = new ArrayList<String>();
	// 广告点击时上报的统计地址
	private List<String> clickUrls = new ArrayList<String>();
	// 广告合作方类型
	private int adPartnerType;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public List<String> getExposureUrls() {
		return exposureUrls;
	}

	/**
	 * Stores the given list as is. toString calls size() on both URL lists, so both are expected
	 * to be non-null.
	 */
	public void setExposureUrls(List<String> exposureUrls) {
		this.exposureUrls = exposureUrls;
	}

	public List<String> getClickUrls() {
		return clickUrls;
	}

	public void setClickUrls(List<String> clickUrls) {
		this.clickUrls = clickUrls;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getAdPartnerType() {
		return adPartnerType;
	}

	public void setAdPartnerType(int adPartnerType) {
		this.adPartnerType = adPartnerType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getStartParams() {
		return startParams;
	}

	public void setStartParams(String startParams) {
		this.startParams = startParams;
	}

	@Override
	public String toString() {
		// Builds one "name: value" line per field and wraps the body in "AdvertInfo:{" and "}" at
		// the end. For example, exposure URLs a and b render as "exposureUrls: a;b;", with a
		// semicolon after every URL including the last, while an empty list renders as
		// "exposureUrls: null".
		String result = "";
		result += "adId: " + adId + "\n";
		result += "content: " + content + "\n";
		result += "resourceUrl: " + resourceUrl + "\n";
		result += "startParams: " + startParams + "\n";
		result += "checkCode: " + checkCode + "\n";
		result += "savePath: " + savePath + "\n";
		result += "exposureUrls: ";
		if (exposureUrls.size() != 0) {
			for (String url : exposureUrls) {
				result += url + ";";
			}
		} else {
			result += "null";
		}
		result += "\n";
    	result += "clickUrls: ";
    	if (clickUrls.size() != 0) {
    		for (String url : clickUrls) {
    			result += url + ";";
    		}
    	} else {
    		result += "null";
    	}
    	result += "\n";
    	result += "adPartnerType: " + adPartnerType + "\n";
    	result += "flag: " + flag + "\n";
    	result = "AdvertInfo:{\n" + result + "}\n";
		return result;
	}
}
