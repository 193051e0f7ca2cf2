/*
 * Refreshes cached adverts for every configured ad position, one pass per handled intent, on the
 * IntentService worker thread. onHandleIntent turns each entry of AdvertSDKManager.adPosIdList
 * into partner info and asks one partner for the advert. It deletes the cache of offline ads and
 * calls downloadAd when nothing is cached or the check code changed. downloadAd fetches the
 * resource into the temp directory, moves it into the position's save directory, records it,
 * unpacks zip files and broadcasts success. The static isLoadingAd flag brackets the pass, and the
 * process may exit at its end.
 */
package com.selnolix.advert;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;

import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.partner.AdPartner;
import com.selnolix.advert.partner.AdPartnerFactory;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.HttpRequest;
import com.selnolix.advert.utils.ZipUtil;

import java.io.File;

public class CommonAdService extends IntentService {
	
	public CommonAdService() {
		super("CommonAdService");
	}
	
	
	/**
	 * Static, so it is shared by every instance; set at the start of a pass and cleared only where
	 * the pass ends, so an intent arriving meanwhile is logged and dropped.
	 */
	public static boolean isLoadingAd = false;


	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent ends the pass at once, but still clears the flag and honours the exit
		// setting, as a normal finish would.
		if(intent == null) {
			Log.d("AdvertSDK", "CommonAdService intent is null");
			isLoadingAd = false;
			if(AdvertSDKManager.systemExitAfterAdLoaded) {
				System.exit(0);
			}
			return;
		}
		if(isLoadingAd) {
			Log.d("AdvertSDK", "CommonAdService is loading ad");
			return;
		} else {
			isLoadingAd = true;
		}
		
		// Any value other than -1 marks a start tied to device start, and only then is the
		// positive adLoadDelay (in ms) slept before loading.
		int startWhenDeviceStart = intent.getIntExtra(AdConstant.EXTRA_KEY_START_LOAD_AD_WHEN, -1);
		
		if(startWhenDeviceStart != -1 && AdvertSDKManager.adLoadDelay > 0){
			//sleep for adLoadDelay ms
			try {
				Thread.sleep(AdvertSDKManager.adLoadDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// The same partner type serves every position, and its type is stamped on each downloaded
		// advert below.
		AdPartner partner = AdPartnerFactory.getAdPartner(getApplicationContext(), AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
		
		if(AdvertSDKManager.adPosIdList != null) {
			SparseArray<AdvertInfo> allAdInfo = AdvertManager.getInstance(getApplicationContext()).getAllAdInfo();
			// Built only from the configured list, so the saved mapping covers every configured
			// position, including ones whose load failed or was skipped.
			SparseArray<AdPartnerInfo> allAdPartnerInfo = new SparseArray<AdPartnerInfo>();
			for(int i = 0; i < AdvertSDKManager.adPosIdList.size(); i ++) {
				int adPosId = AdvertSDKManager.adPosIdList.keyAt(i);
				String adPartnerPosId = AdvertSDKManager.adPosIdList.valueAt(i);
				AdPartnerInfo adPartnerInfo = new AdPartnerInfo();
				adPartnerInfo.setAdPosId(adPosId);
				adPartnerInfo.setAdPartnerPosId(adPartnerPosId);
				allAdPartnerInfo.put(adPosId, adPartnerInfo);
				
				AdvertInfo data = partner.getAdvertInfo(adPartnerPosId);
				
				if(data != null) {
					Log.d("AdvertSDK", "adInfo load success, adPosId = " + adPosId);
					// A null resource URL means the ad is offline: its cache is removed and
					// nothing is downloaded.
					if(data.getResourceUrl() == null) {
						Log.d("AdvertSDK", "ad offline, delete ad cache, adPosId = " + adPosId);
						AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
						continue;
					}
					AdvertInfo adInfo = allAdInfo.get(adPosId);
					// Download only when nothing is cached or the check code differs; e.g. cached
					// "a1" and fetched "a2" deletes the old files first, then downloads.
					if(adInfo == null || !adInfo.getCheckCode().equals(data.getCheckCode())) {
						Log.d("AdvertSDK", "ad update, download ad, adPosId = " + adPosId);
						AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
						data.setAdPartnerType(AdConstant.AD_PARTNER_TYPE_SELNOLIX_NEW);
						downloadAd(adPosId, data);
					} else {
						Log.d("AdvertSDK", "ad exist, no need to download, adPosId = " + adPosId);
						continue;
					}
				} else {
					Log.d("AdvertSDK", "adInfo load fail, adPosId = " + adPosId);
					continue;
				}
				
			}
			// Saved once after the loop, replacing the stored mapping with this pass's set.
			AdvertManager.getInstance(getApplicationContext()).saveAdPartner(allAdPartnerInfo);
		}
		
		isLoadingAd = false;
		if(AdvertSDKManager.systemExitAfterAdLoaded) {
			System.exit(0);
		}
	}

	

	private void downloadAd(int adPosId, AdvertInfo data) {
		String saveDir = AdvertManager.getInstance(getApplicationContext()).getAdSavePath(adPosId);
		
	    File tmpDirFile = new File(AdvertSDKManager.adTmpDir);
	    if (!tmpDirFile.exists()) {
	        tmpDirFile.mkdirs();
	    }

		// Owner-only write, world-readable, per java.io.File semantics.
		tmpDirFile.setWritable(true, true);
		tmpDirFile.setReadable(true, false);
		
		// Both paths reuse the file name taken from the URL, so the copy keeps the downloaded
		// name.
		final String savePath = saveDir + "/" + FileUtil.getFileName(data.getResourceUrl());
		String tmpPath = AdvertSDKManager.adTmpDir + "/" + FileUtil.getFileName(data.getResourceUrl());
		
		// If either path is not inside its directory per FileUtil.isInsideDir, nothing is fetched
		// or recorded.
		if(!FileUtil.isInsideDir(saveDir, savePath) || !FileUtil.isInsideDir(AdvertSDKManager.adTmpDir, tmpPath)) {
			Log.d("AdvertSDK", "download ad [" + adPosId +"] fail, invalid file name");
			return;
		}
			
		if(HttpRequest.downloadFile(data.getResourceUrl(), tmpPath)) {
			Log.d("AdvertSDK", "download ad [" + adPosId +"] success");
			FileUtil.copyfile(new File(tmpPath), new File(savePath), true);
			FileUtil.deleteFile(tmpPath);
			Log.d("AdvertSDK", "copy ad [" + adPosId +"] to savePath=" + savePath + " success");
		} else {
			Log.d("AdvertSDK", "download ad [" + adPosId +"] fail");
			// Returning here leaves no advert info saved, so the next pass sees no cache and tries
			// again.
			return;
		}
		// The directory, not the file, is recorded, because a zip resource is unpacked into it
		// below.
		data.setSavePath(saveDir);
		AdvertManager.getInstance(getApplicationContext()).saveAdvertInfo(adPosId, data);

		// Matches ".zip" anywhere in the path; an unzip failure is only logged, and the archive is
		// deleted and success broadcast either way.
		if(savePath.contains(".zip")) {
			try {
				ZipUtil.decompress(savePath, data.getSavePath());
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("AdvertSDK", "unzip ad [" + adPosId +"] fail");
			}
			FileUtil.deleteFile(savePath);
		}
		
		Intent intent = new Intent(AdConstant.ACTION_AD_LOAD_SUCCESS);
		intent.putExtra(AdConstant.EXTRA_KEY_AD_LOAD_POSID, adPosId);
		intent.putExtra(AdConstant.EXTRA_KEY_AD_SAVE_PATH, saveDir);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}
}
