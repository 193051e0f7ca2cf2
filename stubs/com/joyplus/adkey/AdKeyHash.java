/*
 * Stand-in for the AdKey ad SDK (an ad service that is not rebuilt here), not the real one. Its file
 * hash is the file's MD5.
 */
package com.joyplus.adkey;

import com.selnolix.advert.utils.MD5Util;

import java.io.File;

public class AdKeyHash {

	public static String getFileHash(File file) {
		return MD5Util.getFileMD5(file);
	}
}
