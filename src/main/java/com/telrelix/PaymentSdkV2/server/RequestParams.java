/*
 * Builds the common form-style query string that every request server sends. It collects device
 * and subscriber ids, Android id, package name, locale, and channel and game ids from the cha.txt
 * asset. It then appends each server's own extra data. The two server URLs are kept here too.
 */
package com.telrelix.PaymentSdkV2.server;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.util.Locale;

public class RequestParams {
	
	public static final String REQUEST_COUNT_URL   = "https://ad.adwall.example/wall/data";
	public static final String REQUEST_DIAMOND_URL = "https://ad.adwall.example/wall/diamond";
	
	/**
	 * @param data 需要补充的联网信息
	 * */
	public  static String initRequestParams(Context mContext , String data){
		StringBuilder mBuilder = new StringBuilder();
		
		// getDeviceId and getSubscriberId need the phone-state permission. When they return null,
		// the concatenation writes the text "null" into the field.
		String IMEI = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		String IMSI = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		String androidId = Settings.System.getString(mContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String pkgName = mContext.getPackageName();

		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		
		// The fields go out in a fixed order, joined by "&", and the values are not URL-encoded.
		mBuilder.append("imei="+IMEI);
		mBuilder.append("&");
		mBuilder.append("imsi="+IMSI);
		mBuilder.append("&");
		mBuilder.append("androidId="+androidId);
		mBuilder.append("&");
		mBuilder.append("packageName="+pkgName);
		mBuilder.append("&");
		mBuilder.append("language="+language);
		mBuilder.append("&");
		mBuilder.append("country="+country);
		mBuilder.append("&");
		mBuilder.append("channelId="+getChannelId(mContext));
		mBuilder.append("&");
		mBuilder.append("appId="+getGameId(mContext));
		// The extra data is only logged when it is not blank and debug is on. It is appended in
		// every case.
		if (data != null && !data.trim().equals("")) {
			if (Constant.isDebug) {
				Log.e("test", data);
			}
		} 
		// The extra data follows appId directly with no separator, so callers must start it with
		// "&". Both request servers do this.
		mBuilder.append(data);
		return mBuilder.toString();
	}

	/**
	 * 获取渠道号
	 * */
	private static String getChannelId(Context mContext) {
		// Both ids come from the cha.txt asset, and "-1" is used when a key cannot be read.
		return PropertyUtil.getPropertyFromAssets(mContext, "channelId", "-1", "cha.txt");
	}

	/**
	 * 获取游戏Id
	 * */
	private static String getGameId(Context mContext) {
		return PropertyUtil.getPropertyFromAssets(mContext, "gameId", "-1", "cha.txt");
	}
	
}
