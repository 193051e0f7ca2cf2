/*
 * Describes one mapping from a client ad position id, which is the table's primary key, to a
 * partner's own position id and partner type, using the same fields as AdvertPartnerTable.
 * equalsWith compares two such mappings field by field.
 */
package com.selnolix.advert.data;

import com.selnolix.advert.AdConstant;

// 广告合作方信息类
public class AdPartnerInfo {
	// 合作方类型，默认为3
	private int adPartnerType = AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW;
	// 合作方内部广告ID
	private String adPartnerPosId;
	// 客户端内部预设的广告ID（该字段为广告表主键）
	private int adPosId;

	public int getAdPartnerType() {
		return adPartnerType;
	}

	public void setAdPartnerType(int adPartnerType) {
		this.adPartnerType = adPartnerType;
	}

	public String getAdPartnerPosId() {
		return adPartnerPosId;
	}

	public void setAdPartnerPosId(String adPartnerPosId) {
		this.adPartnerPosId = adPartnerPosId;
	}


	public int getAdPosId() {
		return adPosId;
	}

	public void setAdPosId(int adPosId) {
		this.adPosId = adPosId;
	}
	
	// 比较两个是否是代表同一广告合作方信息的工具方法
	public boolean equalsWith(AdPartnerInfo adPartnerInfo) {
		// The partner position id is compared null-safely: two nulls count as equal, but a null
		// and a value do not. A null argument always yields false.
		if (adPartnerInfo != null
				&& adPartnerInfo.getAdPartnerType() == adPartnerType
				&& adPartnerInfo.getAdPosId() == adPosId
				&& ((adPartnerInfo.getAdPartnerPosId() == null && adPartnerPosId == null) 
						|| (adPartnerInfo.getAdPartnerPosId() != null 
						&& adPartnerInfo.getAdPartnerPosId().equals(adPartnerPosId)))) {
			return true;
		}
		return false;
	}

}
