/*
 * Small static file helpers that report failure by returning null or false after printing the
 * stack trace, instead of throwing; readStream is the exception and throws. saveFile is the one
 * writer: copyfile reads the source fully into memory through readStream and hands the bytes to
 * saveFile, and ZipUtil uses saveFile, readStream and isInsideDir the same way.
 */
package com.selnolix.advert.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类。写文件时目标的上级目录按需创建。
 */
public class FileUtil {

	/**
	 * 读取文本文件，文件不存在或读取失败时返回null
	 */
	public static String readFille(String path) {
		// A directory or a missing path returns null before any stream is opened.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(path);
			try {
				return new String(readStream(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取流中剩余的全部数据，流不关闭
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	public static boolean saveFile(byte[] data, String path) {
		if (data == null || path == null) {
			return false;
		}
		File file = new File(path);
		// A bare file name has no parent. The result of mkdirs is not checked, so a folder that
		// can't be made shows up as the stream's IOException and a false return.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 复制文件，目标已存在且rewrite为false时不复制
	 */
	public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
		if (fromFile == null || !fromFile.isFile() || toFile == null) {
			return false;
		}
		if (toFile.exists()) {
			if (!rewrite) {
				return false;
			}
			// With rewrite, the old target is deleted first; if that delete fails, saveFile still
			// overwrites the file.
			toFile.delete();
		}
		try {
			InputStream in = new FileInputStream(fromFile);
			try {
				return saveFile(readStream(in), toFile.getPath());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * URL或路径中最后一个"/"之后的部分
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean deleteFile(String path) {
		return path != null && deleteFile(new File(path));
	}

	/**
	 * 删除文件；目录连同其中的内容一起删除
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// listFiles is null for a plain file. Children are deleted first because File.delete can't
		// remove a non-empty directory, and only the top delete's result is returned.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}

	/**
	 * 删除目录及其中的所有文件
	 */
	public static void deleteAllFileInDir(String dir) {
		deleteFile(dir);
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before the comparison. The appended
	 * separator stops "/a/ad" from accepting "/a/adx/f". Any IOException counts as outside the
	 * directory.
	 */
	public static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if(!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// A target equal to dir fails: "/a/ad" doesn't start with "/a/ad/".
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
