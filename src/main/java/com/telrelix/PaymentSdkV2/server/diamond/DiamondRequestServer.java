/*
 * Reports ad-wall diamond gains and spends to the diamond URL. getRequestDiamondData starts with
 * the current diamond increment. It then adds one diamond_data[] entry for each add tag and each
 * min tag, read from the SDK's user properties file. Spends are sent as negative amounts. The text
 * is passed to RequestParams, and BaseRequestServer posts it.
 */
package com.telrelix.PaymentSdkV2.server.diamond;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class DiamondRequestServer extends BaseRequestServer{
	
	private Context mContext;
	
	/**
	 * Single lazily created instance. Only the first context passed to getInstance is kept.
	 */
	private static DiamondRequestServer mInstance;
	
	public DiamondRequestServer(Context _context ){
		mContext = _context;
	}
	
	public static DiamondRequestServer getInstance(Context _context){
		if (mInstance == null) {
			mInstance = new DiamondRequestServer(_context);
		}
		return mInstance;
	}

	@Override
	protected String getRequestUrl() {
		return RequestParams.REQUEST_DIAMOND_URL;
	}

	@Override
	protected String getRequestData() {
		return RequestParams.initRequestParams(mContext, getRequestDiamondData());
	}
	
	/**
	 * 获取广告墙 积分获取或消耗的信息数据
	 * */
	private String getRequestDiamondData(){
		ArrayList<String> addDiamondList = PreferenceUtil.getInstance(mContext).getAddTagList();
		ArrayList<String> minDiamondList = PreferenceUtil.getInstance(mContext).getMinTagList();
		
		// Every per-tag amount and type-time below is read from this one user file in the data
		// folder.
		String filePath = FileUtil.getExternalStorageDirectory()+Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER+"/"+Constant.SAVE_DATA_FILE_NAME;
		
		StringBuilder mBuilder = new StringBuilder();
		// The body always begins with "&val=", which gives RequestParams the separator it needs
		// after appId.
		mBuilder.append("&val="+PreferenceUtil.getInstance(mContext).getDiamondIncrement());
		
		if (addDiamondList != null && !addDiamondList.isEmpty()) {
			for (int i = 0; i < addDiamondList.size(); i++) {
				mBuilder.append("&diamond_data[]=");
				// Each gain entry pairs the amount stored under ADD_NUM plus the tag, read through
				// the encrypted getter, with the plain string stored under ADD_TYPE_TIME plus the
				// tag.
				int diamondNum = PreferenceUtil.getInstance(mContext).getEncryptPrefValue(Constant.PrefKey.
						PREF_KEY_SUCCESS_ADD_NUM_PRE +addDiamondList.get(i), filePath);
				String typeTime = PreferenceUtil.getInstance(mContext).getStringPrefValue(Constant.PrefKey.
						PREF_KEY_SUCCESS_ADD_TYPE_TIME_PRE +addDiamondList.get(i), filePath);
				mBuilder.append(diamondNum+","+typeTime);
			}
		}
		
		if (minDiamondList != null && !minDiamondList.isEmpty()) {
			for (int i = 0; i < minDiamondList.size(); i++) {
				mBuilder.append("&diamond_data[]=");
				int diamondNum = PreferenceUtil.getInstance(mContext).getEncryptPrefValue(Constant.PrefKey.
						PREF_KEY_SUCCESS_MIN_NUM_PRE +minDiamondList.get(i), filePath);
				String typeTime = PreferenceUtil.getInstance(mContext).getStringPrefValue(Constant.PrefKey.
						PREF_KEY_SUCCESS_MIN_TYPE_TIME_PRE +minDiamondList.get(i), filePath);
				// Spends are negated so the server can tell them from gains in the same
				// diamond_data[] list, e.g. a stored 5 is sent as "-5," followed by the type-time.
				mBuilder.append((diamondNum * -1)+","+typeTime);
			}
		}
		
		// When debug is on, the diamond-specific part of the body is logged before the common
		// fields are added.
		if (Constant.isDebug) {
			Log.e("test", " diamond request data: "+ mBuilder.toString());
		}
		
		return  mBuilder.toString();
	}
	
}
