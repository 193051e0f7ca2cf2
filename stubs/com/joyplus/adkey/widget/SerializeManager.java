/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. It writes
 * a Serializable to a file and reads it back, null when that fails.
 */
package com.joyplus.adkey.widget;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeManager {

	public Object readSerializableData(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public boolean writeSerializableData(String path, Object data) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
