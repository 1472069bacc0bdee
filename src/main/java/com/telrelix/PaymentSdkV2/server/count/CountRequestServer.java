/*
 * Reports ad view and click counts to the count URL. getCountProperties lists the non-empty data
 * files in the SDK data folder, leaving out the SDK's own user file. getRequestCountData turns
 * each file name into a package name and reads show and click counts for every image stored in
 * that file. It appends a data_packages list and one values[] entry per image. The result is
 * passed to RequestParams, and BaseRequestServer posts it.
 */
package com.telrelix.PaymentSdkV2.server.count;

import android.content.Context;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.util.ArrayList;

public class CountRequestServer extends BaseRequestServer{
	
	private Context mContext;
	
	/**
	 * A lazily created single instance. The context passed on the first getInstance call is kept
	 * for all later calls.
	 */
	private static CountRequestServer mInstance;
	
	public CountRequestServer(Context _context){
		mContext = _context;
	}
	
	public static CountRequestServer getInstance(Context _context){
		if (mInstance == null) {
			mInstance = new CountRequestServer(_context);
		}
		return mInstance;
	}

	@Override
	protected String getRequestUrl() {
		return  RequestParams.REQUEST_COUNT_URL;
	}

	@Override
	protected String getRequestData()  {
		return RequestParams.initRequestParams(mContext, getRequestCountData());
	}
	
	/**
	 * 获取显示和点击数的请求数据
	 * */
	private String getRequestCountData() {
		StringBuilder requestData = new StringBuilder();
		// Two builders keep the two parts apart: mBuilder collects the comma-separated package
		// list, and requestData collects the values[] entries.
		StringBuilder mBuilder = new StringBuilder();
		
		ArrayList<String> countFiles = getCountProperties();
			if (countFiles != null &&
					!countFiles.isEmpty()) {
				mBuilder.append("&data_packages=");
				for (int i = 0; i < countFiles.size(); i++) {
					String fileName = countFiles.get(i);
					String filePath = FileUtil.getExternalStorageDirectory() +
							Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER +"/" +
							fileName;
					// The package name is the file name up to its last dot, e.g. "a.b.c.x" gives
					// "a.b.c". A file name with no dot makes substring throw.
					String pkgName = fileName.substring(0, fileName.lastIndexOf("."));
					mBuilder.append(pkgName+",");
					
					ArrayList<String> countList = PreferenceUtil.getInstance(mContext)
							.getListCountViews(filePath);
					if (countList != null &&
							!countList.isEmpty()) {
						for (int j = 0; j < countList.size(); j++) {
							String imageName = countList.get(j);
							int showCount = PreferenceUtil.getInstance(mContext)
									.getIntPrefValue(Constant.PrefKey.PREF_KEY_VIEW_SHOW_PRE +imageName, filePath);
							int clickCount = PreferenceUtil.getInstance(mContext)
									.getIntPrefValue(Constant.PrefKey.PREF_KEY_VIEW_CLICK_PRE +imageName, filePath);
							// The trailing i is the package's position in data_packages. For
							// example, with packages p0 and p1 and image img in p1 shown 5 times
							// and clicked 2, the entry is "&values[]=img,5,2,1".
							requestData.append("&values[]="+imageName+","+showCount+","+clickCount+","+i);
						}
					}
				}
				// This removes the trailing comma left by the loop. The list is non-empty here, so
				// at least one "pkg," was appended.
				String dataPackges = mBuilder.substring(0, mBuilder.lastIndexOf(","));
				return dataPackges+requestData;
		}
		// With no data files, no extra data is sent, and the request carries only the common
		// device fields.
		return "";
	}

	/**
	 * 获取所有需要统计的配置文件
	 * */
	private ArrayList<String> getCountProperties() {
		// Returns an empty list, never null, with file names in the order the directory listing
		// gives them.
		ArrayList<String> mList = new ArrayList<String>();
		String[] directoryFiles  = FileUtil.getDirectoryFiles(
				Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER);
		if (directoryFiles != null && directoryFiles.length > 0) {
			for (int i = 0; i < directoryFiles.length; i++) {
				String fileName = directoryFiles[i];
				String filePath = FileUtil.getExternalStorageDirectory()+Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER+"/"+fileName;
				if (!fileName.equals(Constant.SAVE_DATA_FILE_NAME) &&
						!PropertyUtil.isEmptyProperty(filePath)) {
					mList.add(fileName);
				}
			}
			return mList;
		}
		return mList;
	}
	
}
