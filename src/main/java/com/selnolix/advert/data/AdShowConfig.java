/*
 * Carries the display settings for a rotating image advert: whether images show in list order or
 * in random order, a sequence string, and the list of RotatedInfo entries to cycle through.
 */
package com.selnolix.advert.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *         轮播广告图片展现配置信息类
 */
public class AdShowConfig {
	// 轮训图片按列表顺序展示
	public final static int SHOW_TYPE_IN_ORDER = 0;
	// 轮询图片乱序展示
	public final static int SHOW_TYPE_RANDOM = 1;
	// 轮询图片展现方式
	private int showType = SHOW_TYPE_IN_ORDER;
	private String showSequence;
	// 轮询图片信息列表
	private List<RotatedInfo> adList = new ArrayList<RotatedInfo>();

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getShowSequence() {
		return showSequence;
	}

	public void setShowSequence(String showSequence) {
		this.showSequence = showSequence;
	}

	public List<RotatedInfo> getAdList() {
		return adList;
	}

	/**
	 * Replaces the list that getAdList returns. It stores the caller's reference rather than a
	 * copy.
	 */
	public void setRotatedInfos(List<RotatedInfo> rotatedInfos) {
		this.adList = rotatedInfos;
	}

}
