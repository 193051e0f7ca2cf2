/*
 * Holds the options a caller passes when requesting adverts: a map from local ad position id to
 * partner position id, when and after what delay loading starts, and a flag to always bypass the
 * SDK's own ad system. Most members are plain getters and setters, and addAdPosId is the only one
 * with extra behaviour.
 */
package com.selnolix.advert.data;

import android.util.SparseArray;

/**
 * AdConfig，由长视频申请广告时传入，Advert SDK据此控制广告业务流程
 * 
 */
public class AdConfig {
	// 广告ID列表
	private SparseArray<String> adPosIdList;

	// 广告开始load的时机；默认0立即load
	private int startLoadWhen = 0;

	// 开始加载广告的时机（ms，0立即加载，其它数字延时加载）；默认0
	private long loadAdDeley = 0;
	
	// 指示本次广告申请是否要一直不使用Konka广告系统
	private boolean notUseSelnolixAdSystemAlways = false;

	public SparseArray<String> getAdPosIdList() {
		return adPosIdList;
	}

	public void setAdPosIdList(SparseArray<String> adPosIdList) {
		this.adPosIdList = adPosIdList;
	}

	public int getStartLoadWhen() {
		return startLoadWhen;
	}

	public void setStartLoadWhen(int startLoadWhen) {
		this.startLoadWhen = startLoadWhen;
	}

	public long getLoadAdDeley() {
		return loadAdDeley;
	}

	public void setLoadAdDeley(long loadAdDeley) {
		this.loadAdDeley = loadAdDeley;
	}

	// 向广告ID列表中添加一项，列表为空时先创建
	public void addAdPosId(int adPosId, String partnerPosId) {
		// The map is created lazily, so getAdPosIdList returns null until this method or the
		// setter runs. A repeated adPosId overwrites its earlier partner id, because
		// SparseArray.put replaces by key.
		if (adPosIdList == null) {
			adPosIdList = new SparseArray<String>();
		}
		adPosIdList.put(adPosId, partnerPosId);
	}

	public boolean isNotUseSelnolixAdSystemAlways() {
		return notUseSelnolixAdSystemAlways;
	}

	public void setNotUseSelnolixAdSystemAlways(boolean notUseSelnolixAdSystemAlways) {
		this.notUseSelnolixAdSystemAlways = notUseSelnolixAdSystemAlways;
	}
}
