/*
 * Builds absolute paths by appending a relative path to the external storage root, so a relative
 * path needs its own leading slash. It creates and lists files there.
 */
package com.telrelix.PaymentSdkV2.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的文件操作，路径都相对于外部存储根目录
 */
public class FileUtil {

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 创建文件及其目录，已存在则直接返回，不能创建时返回null
	 * */
	public static File createFile(String relPath) {
		File file = new File(getExternalStorageDirectory() + relPath);
		try {
			// The result of mkdirs is not checked. If the folder still doesn't exist,
			// createNewFile throws and null is returned; an existing file is kept as it is.
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	/**
	 * 目录下的文件名，目录不存在时返回null
	 * */
	public static String[] getDirectoryFiles(String relFolder) {
		return new File(getExternalStorageDirectory() + relFolder).list();
	}
}
