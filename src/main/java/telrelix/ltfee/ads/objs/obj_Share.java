/*
 * Wraps a one-key share dialog as a free-ad provider. initFree starts ShareSDK and stores the
 * context and result callback, and it must run before doFree. doFree records the ad id and opens
 * the dialog using text and an image path taken from params. A single listener sends the outcome
 * to the stored callback: code 3 on completion, 0 on error and -1 on cancel, each with the ad id
 * and the platform name. One instance is kept, so the OnekeyShare object and its settings carry
 * over from one share to the next.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Share extends AdFreeImp {
	private static obj_Share ad = null;
	private obj_Share(){}
	/**
	 * Returns the same instance on every later call, so the context and callback stored by
	 * initFree are still there for doFree.
	 */
	protected static obj_Share getIns(){
		if(ad==null){
			ad = new obj_Share();
			helper.logE("create a ad obj! name = "+ad.getClass().getSimpleName());
		}
		return ad;
	}
	final OnekeyShare oks= new OnekeyShare();
	private AdInnerCb yCb = null;
	private Context ctx = null;
	@Override
	public boolean initFree(Context ctx, Map<String, Object> params,
			AdInnerCb result) {
		helper.logI( "share init, params : "+params);
		ShareSDK.initSDK(ctx);
		yCb= result;
		this.ctx = ctx;
		// Returns false whatever happens during SDK start-up.
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct,
			Map<String, Object> params) {
		// Both fields are set only by initFree, so calling doFree first throws.
		if(ctx == null || yCb == null){
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		this.adid = adid;
		showShare(oks, showAct, params);
	}
	
	/**
	 * adid is read when a callback fires, not when the dialog opens, so a later doFree before then
	 * changes the id that gets reported.
	 */
	private PlatformActionListener cback = new PlatformActionListener(){
		@Override
		public void onComplete(Platform paramPlatform, int paramInt,
				HashMap<String, Object> paramHashMap) {
			helper.logE("share---onComplete()---platForm:"+paramPlatform+",paramInt:"+paramInt+",map:"+paramHashMap);
			yCb.InnerResult(3,helper.getList(adid,paramPlatform.toString()));
		}
		@Override
		public void onError(Platform paramPlatform, int paramInt,
				Throwable throwable) {
			helper.logE("onError!platForm:"+paramPlatform+",paramInt:"+paramInt+",throw:"+throwable.getMessage());
			throwable.printStackTrace();
			yCb.InnerResult(0,helper.getList(adid,paramPlatform.toString()));
		}
		@Override
		public void onCancel(Platform paramPlatform, int paramInt) {
			helper.logE("onCancel!platForm:"+paramPlatform+",paramInt:"+paramInt);
			yCb.InnerResult(-1,helper.getList(adid,paramPlatform.toString()));
		}
	};
	
	private void showShare(OnekeyShare oks, Context ctx, Map<String, Object> params) {
		// Both keys must be present and non-null, or toString throws. An empty string clears that
		// setting, so nothing is left from an earlier share.
		String shareText = params.get("shareText").toString();
		String imgPath = params.get("shareImgPath").toString();
		ApplicationInfo localApplicationInfo = ctx.getApplicationInfo();
		// Falls back to a built-in star drawable when the app has no icon (icon id 0); the
		// notification title is the app's label.
		oks.setNotification(localApplicationInfo.icon != 0 ? localApplicationInfo.icon : android.R.drawable.btn_star_big_on, localApplicationInfo.loadLabel(ctx.getPackageManager()).toString());
		if(!shareText.equals("")){
			oks.setText(shareText);
		}else{
			oks.setText(null);
		}
		if(!imgPath.equals("")){
			oks.setImagePath(imgPath);
		}else{
			oks.setImagePath(null);
		}
		oks.setSilent(false);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// The shared listener is set again on each show; it reports through yCb, which initFree
		// set.
		oks.setCallback(cback);
		oks.show(ctx);
	}
}
