/*
 * Loads the advert for one partner mapping as a LoaderTask. run signals the start, picks the
 * partner implementation for the mapping's type through AdPartnerFactory, asks it for the advert
 * by partner position id, and reports either success with the result or failure. Every path
 * through run calls onLoadStart first and then exactly one of onLoadFail or onLoadSuccess.
 */
package com.selnolix.advert.loadtask;

import android.content.Context;

import com.joyplus.adkey.widget.Log;
import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.loadtask.base.LoaderTask;
import com.selnolix.advert.partner.AdPartner;
import com.selnolix.advert.partner.AdPartnerFactory;

/**
 * 广告信息拉取任务
 * 
 */
public class AdInfoLoaderTask extends LoaderTask<AdvertInfo> {
	private static final String TAG = "AdInfoLoaderTask";

	private Context mContext;
	private AdPartnerInfo mAdPartnerInfo;


	/**
	 * 默认构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param adPartnerInfo
	 *            广告合作方信息
	 */
	public AdInfoLoaderTask(Context context, AdPartnerInfo adPartnerInfo) {
		mContext = context;
		mAdPartnerInfo = adPartnerInfo;
	}

	@Override
	public boolean run() {
		onLoadStart();
		// A missing mapping or partner position id fails before any partner lookup happens.
		if(mAdPartnerInfo == null || mAdPartnerInfo.getAdPartnerPosId() == null){
			Log.d(TAG, "adInfo load fail, adPartnerInfo or adPartnerPosId is null");
			onLoadFail();
			return true;
		}
		
		AdPartner adPartner = AdPartnerFactory.getAdPartner(mContext,
				mAdPartnerInfo.getAdPartnerType());
		if(adPartner == null){
			Log.d(TAG, "adInfo load fail, can't find a adPartner of adPartnerType "
    				+ mAdPartnerInfo.getAdPartnerType());
			onLoadFail();
			return true;
		}
		
		AdvertInfo adInfo = adPartner.getAdvertInfo(mAdPartnerInfo.getAdPartnerPosId());
		if(adInfo == null){
			Log.d(TAG, "adInfo load fail, adInfo is null");
			onLoadFail();
			// This is the only failure that returns false, when the partner returned no advert.
			// The two earlier failure paths return true.
			return false;
		}
		
    	Log.d(TAG, "adInfo load success");
		onLoadSuccess(adInfo);
		return true;
	}

	@Override
	public String print() {
		// Describes the task by its mapping fields, or returns a fixed text when no mapping was
		// given.
		if(mAdPartnerInfo == null){
			return "AdInfoLoaderTask:null";
		} else {
			return "AdInfoLoaderTask : adPosId=" + mAdPartnerInfo.getAdPosId() 
			+ ", adPartnerType=" + mAdPartnerInfo.getAdPartnerType() 
			+ ", adPartnerPosId=" + mAdPartnerInfo.getAdPartnerPosId();
		}
	}
	


}
