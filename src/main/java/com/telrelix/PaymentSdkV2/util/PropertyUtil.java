/*
 * Keeps key-value settings in Properties files at absolute paths and reads single keys from
 * Properties files in assets. Every change loads the whole file, edits it in memory and writes all
 * of it back, and nothing is cached between calls.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 以Properties文件保存键值，文件用绝对路径
 */
public class PropertyUtil {

	public static String getProperty(String key, String defaultValue, String filePath) {
		return load(filePath).getProperty(key, defaultValue);
	}

	/**
	 * Returns false only when the write fails; a missing file is created holding just this key.
	 */
	public static boolean saveProperty(String key, String value, String filePath) {
		Properties properties = load(filePath);
		properties.setProperty(key, value);
		return store(properties, filePath);
	}

	public static boolean saveProperty(Map<Object, Object> values, String filePath) {
		Properties properties = load(filePath);
		// Entries in values replace existing entries with the same key, and all other entries
		// stay.
		properties.putAll(values);
		return store(properties, filePath);
	}

	public static boolean removeProperty(String key, String filePath) {
		Properties properties = load(filePath);
		properties.remove(key);
		return store(properties, filePath);
	}

	/**
	 * Writes an empty set rather than deleting the file, so isEmptyProperty returns true
	 * afterwards.
	 */
	public static boolean clearProperty(String filePath) {
		return store(new Properties(), filePath);
	}

	public static boolean isEmptyProperty(String filePath) {
		return load(filePath).isEmpty();
	}

	/**
	 * The asset is parsed on every call, and a missing asset gives defaultValue just as a missing
	 * key does.
	 */
	public static String getPropertyFromAssets(Context context, String key, String defaultValue, String assetName) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(assetName);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			return defaultValue;
		}
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * 文件不存在或读取失败时返回空的Properties
	 * */
	private static Properties load(String filePath) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(filePath);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			// 没有文件即没有值
		}
		return properties;
	}

	private static boolean store(Properties properties, String filePath) {
		try {
			OutputStream out = new FileOutputStream(filePath);
			// store writes a date comment line first and escapes keys and values in the Properties
			// file format.
			properties.store(out, null);
			out.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
