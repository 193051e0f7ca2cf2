/*
 * Stand-in for the client interface of the Selnolix TV's local server app (a device service), not
 * the real one: the call the SDK makes, and a Stub that a server in this process extends.
 */
package com.selnolix.localserver.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocalServer extends IInterface {

	int SendNetRequest(String request, int sysType, int subType, xmlData data) throws RemoteException;

	abstract class Stub extends Binder implements LocalServer {
		private static final String DESCRIPTOR = "com.selnolix.localserver.service.aidl.LocalServer";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static LocalServer asInterface(IBinder binder) {
			return binder == null ? null : (LocalServer) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
