package com.selnolix.advert.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压广告素材包
 */
public class ZipUtil {

	/**
	 * Unpacks every entry of the zip into destDir, keeping the folders of the archive. An entry
	 * whose path leaves destDir fails the whole call.
	 */
	public static void decompress(String zipPath, String destDir) throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				if (!FileUtil.isInsideDir(destDir, target.getPath())) {
					throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else if (!FileUtil.saveFile(FileUtil.readStream(zin), target.getPath())) {
					throw new IOException("can't write " + target);
				}
			}
		} finally {
			zin.close();
		}
	}
}
