/*
 * Loads ad wall entries from a JSON array file in assets into a list of AdItem, one per array
 * element, taking each field from the key of the same name.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * 广告墙数据，数据文件是AdItem的JSON数组，字段名即键名
 */
public class AdwallCfgData {

	/**
	 * In one ad entry, the string fields default to "" and the int fields to 0, which is also what
	 * optString and optInt return for absent keys.
	 */
	public static class AdItem {
		public String adId = "";
		public String absUrl = "";
		public String bannerUrl = "";
		public String bannerWidth = "";
		public String bannerHeight = "";
		public String iconUrl = "";
		public String iconTitle = "";
		public String iconDesc = "";
		public String pkgName = "";
		public String downloadUrl = "";
		public int actionType;
		public int showType;
		public int pricePosition;
		public int price;
	}

	/**
	 * 读取assets里的数据文件，读不到时返回空列表
	 * */
	public static ArrayList<AdItem> getAdItems(Context context, String fileName) {
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		try {
			// The \\A delimiter makes next() return the whole stream as a single token.
			Scanner scanner = new Scanner(context.getAssets().open(fileName), "UTF-8");
			JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
			scanner.close();
			// Items are added as they are parsed. getJSONObject throws for an element that is not
			// an object, which ends the loop at that element.
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AdItem item = new AdItem();
				item.adId = object.optString("adId");
				item.absUrl = object.optString("absUrl");
				item.bannerUrl = object.optString("bannerUrl");
				item.bannerWidth = object.optString("bannerWidth");
				item.bannerHeight = object.optString("bannerHeight");
				item.iconUrl = object.optString("iconUrl");
				item.iconTitle = object.optString("iconTitle");
				item.iconDesc = object.optString("iconDesc");
				item.pkgName = object.optString("pkgName");
				item.downloadUrl = object.optString("downloadUrl");
				item.actionType = object.optInt("actionType");
				item.showType = object.optInt("showType");
				item.pricePosition = object.optInt("pricePosition");
				item.price = object.optInt("price");
				items.add(item);
			}
		} catch (IOException e) {
			// 没有数据文件
		} catch (JSONException e) {
			// 数据有误时只保留已解析的广告
		}
		return items;
	}
}
