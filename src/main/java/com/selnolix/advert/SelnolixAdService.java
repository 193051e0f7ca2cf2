/*
 * Refreshes cached adverts through a chain of steps run by a main-thread Handler, each step
 * posting the next message. Device info is requested first, then partner info for all positions,
 * then advert info per position, then one download per changed advert, and finally the service
 * stops. Network calls run on background threads or asynchronous tasks and report back by posting
 * to mHandler. downloadCount and needToDownloadCount track how many positions have finished, and
 * finishDownload fires once they match. The static isLoadingAd flag keeps a second start command
 * from beginning a run while one is in progress.
 */
package com.selnolix.advert;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;

import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.advert.loadtask.AdInfoLoaderTask;
import com.selnolix.advert.loadtask.base.LoaderTaskListener;
import com.selnolix.advert.loadtask.base.LoaderTaskManager;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.HttpRequest;
import com.selnolix.advert.utils.KKServerDataRequester;
import com.selnolix.advert.utils.ZipUtil;

import java.io.File;
import java.text.DecimalFormat;

import net.tsz.afinal.http.AjaxCallBack;

public class SelnolixAdService extends Service {
	
	/**
	 * Every position counted in needToDownloadCount must add exactly one to downloadCount,
	 * whatever its outcome, or the service never stops.
	 */
	private int downloadCount = 0;
	private int needToDownloadCount = 0;
	
	/**
	 * The run order is TV_INFO, then ADVERT_PARTNER, ADVERT_INFO, DOWNLOAD_ADVERT, STOP_SERVICE;
	 * the numbers do not follow that order.
	 */
	public static final int MSG_REQUEST_ADVERT_PARTNER = 0;
	public static final int MSG_REQUEST_TV_INFO = 1;
	public static final int MSG_REQUEST_ADVERT_INFO = 2;
	public static final int MSG_DOWNLOAD_ADVERT = 3;
	public static final int MSG_STOP_SERVICE = 4;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the service; the steps
	 * below hand work to threads and come back through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST_ADVERT_PARTNER:
				requestAdPartnerInfo();
				break;
			case MSG_REQUEST_TV_INFO:
				requestTvInfo();
				break;
			case MSG_REQUEST_ADVERT_INFO:
				requestAdvertInfo();
				break;
			case MSG_DOWNLOAD_ADVERT:
				// arg1 carries the ad position id and obj its AdvertInfo, as packed in
				// requestAdvertInfo.
				downloadAd(msg.arg1, (AdvertInfo)msg.obj);
				break;
			case MSG_STOP_SERVICE:
				Log.d("AdvertSDK", "stop SelnolixAdService");
				// Clearing the flag here lets the next start command begin a fresh run.
				isLoadingAd = false;
				SelnolixAdService.this.stopSelf();
				if(AdvertSDKManager.systemExitAfterAdLoaded) {
					System.exit(0);
				}
				
				break;
			}
		};
	};
	public static boolean isLoadingAd = false;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			if(!isLoadingAd) {
				isLoadingAd = true;
				
				int startWhenDeviceStart = intent.getIntExtra(AdConstant.EXTRA_KEY_START_LOAD_AD_WHEN, -1);
				
				// Any value other than -1 marks a start tied to device start, which delays the
				// first step by adLoadDelay ms.
				if(startWhenDeviceStart != -1){
					mHandler.sendEmptyMessageDelayed(MSG_REQUEST_TV_INFO, AdvertSDKManager.adLoadDelay);
				} else {
					mHandler.sendEmptyMessage(MSG_REQUEST_TV_INFO);
				}
			} else {
				Log.d("AdvertSDK", "SelnolixAdService is loading ad");
			}
			
		} else {
			Log.d("AdvertSDK", "SelnolixAdService intent is null");
			// A null intent skips the whole chain and goes straight to stopping.
			mHandler.sendEmptyMessage(MSG_STOP_SERVICE);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Assigned on the partner-request thread before ADVERT_INFO is posted, then read on the
	 * handler thread in requestAdvertInfo.
	 */
	private SparseArray<AdPartnerInfo> allAdPartnerInfo;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	// 获取所有广告调度信息
	private void requestAdPartnerInfo() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				allAdPartnerInfo = KKServerDataRequester.getInstance(
						getApplicationContext()).requestAllAdPartnerInfo();
				
				// Filtering and cache cleanup must run before saveAdPartner, because
				// clearAdWhenAdPartnerChanged compares against the mapping still stored.
				if(allAdPartnerInfo != null) {
					clearAdPosIdNotInList(allAdPartnerInfo);
					clearAdWhenAdPartnerChanged(allAdPartnerInfo);
					AdvertManager.getInstance(getApplicationContext()).saveAdPartner(allAdPartnerInfo);
					mHandler.obtainMessage(MSG_REQUEST_ADVERT_INFO).sendToTarget();
				} else {
					// With no partner info the run ends without requesting any adverts.
					finishDownload();
				}
			}
		}).start();

	}
	
	/**
	 * Drops server entries whose position is not configured (or all of them if no list is set),
	 * deleting their cache, and logs the ones kept.
	 */
	private void clearAdPosIdNotInList(SparseArray<AdPartnerInfo> allAdPartnerInfo) {
		Log.e("AdvertSDK", "Get Partner info from selnolix server(type, selnolix positid, partnerpostid):");
		for (int i = 0; i < allAdPartnerInfo.size(); i++) {
			int type = allAdPartnerInfo.valueAt(i).getAdPartnerType();
			int posId = allAdPartnerInfo.valueAt(i).getAdPosId();
			String partnerposid = allAdPartnerInfo.valueAt(i).getAdPartnerPosId();
			if (AdvertSDKManager.adPosIdList == null || AdvertSDKManager.adPosIdList.get(posId) == null) {
				allAdPartnerInfo.remove(posId);
				AdvertManager.getInstance(getApplicationContext()).deleteAdCache(posId);
				// SparseArray compacts on the next size() or valueAt() call, so stepping back
				// revisits the entry that moved into index i; e.g. keys 3,5,7 with 5 removed at
				// i=1 goes back to i=1 and reaches 7.
				i--;
			} else {
				Log.e("AdvertSDK", "(" + type + ", " + posId + ", " + partnerposid + ")");
			}
		}
	}
	
	/**
	 * Deletes the cache of every stored position that the new set drops or maps differently per
	 * equalsWith. It then deletes cached adverts whose position is absent from the new set,
	 * including ones with no stored mapping.
	 */
	private void clearAdWhenAdPartnerChanged(SparseArray<AdPartnerInfo> newAllAdPartnerInfo) {
		if (newAllAdPartnerInfo == null) {
			return;
		}
		SparseArray<AdPartnerInfo> cacheAllAdPartnerInfo = AdvertManager.getInstance(getApplicationContext()).getAllAdPartnerInfo();
		AdPartnerInfo newAdPartnerInfo;
		int adPosId;
		if (cacheAllAdPartnerInfo != null) {
			for (int i = 0; i < cacheAllAdPartnerInfo.size(); i++) {
				adPosId = cacheAllAdPartnerInfo.keyAt(i);
				newAdPartnerInfo = newAllAdPartnerInfo.get(adPosId);
				if (newAdPartnerInfo != null 
						&& newAdPartnerInfo.equalsWith(cacheAllAdPartnerInfo.valueAt(i))) {
					continue;
				} else {
					AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
				}
			}
		}
		SparseArray<AdvertInfo> allAdInfo = AdvertManager.getInstance(getApplicationContext()).getAllAdInfo();
		if (allAdInfo != null) {
			for (int i = 0; i < allAdInfo.size(); i++) {
				adPosId = allAdInfo.keyAt(i);
				newAdPartnerInfo = newAllAdPartnerInfo.get(adPosId);
				if (newAdPartnerInfo == null) {
					AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
				}
			}
		}
		
		
	}
	
	// 从服务器获取设备的一些信息(详情参见DeviceInfo类)
	private void requestTvInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i("AdvertSDK", "In requestTvInfo!");
				// On failure (null) nothing is saved, but the chain still goes on below.
				DeviceInfo tvInfo = KKServerDataRequester.getInstance(getApplicationContext()).requestTvInfo();
				if(tvInfo != null) {
					DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance(SelnolixAdService.this);
					
					// Server values win for brand, model, platform and series; local values fill
					// only null or empty fields.
					if(tvInfo.getBrand() == null || tvInfo.getBrand().equals("")) {
						tvInfo.setBrand(deviceInfoManager.getBrand());
					}
					
					if(tvInfo.getModel() == null || tvInfo.getModel().equals("")) {
						tvInfo.setModel(deviceInfoManager.getModel());
					}
					
					if(tvInfo.getPlatform() == null || tvInfo.getPlatform().equals("")) {
						tvInfo.setPlatform(deviceInfoManager.getPlatform());
					}
					
					if(tvInfo.getSeries() == null || tvInfo.getSeries().equals("")) {
						tvInfo.setSeries(deviceInfoManager.getSeries());
					}
					
					// These four are always overwritten with local device values.
					tvInfo.setMac(deviceInfoManager.getMacAddr());
					tvInfo.setAndroidVersion(deviceInfoManager.getAndroidVersion());
					tvInfo.setTvVersion(deviceInfoManager.getTVVersion());
					tvInfo.setSoftwareId(deviceInfoManager.getSoftwareId());
					
					DeviceInfoManager.getInstance(getApplicationContext()).saveDeviceInfo(tvInfo);
				}
				
				mHandler.obtainMessage(MSG_REQUEST_ADVERT_PARTNER).sendToTarget();
			}
		}).start();
	}
	
	// 获取各个广告详情
	private void requestAdvertInfo() {
		// No positions to load means the run ends here.
		if(allAdPartnerInfo.size() == 0) {
			finishDownload();
			return;
		}
		
		// Counters reset per run so the completion check below compares against this run's count.
		needToDownloadCount = allAdPartnerInfo.size();
		downloadCount = 0;
		
		final SparseArray<AdvertInfo> allAdInfo = AdvertManager.getInstance(getApplicationContext()).getAllAdInfo();
		// Without the cached advert map no comparison is possible, so the run ends without
		// loading.
		if(allAdInfo == null) {
			finishDownload();
			return;
		}
		
		for(int i = 0; i < allAdPartnerInfo.size(); i ++ ) {
			
			final int adPosId = allAdPartnerInfo.keyAt(i);
			final AdPartnerInfo adPartnerInfo = allAdPartnerInfo.valueAt(i);
			
			// Each position loads on its own task via LoaderTaskManager, and the listener reports
			// the result per position.
			AdInfoLoaderTask task = new AdInfoLoaderTask(getApplicationContext(), adPartnerInfo);
			
			LoaderTaskListener<AdvertInfo> listener = new LoaderTaskListener<AdvertInfo>() {

				@Override
				public void onLoadSuccess(AdvertInfo data) {
					Log.d("AdvertSDK", "adInfo load success, adPosId = " + adPosId);
					// A null resource URL means the ad is offline, so its cache is deleted and the
					// position counts as finished.
					if(data.getResourceUrl() == null) {
						Log.d("AdvertSDK", "ad offline, delete ad cache, adPosId = " + adPosId);
						AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
					} else {
						AdvertInfo adInfo = allAdInfo.get(adPosId);
						// A download is needed when nothing is cached or the check code differs;
						// the partner type is copied onto the advert before it is handed off.
						if(adInfo == null || !adInfo.getCheckCode().equals(data.getCheckCode())) {
							Log.d("AdvertSDK", "ad update, download ad, adPosId = " + adPosId);
							AdvertManager.getInstance(getApplicationContext()).deleteAdCache(adPosId);
							data.setAdPartnerType(adPartnerInfo.getAdPartnerType());
							mHandler.obtainMessage(MSG_DOWNLOAD_ADVERT, adPosId, -1, data).sendToTarget();
							// Returning skips the increment because downloadAd's callbacks count
							// this position instead.
							return;
						}
						Log.d("AdvertSDK", "ad exist, no need to download, adPosId = " + adPosId);
					}
					downloadCount ++;
					if(downloadCount == needToDownloadCount) {
						finishDownload();
					}
				}

				@Override
				public void onLoadStart() {
					Log.d("AdvertSDK", "adInfo start load, adPosId = " + adPosId);
				}

				@Override
				public void onLoadFail() {
					Log.d("AdvertSDK", "adInfo load fail, adPosId = " + adPosId);
					downloadCount ++;
					if(downloadCount == needToDownloadCount) {
						finishDownload();
					}
				}
					
			};
					
			task.addListener(listener);
			LoaderTaskManager.getInstance().asyncLoadTask(task);
		}
	}
	
	// 下载文件到adSavePath
	private void downloadAd(final int adPosId, final AdvertInfo data) {
		final String saveDir = AdvertManager.getInstance(getApplicationContext()).getAdSavePath(adPosId);
		
	    File tmpDirFile = new File(AdvertSDKManager.adTmpDir);
	    if (!tmpDirFile.exists()) {
	        tmpDirFile.mkdirs();
	    }

		tmpDirFile.setWritable(true, true);
		tmpDirFile.setReadable(true, false);
		
		final String savePath = saveDir + "/" + FileUtil.getFileName(data.getResourceUrl());
		String tmpPath = AdvertSDKManager.adTmpDir + "/" + FileUtil.getFileName(data.getResourceUrl());
		
		// A path outside its directory counts the position as finished, so the run can still end.
		if(!FileUtil.isInsideDir(saveDir, savePath) || !FileUtil.isInsideDir(AdvertSDKManager.adTmpDir, tmpPath)) {
			Log.d("AdvertSDK", "download ad [" + adPosId +"] fail, invalid file name");
			downloadCount ++;
			if(downloadCount == needToDownloadCount) {
				finishDownload();
			}
			return;
		}
			
		Log.d("AdvertSDK", "ready to download ad [" + adPosId + "]: " + "\nurl=" + data.getResourceUrl()
				+ "\ntmpPath=" + tmpPath);
		HttpRequest.downFile(getApplicationContext(), data.getResourceUrl(), tmpPath, new AjaxCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
				Log.d("AdvertSDK", "start downloading ad [" + adPosId +"]");
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Gives a percentage, e.g. current 512 of count 2048 yields 25, shown as "25"; a
				// count of 0 gives Infinity or NaN from float division, not an exception.
				float percent = (float)current * 100 / count;
				DecimalFormat df=new DecimalFormat("#0.##");
				Log.d("AdvertSDK", "downloading ad [" + adPosId +"]: " + df.format(percent) + "% of " + count + " bytes");
			}
			
			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				Log.d("AdvertSDK", "download ad [" + adPosId +"] success");
				// Counted first, but the completion check waits until after the broadcast, so the
				// stop message follows this ad's broadcast.
				downloadCount ++;
				// t is the downloaded temp file; it is copied into the save directory and then
				// removed.
				FileUtil.copyfile(t, new File(savePath), true);
				FileUtil.deleteFile(t);
				Log.d("AdvertSDK", "copy ad [" + adPosId +"] to savePath=" + savePath + " success");
				// The directory is recorded, not the file, because a zip resource is unpacked into
				// it.
				data.setSavePath(saveDir);
				AdvertManager.getInstance(getApplicationContext()).saveAdvertInfo(adPosId, data);

				// Matches ".zip" anywhere in the path; an unzip failure is only logged, and the
				// archive is still deleted and success broadcast.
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
				
				if(downloadCount == needToDownloadCount) {
					finishDownload();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.d("AdvertSDK", "download ad [" + adPosId +"] fail" + "\n" 
						+ "errorNo:" + errorNo + "\n" + "strMsg:" + strMsg);
				// A failed download still counts as finished, so one bad resource does not keep
				// the service alive.
				downloadCount ++;
				
				if(downloadCount == needToDownloadCount) {
					finishDownload();
				}
			}
		
		});
	}

	/**
	 * Posts the stop message rather than stopping directly, so listener and download callbacks can
	 * call it from any thread.
	 */
	public void finishDownload() {
		mHandler.sendEmptyMessage(MSG_STOP_SERVICE);
	}
}
