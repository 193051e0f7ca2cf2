/*
 * Both methods feed bytes to an MD5 MessageDigest and turn the 16-byte digest into 32 hex
 * characters through toHex. enCode hashes a string's UTF-8 bytes, and getFileMD5 streams a file in
 * 8192-byte chunks.
 */
package com.selnolix.advert.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具类，结果为小写十六进制字符串，失败时返回null
 */
public class MD5Util {

	public static String enCode(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			in.close();
			return toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// & 0xFF turns a negative byte such as -1 into 255, and %02x pads to two digits, so 10
			// gives "0a" and -1 gives "ff".
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
