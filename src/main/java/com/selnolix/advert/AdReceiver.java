/*
 * Starts ad loading in response to broadcasts, first initialising AdvertSDKManager if needed. On
 * boot-completed or ACTION_LOAD_AD it clears the per-boot flag and loads at once if the trigger is
 * FIRST_NETWORK_CONNECTED and the network is up. On a connectivity change with the network up, it
 * loads at most once per boot under that trigger, then calls reportRest.
 */
package com.selnolix.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.selnolix.advert.utils.HttpRequest;

public class AdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Log.d(AdConstant.TAG, "receive " + intent.getAction());

		// 开机或收到加载请求时，若startLoadAdWhen为0且网络已连接则立即加载广告
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				|| AdConstant.ACTION_LOAD_AD.equals(intent.getAction())) {
			if(!AdvertSDKManager.isInited()){
				AdvertSDKManager.init(context);
			}
			
			AdvertSDKManager.setHasLoadAdThisBoot(false);
			if (AdvertSDKManager.startLoadAdWhen == AdConstant.FIRST_NETWORK_CONNECTED
					&& HttpRequest.isNetworkConnected(context)) {

				// The flag is set before startLoadAd, so a later connectivity broadcast finds it
				// true and skips a second load.
				AdvertSDKManager.setHasLoadAdThisBoot(true);
				AdvertSDKManager.startLoadAd();
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
				.getAction())) {
			if (!AdvertSDKManager.isInited()) {
				AdvertSDKManager.init(context);
			}

			if (HttpRequest.isNetworkConnected(context)) {
				if (AdvertSDKManager.startLoadAdWhen == AdConstant.FIRST_NETWORK_CONNECTED
						&& !AdvertSDKManager.hasLoadAdThisBoot()) {
					AdvertSDKManager.setHasLoadAdThisBoot(true);
					AdvertSDKManager.startLoadAd();
				}
				
				AdvertSDKManager.reportRest();
			}
		}
	}

}
