package com.selnolix.advert.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.selnolix.advert.AdConstant;
import com.selnolix.localserver.service.aidl.LocalServer;

/**
 * This class is a manager of LocalServer, which do the bind/unbind operation to
 * the LocalServer service. This class is written in singleton mode.
 */
public class LocalServerManager {

	private static LocalServerManager mLocalServerManager;

	// Set on the main thread by the connection callback and read by threads waiting for it.
	private volatile LocalServer localServer;
	private volatile boolean connecting = false;
	private volatile boolean bound = false;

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
		// already in progress is not started again. On the main thread, where the connection
		// callback can't arrive during the wait, it returns at once.
		if (localServer == null) {
			if (!connecting) {
				connectLocalServer();
			}
			long connectStartTime = System.currentTimeMillis();
			while (connecting && Looper.myLooper() != Looper.getMainLooper()
					&& System.currentTimeMillis() - connectStartTime < CONNECTION_TIMEOUT)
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
		it.setPackage(AdConstant.PACKAGE_NAME_LOCALSERVER);
		bound = mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
		// A bind that fails brings no callback, so there is nothing to wait for.
		if (!bound) {
			connecting = false;
		}
	}

	/**
	 * Unbinds whenever a bind was made: while it is pending, once connected, or after the service
	 * disconnected.
	 */
	private void unbindLocalServer() {
		if (bound) {
			mContext.unbindService(conn);
			bound = false;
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
