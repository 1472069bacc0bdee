/*
 * Holds the single ad wall state: ad lists loaded from assets, three channel objects and the ads
 * being earned. It turns channel results into diamond rewards. getInstance creates the object
 * once, then on every call swaps in the caller's context and AdResultCb, so results go to the
 * latest caller. doFree records the item by ad id and dispatches on actionType, and the channels
 * answer through mAdInnerCb, which looks the item up by id to credit it. doStart credits downloads
 * whose package got installed, and doStop pauses the channels and reports counts and diamonds from
 * a background thread.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.count.CountRequestServer;
import com.telrelix.PaymentSdkV2.server.diamond.DiamondRequestServer;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.objs.obj_Ads;
import telrelix.ltfee.ads.utils.helper;

/**
 * 广告墙逻辑：广告数据、免费获取钻石的渠道、上报
 */
public class AdwallLogic {

	private static AdwallLogic mInstance = null;

	/**
	 * Replaced on every getInstance call. doFree casts it to Activity, so whoever last called
	 * getInstance before doFree must have passed an Activity.
	 */
	private Context mContext;

	private AdResultCb mAdResultCb;

	// 广告墙的全部广告
	private ArrayList<AdItem> mAdItems;

	/**
	 * Entries from the native config file, which getNativeAdItemList returns as they are, without
	 * filtering.
	 */
	private ArrayList<AdItem> mNativeAdItems;

	// 执行中的免费广告，按广告ID
	private HashMap<String, AdItem> mFreeItems = new HashMap<String, AdItem>();

	/**
	 * Created once in init and reused for every request; each one reports to mAdInnerCb.
	 */
	private AdFreeImp mVungle, mShare, mTapjoy;

	/**
	 * 每次调用都保存最新的context和回调
	 * */
	public static AdwallLogic getInstance(Context context, AdResultCb adResultCb) {
		if (mInstance == null) {
			// init runs only on first creation and uses that first context. Later contexts replace
			// mContext but do not reload the ads or re-init the channels.
			mInstance = new AdwallLogic();
			mInstance.init(context);
		}
		mInstance.mContext = context;
		mInstance.mAdResultCb = adResultCb;
		return mInstance;
	}

	private void init(Context context) {
		// The image loader is process-wide, so it is set up only if it has not been set up
		// already.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		mAdItems = AdwallCfgData.getAdItems(context, Constant.HTTP_TEST_FILE);
		mNativeAdItems = AdwallCfgData.getAdItems(context, Constant.AD_WALL_NATIVE_CFG_FILE);

		Context appContext = context.getApplicationContext();
		Map<String, Object> vungleParams = new HashMap<String, Object>();
		// Keys missing from the ad config give empty strings, which are passed to the channel
		// unchanged.
		vungleParams.put("appId", getAdProperty(context, "Vungle.appId"));
		mVungle = obj_Ads.getVungle();
		mVungle.initFree(appContext, vungleParams, mAdInnerCb);

		mShare = obj_Ads.getShare();
		mShare.initFree(appContext, new HashMap<String, Object>(), mAdInnerCb);

		Map<String, Object> tapjoyParams = new HashMap<String, Object>();
		tapjoyParams.put("appId", getAdProperty(context, "Tapjoy.appId"));
		tapjoyParams.put("secretKey", getAdProperty(context, "Tapjoy.secretKey"));
		mTapjoy = obj_Ads.getTapjoy();
		mTapjoy.initFree(appContext, tapjoyParams, mAdInnerCb);
	}

	private static String getAdProperty(Context context, String key) {
		return PropertyUtil.getPropertyFromAssets(context, key, "", Constant.AD_CFG_PROPERTIES);
	}

	public int getDiamondNum(Context context) {
		return PreferenceUtil.getInstance(context).getDiamondNum();
	}

	/**
	 * 广告墙显示的广告，已分享或已下载的除外
	 * */
	public ArrayList<AdItem> getAdItemList(Context context) {
		// An ad is hidden once its id is in either the shared set or the downloaded set; for
		// example, an ad "7" shared earlier drops out of the list.
		Set<String> shareIds = PreferenceUtil.getInstance(context).getShareSetIds();
		Set<String> downloadIds = PreferenceUtil.getInstance(context).getDownloadSetIds();
		ArrayList<AdItem> items = new ArrayList<AdItem>();
		for (AdItem item : mAdItems) {
			if (!shareIds.contains(item.adId) && !downloadIds.contains(item.adId)) {
				items.add(item);
			}
		}
		return items;
	}

	public ArrayList<AdItem> getNativeAdItemList() {
		return mNativeAdItems;
	}

	/**
	 * Searches the wall list linearly by id. An id found only in the native list, or one made up
	 * by a caller, gives null.
	 */
	public AdItem getAdItem(String adId) {
		for (AdItem item : mAdItems) {
			if (item.adId.equals(adId)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 按广告的actionType执行：1 视频，2 分享，3 下载，4 tapjoy积分墙
	 * */
	public void doFree(AdItem item, String shareImagePath) {
		// The item is stored before dispatch so that the channel's result can be matched back to
		// it by id. Starting the same id again replaces the earlier entry, and entries are never
		// removed.
		mFreeItems.put(item.adId, item);
		Activity activity = (Activity) mContext;
		switch (item.actionType) {
		case Constant.AdActionType.AD_ACTION_TYPE_WATCH:
			mVungle.doFree(item.adId, activity, null);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			Map<String, Object> shareParams = new HashMap<String, Object>();
			shareParams.put("shareText", getAdProperty(mContext, "shareText"));
			shareParams.put("shareImgPath", shareImagePath);
			mShare.doFree(item.adId, activity, shareParams);
			break;
		// Downloads get no channel callback. The download URL is opened, the ad is marked as
		// loading, and doStart later checks whether the package was installed. An actionType
		// matching no case does nothing beyond being recorded.
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.downloadUrl)));
			PreferenceUtil.getInstance(mContext).updateLoadingAds(item.adId, item.pkgName);
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_TAPJOY:
			mTapjoy.doFree(item.adId, activity, null);
			break;
		}
	}

	/**
	 * 下载的广告已安装则奖励钻石，超时的不再等待
	 * */
	public void doStart() {
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
		// Each loading ad is checked once per doStart call. Installed ones are credited their
		// price and moved to the downloaded set, which also hides them from getAdItemList.
		for (String adId : preferenceUtil.getLoadingSetIds()) {
			AdItem item = getAdItem(adId);
			if (isInstalled(item.pkgName)) {
				preferenceUtil.addDiamondNum(item.price, Constant.AdActionType.AD_ACTION_TYPE_EARN);
				preferenceUtil.updateDownloadIds(adId);
				preferenceUtil.removeLoadingAds(adId, item.pkgName);
				// Code 3 with the ad id and package name is the same success code the channels
				// use.
				mAdResultCb.FreeResult(3, helper.getList(adId, item.pkgName));
			} else if (isTimeOut(preferenceUtil.getLoadingTime(item.pkgName))) {
				// This branch is reached only when the package is not installed and its loading
				// date is older than the limit; newer entries wait for the next doStart.
				preferenceUtil.removeLoadingAds(adId, item.pkgName);
			}
		}
	}

	public void doResume() {
		mVungle.doResume();
		mShare.doResume();
		mTapjoy.doResume();
	}

	/**
	 * 暂停渠道，后台上报计数和钻石记录，服务器有应答才清除本地记录
	 * */
	public void doStop() {
		// The channels are paused on the calling thread, while the network reporting runs on a new
		// thread so this call returns at once.
		mVungle.doPause();
		mShare.doPause();
		mTapjoy.doPause();

		// The application context is captured for the thread because a later getInstance call may
		// replace mContext.
		final Context context = mContext.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				String countResult = CountRequestServer.getInstance(context).sendPostToServer();
				// An empty reply counts as failure and keeps the local count files for another
				// try. Otherwise every file in the user data folder except the save data file has
				// its counts cleared.
				if (!countResult.equals("")) {
					String[] files = FileUtil.getDirectoryFiles(Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER);
					for (String fileName : files) {
						if (!fileName.equals(Constant.SAVE_DATA_FILE_NAME)) {
							PreferenceUtil.getInstance(context).clearCountViews(FileUtil.getExternalStorageDirectory()
									+ Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/" + fileName);
						}
					}
				}

				// The diamond report is sent whatever the count report's outcome was.
				String diamondResult = DiamondRequestServer.getInstance(context).sendPostToServer();
				if (!diamondResult.equals("")) {
					PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
					preferenceUtil.updateDiamondNum(preferenceUtil.getDiamondNum());
					preferenceUtil.removeTagFromProperties();
				}
			}
		}).start();
	}

	private boolean isInstalled(String pkgName) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, so the exception
			// is the not-installed answer.
			mContext.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private boolean isTimeOut(String loadingDate) {
		try {
			// Counts whole days since local midnight of the stored yyyy-MM-dd date, rounded down.
			// If the limit were 7, a date 8 days and 3 hours back gives 8 and times out, while one
			// 7 days and 5 hours back does not. An unparsable date never times out.
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(loadingDate);
			long days = (System.currentTimeMillis() - date.getTime()) / (24L * 60 * 60 * 1000);
			return days > Constant.LOADING_TIME_OUT_DAYS;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 渠道的结果：成功时记录奖励，所有结果都交给当前的回调
	 * */
	private AdInnerCb mAdInnerCb = new AdInnerCb() {
		public void InnerResult(int resultCode, ArrayList<String> params) {
			// Only code 3 credits diamonds; every other code is forwarded untouched.
			if (resultCode == 3) {
				// params.get(0) is the ad id under which doFree stored the item.
				AdItem item = mFreeItems.get(params.get(0));
				PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
				switch (item.actionType) {
				case Constant.AdActionType.AD_ACTION_TYPE_TAPJOY:
					// For this type the channel sends its own amount in params.get(1), and the
					// item's price is not used. For example, params [id, "25"] adds 25.
					preferenceUtil.addDiamondNum(Integer.parseInt(params.get(1)), Constant.AdActionType.AD_ACTION_TYPE_TAPJOY);
					break;
				case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
					// A shared ad is also recorded, so getAdItemList hides it from then on.
					preferenceUtil.addDiamondNum(item.price, item.actionType);
					preferenceUtil.updateShareIds(item.adId);
					break;
				default:
					preferenceUtil.addDiamondNum(item.price, item.actionType);
					break;
				}
			}
			// This is the callback from the latest getInstance call, which is not necessarily the
			// caller that started this ad.
			mAdResultCb.FreeResult(resultCode, params);
		}
	};
}
