/*
 * Sends a UTF-8 form body by POST and returns the whole reply as bytes, with 15-second connect and
 * read timeouts.
 */
package com.telrelix.PaymentSdkV2.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单POST请求
 */
public class HttpUtil {

	private static final int TIME_OUT = 15000;

	/**
	 * 返回应答内容，失败时返回空数组
	 * */
	public static byte[] sendPost(String url, String data) {
		try {
			// Any exception, including an error status of 400 or above that makes getInputStream
			// throw, gives an empty array, so a failure and an empty reply look the same.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(data.getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			// Reads in 1 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			connection.disconnect();
			return result.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
