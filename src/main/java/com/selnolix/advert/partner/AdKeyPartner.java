/*
 * Connects the adkey SDK to the AdPartner contract: fetching an ad description, hashing downloaded
 * files, and sending exposure, click and rotated-display reports. getAdvertInfo requests a
 * RichMediaAd and serializes it into a cache directory under the app files dir, keyed by the
 * resource file name. report(type, info) later reads that object back by the same URL, so it only
 * finds ads fetched since init emptied the cache. Rotated reports go out in batches through
 * reportBinner. Entries the server marks as failed, or that cannot be sent while offline, are
 * saved through AdvertManager for doReportRest to resend.
 */
package com.selnolix.advert.partner;

import android.content.Context;
import android.util.Log;

import com.joyplus.adkey.AdDeviceManager;
import com.joyplus.adkey.AdKeyHash;
import com.joyplus.adkey.AdKeySDKManager;
import com.joyplus.adkey.AdKeySDKManagerException;
import com.joyplus.adkey.AdkeyUtil.ReportJsonModel;
import com.joyplus.adkey.CUSTOMINFO;
import com.joyplus.adkey.report.IReportCallBack;
import com.joyplus.adkey.request.Report;
import com.joyplus.adkey.request.Request;
import com.joyplus.adkey.video.RichMediaAd;
import com.joyplus.adkey.widget.SerializeManager;
import com.selnolix.advert.AdConstant;
import com.selnolix.advert.AdvertManager;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.advert.data.ReportRotatedData;
import com.selnolix.advert.data.RotatedInfo;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdKeyPartner extends AdPartner {

	public static final int REPORT_STATE_SUCCESS = 1;
	public static final int REPORT_STATE_FAIL = 0;

	public AdKeyPartner(Context context) {
		// The partner type that is also set on AdvertInfo and stored with saved report data.
		super(context, AdConstant.AD_PARTNER_TYPE_ADKEY);
		init();
	}

	@Override
	public AdvertInfo getAdvertInfo(String adPartnerPosId) {
		Log.d(TAG, "getAdvertInfo");
		
		AdvertInfo info = null;

		// This property is process-wide: it turns off HTTP connection reuse for later URL
		// connections, not just this request.
		System.setProperty("http.keepAlive", "false");
        Request request = new Request(mContext, adPartnerPosId);
        RichMediaAd mRichMediaAd = request.getRichMediaAd(false);
        if (mRichMediaAd != null) {
        	Log.e(TAG ,"resource url: " + mRichMediaAd.GetCreative_res_url());
        	// Cached so that report can rebuild the ad later from only its resource URL.
        	writeRichMediaAdToCache(mRichMediaAd);
        	
        	info = new AdvertInfo();
        	info.setResourceUrl(mRichMediaAd.GetCreative_res_url());
        	info.setCheckCode(mRichMediaAd.GetCreative_res_Hash());
        	info.setAdPartnerType(AdConstant.AD_PARTNER_TYPE_ADKEY);
        } else {
        	// With no ad, callers get an empty AdvertInfo rather than null.
        	info = new AdvertInfo();
        }
        
        return info;
	}

	@Override
	public String getFileCheckCode(File resFile) {
		String resCheckCode = null;
		// Null when the file is absent; otherwise the SDK hash, which can be compared with the
		// check code that getAdvertInfo takes from GetCreative_res_Hash.
		if (resFile != null && resFile.exists()) {
			resCheckCode = AdKeyHash.getFileHash(resFile);
		}

		return resCheckCode;
	}

	@Override
	public void report(final int type, AdvertInfo info) {
		// Exposure and click reports are not saved while offline; they are dropped.
		if (info == null || !HttpRequest.isNetworkConnected(mContext)) {
			Log.d(TAG, "report " + type + " fail as network diconnected");
			return;
		}
		
		Report report = new Report(mContext);
		// Nothing is sent without a cached ad for this URL, and types other than exposure and
		// click are ignored.
		RichMediaAd mRichMediaAd = getCacheRichMediaAd(info.getResourceUrl());
		if(mRichMediaAd == null){
			return;
		}
		
		if(type == AdConstant.REPORT_TYPE_EXPOSURE) {
			Log.d(TAG, "reportExposure");
			report.report(mRichMediaAd);
		} else if(type == AdConstant.REPORT_TYPE_CLICK) {
			Log.d(TAG, "reportClick");
			report.reportClick(mRichMediaAd);
		}

	}

	@Override
	public void report(final RotatedInfo reportInfo, final long time, boolean isFirstOne) {
		Log.d(TAG, "reportRotated: file = " + (reportInfo != null ? reportInfo.getFileName() : null) + ", showTime = " + time + ", isFirstOne = " + isFirstOne);
		if (reportInfo != null) {
			// While offline only the reportInfo entry is saved; the extra first-one entry built
			// below is not.
			if (!HttpRequest.isNetworkConnected(mContext)) {
				Log.d(TAG, "net disconnected, save data to db");
				AdvertManager.getInstance(mContext).saveAdReportData(reportInfo.getId(), time, reportInfo.getExposureUrl(), AdConstant.AD_PARTNER_TYPE_ADKEY);
				return;
			}

			final List<ReportJsonModel> reportList = new ArrayList<ReportJsonModel>();
			// The first display adds a leading entry with id 0 and no exposure URL, stamped with
			// the same time, so the batch holds two entries.
			if(isFirstOne){
				ReportJsonModel report = new ReportJsonModel();
				report.setCurrentTime(time);
				report.setExposureUrl(null);
				report.setPicID(0);
				reportList.add(report);
			}
			ReportJsonModel report = new ReportJsonModel();
			report.setCurrentTime(time);
			report.setExposureUrl(reportInfo.getExposureUrl());
			report.setPicID(reportInfo.getId());
			reportList.add(report);
			
			Report adkeyReport = new Report(mContext);
			adkeyReport.reportBinner(reportList, new IReportCallBack() {
				@Override
				public void ReportState(final String result) {
					int[] states = getStates(result);	
					// States match entries by position, so a reply that fails to parse or whose
					// count differs from the batch is ignored as a whole and nothing is saved.
					if(states == null || states.length != reportList.size()){
						return;
					}
					for(int i = 0 ; i < states.length;i++){
						ReportJsonModel model = reportList.get(i);
						// Only 0 counts as failure; any other number is logged as success.
						if(states[i] == AdKeyPartner.REPORT_STATE_FAIL){
							Log.d(TAG, "report rotated info [" + model.getPicID() + "," + time + "] fail, save data to db");
							AdvertManager.getInstance(mContext).saveAdReportData(model.getPicID(), time, model.getExposureUrl(), AdConstant.AD_PARTNER_TYPE_ADKEY);
							// Each failed entry saves its data and posts its own
							// MSG_TRY_REPORT_REST, so two failures post two messages.
							handler.obtainMessage(MSG_TRY_REPORT_REST).sendToTarget();
						}else{
							Log.d(TAG, "report rotated info [" + model.getPicID() + "," + time + "] success");
						}
					}
					
				}
			});
		}
	}

	@Override
	protected void doReportRest(final List<ReportRotatedData> reportDataList, final ReportListener listener) {

		
		List<ReportJsonModel> reportModels = new ArrayList<ReportJsonModel>();
		for(int i =0; i < reportDataList.size();i++){
			final ReportRotatedData data = reportDataList.get(i);
			ReportJsonModel report = new ReportJsonModel();
			report.setPicID(data.getReportId());
			report.setCurrentTime(data.getReportTime());
			report.setExposureUrl(data.getReportUrl());
			reportModels.add(report);
		}
		Report adkeyReport = new Report(mContext);
		adkeyReport.reportBinner(reportModels, new IReportCallBack() {
			@Override
			public void ReportState(final String result) {
				int[] states = getStates(result);	
				if(states != null && states.length == reportDataList.size()){
					for(int i = 0 ; i < states.length;i++){
						ReportRotatedData data = reportDataList.get(i);
						if(states[i] == AdKeyPartner.REPORT_STATE_FAIL){
							Log.d(TAG, "report rotated info [" + data.getReportId() + "," + data.getReportTime() + "] fail, save data to db");
							// Failed rows are saved again with their own stored partner type.
							AdvertManager.getInstance(mContext).saveAdReportData(data.getReportId(), data.getReportTime(), data.getReportUrl(), data.getAdPartnerType());
						}else{
							Log.d(TAG, "report rotated info [" + data.getReportId() + "," + data.getReportTime() + "] success");
						}
					}
				}
				// This runs whether or not the reply matched, so the listener always hears back
				// once a reply arrives.
				listener.onReturn();
			}
		});
	}

	public void init() {
		CUSTOMINFO mCUSTOMINFO = new CUSTOMINFO();
		DeviceInfo info = DeviceInfoManager.getInstance(mContext).getDeviceInfo();
		// Brand is sent only when platform is set, joined to it by an underscore: brand B and
		// platform P give B_P.
		if(info.getPlatform() != null && !info.getPlatform().equals("")){
			Log.e(TAG, "platform = " + info.getPlatform());
			mCUSTOMINFO.SetDEVICEMOVEMENT(info.getPlatform());
			
	        if(info.getBrand() != null && !info.getBrand().equals("")){
	        	Log.e(TAG, "brand = " + info.getBrand() + "_" + info.getPlatform());
	        	mCUSTOMINFO.SetDEVICEMUMBER(info.getBrand() + "_" + info.getPlatform());
	        }
		}
        if(info.getMac() != null && !info.getMac().equals("")){
        	Log.e(TAG, "mac = " + info.getMac());
        	mCUSTOMINFO.SetMAC(info.getMac());
        }
        if(info.getSerialNumber() != null && !info.getSerialNumber().equals("")){
        	Log.e(TAG, "serial number = " + info.getSerialNumber());
        	mCUSTOMINFO.SetSN(info.getSerialNumber());
        }
		mCUSTOMINFO.SetSCREEN(getSCREEN(info.getScreenWidth(), info.getScreenHeight()));
        // A failed SDK init is only printed, and setup goes on with the device manager.
        if(!AdKeySDKManager.IsInited()){
        	try {
        		AdKeySDKManager.Init(mContext);
        	} catch (AdKeySDKManagerException e) {
        		e.printStackTrace();
        	}          	
        }
        AdDeviceManager mAdDeviceManager = AdDeviceManager.getInstance(mContext);
        if(mAdDeviceManager != null){
        	Log.e(TAG, " info DEVICEMOVEMENT : " + mCUSTOMINFO.GetDEVICEMOVEMENT());
        	Log.e(TAG, " info DEVICEMUMBER : " + mCUSTOMINFO.GetDEVICEMUMBER());
        	Log.e(TAG, " info mac : " + mCUSTOMINFO.GetMAC());
        	mAdDeviceManager.SetCUSTOMINFO(mCUSTOMINFO);
        }else{
        	Log.e(TAG, "AdDeviceManager is null, init failed!");
        }
        // This runs on every construction, so ads cached before it cannot be reported.
        clearRichMediaAdCache();
	}

	
	private RichMediaAd getCacheRichMediaAd(String url){
		SerializeManager mSerializeManager = null;
		String cachedir = mContext.getFilesDir()+ "/" + "AdkeyRichMediaAd";
		Log.e(TAG,"int getCacheRichMediaAd cachedir = " + cachedir);
		if(url == null || url.length()<=0){
			return null;
		}
		
		// 缓存文件名取资源url中最后一个"/"与最后一个"."之间的部分
		String key = null;
		// For a/b/clip.mp4, start becomes 4 and end 8, giving clip. No slash leaves start at 0, no
		// dot makes end -1, and a dot before the last slash makes end smaller than start; each
		// case yields no key and a null result.
		int start = url.lastIndexOf("/");
		start++;
		int end = url.lastIndexOf(".");
		if(start > 0 && end < url.length() && end > start){
			key = url.substring(start, end);
		}

		if(key == null || key.length() <= 0){
			return null;
		}
		mSerializeManager = new SerializeManager();
		Log.e(TAG,"in getCacheRichMediaAd cache file = " + cachedir + "/" + key);
		return (RichMediaAd)mSerializeManager.readSerializableData(cachedir + "/" + key);
	}

	private boolean writeRichMediaAdToCache(RichMediaAd mRichMediaAd){
		SerializeManager mSerializeManager = null;
		String cachedir = mContext.getFilesDir()+ "/" + "AdkeyRichMediaAd";
		Log.e(TAG,"in writeRichMediaAdToCache cachedir = " + cachedir);
		File dir = new File(cachedir);
		if (!dir.exists()) {
			new File(cachedir).mkdirs();
		}
		mSerializeManager = new SerializeManager();
		if(mRichMediaAd == null || mRichMediaAd.GetCreative_res_url() == null){
			return false;
		}

		String url = mRichMediaAd.GetCreative_res_url();
		String key = null;
		int start = url.lastIndexOf("/");
		start++;
		int end = url.lastIndexOf(".");
		
		// This uses the same key rule as getCacheRichMediaAd, so both sides agree on the file; an
		// ad whose URL yields no key is not cached and cannot be reported later.
		if(start > 0 && end < url.length() && end > start){
			key = url.substring(start , end);
		}
		
		if(key == null || key.length() <= 0){
			return false;
		}

		Log.e(TAG,"in writeRichMediaAdToCache cache file = " + cachedir + "/" + key);
		
		// Ads whose URLs share the name between the last slash and dot write to the same file, so
		// the later one replaces the earlier.
		mSerializeManager.writeSerializableData(cachedir + "/" + key, mRichMediaAd);
		return true;
	}
	
	private void clearRichMediaAdCache(){
		String cachedir = mContext.getFilesDir()+ "/" + "AdkeyRichMediaAd";
		Log.e(TAG,"cachedir = " + cachedir);
		FileUtil.deleteFile(new File(cachedir));		
	}

	// 解析以逗号分隔的上报状态, 解析失败返回null
	private int[] getStates(String states){
		// For 1,0,1 this gives [1, 0, 1]; any part that is not an integer, including an empty
		// reply, makes the whole result null.
		if(states != null){
			String[] results = states.split(",");
			int[] result = new int[results.length];
			try{
				for(int i=0; i<results.length; i++){
					result[i] = Integer.parseInt(results[i]);
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
				return null;
			}
			return result;
		}
		return null;
	}
	
	private String getSCREEN(int width, int height){
		Log.e(TAG,"("+width+", "+height+")");
		// 1280x720 gives 001 and 3840x2160 gives 003; every other size, including 1920x1080, gives
		// 002.
		switch(width){
			case 1280:
				if(height == 720){
					return "001";
				}else{
					return "002";
				}
			case 1920:
				if(height == 1080){
					return "002";
				}else{
					return "002";
				}
			case 3840:
				if(height == 2160){
					return "003";
				}else{
					return "002";
				}
		}
		return "002";
	}
}
