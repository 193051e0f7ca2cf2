package com.selnolix.advert.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnolix.localserver.service.aidl.LocalServer;

/**
 * This class is a manager of LocalServer, which do the bind/unbind operation to
 * the LocalServer service. This class is written in singleton mode.
 */
public class LocalServerManager {

	private static LocalServerManager mLocalServerManager;

	private LocalServer localServer;
	private boolean connecting = false;

	private static final int CONNECTION_TIMEOUT = 5000; // in ms
	private Context mContext;

	// ///////////// Singleton Methods /////////////////
	private LocalServerManager(Context context) {
		mContext = context;
	}

	/**
	 * The context from the first call is kept and used for every later bind and unbind.
	 */
	public static LocalServerManager getInstance(Context context) {
		if (mLocalServerManager == null) {
			mLocalServerManager = new LocalServerManager(context);
		}
		return mLocalServerManager;
	}

	// ////////////////////////////////////////////////

	public LocalServer getLocalServer() {
		// Returns null if no connection arrives within CONNECTION_TIMEOUT (5000 ms). A bind
		// already in progress is not started again.
		if (localServer == null) {
			if (!connecting) {
				connectLocalServer();
			}
			long connectStartTime = System.currentTimeMillis();
			while (connecting && System.currentTimeMillis() - connectStartTime < CONNECTION_TIMEOUT)
				; // wait for connecting
		}
		return localServer;
	}

	public void init() {
		connectLocalServer();
	}

	public boolean isInited() {
		return localServer != null;
	}

	public void free() {
		unbindLocalServer();
	}

	private void connectLocalServer() {
		connecting = true;
		Intent it = new Intent("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE");
		it.setPackage("com.selnolix.localserver");
		mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds only after the service has connected; before that this does nothing.
	 */
	private void unbindLocalServer() {
		if (localServer != null) {
			mContext.unbindService(conn);
			localServer = null;
			connecting = false;
		}
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing connecting ends any wait in getLocalServer early, and it then returns null.
			localServer = null;
			connecting = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			localServer = LocalServer.Stub.asInterface(service);
			// localServer is set before connecting is cleared, so a waiting getLocalServer sees
			// the new interface.
			connecting = false;
		}
	};
}
