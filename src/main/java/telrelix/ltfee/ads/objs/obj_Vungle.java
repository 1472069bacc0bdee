/*
 * Plays Vungle video ads and turns player events into result codes on the callback stored by
 * initFree. initFree starts the shared VunglePub with the app id from params, turns on sound and
 * auto-rotation for all ads and registers one event listener. If an ad is cached, doFree plays it
 * at once on the UI thread. If not, it shows a loading dialog, waits about 5.5 seconds on a single
 * background thread and then asks for playback. Events report 1 on start, 3 on a fully watched
 * video, 2 on end and -1 when no ad is available; doPause and doResume pass the lifecycle to the
 * SDK.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Vungle extends AdFreeImp {
	private static obj_Vungle ad = null;
	private obj_Vungle(){}
	protected static obj_Vungle getIns(){
		if(ad==null){
			ad = new obj_Vungle();
			helper.logE("create a ad obj! name = "+ad.getClass().getSimpleName());
		}
		return ad;
	}
	Context ctx = null;
	String appId = "";
	AdInnerCb yCb = null;
	final VunglePub vunglePub = VunglePub.getInstance();
	@Override
	public boolean initFree(Context ctx, Map<String ,Object>params,
			AdInnerCb result) {
		helper.logI( "vungle:init() ,params : "+params);
		this.ctx = ctx;
		// appId must be present in params; a null value throws before the SDK is started.
		this.appId = params.get("appId").toString();
		vunglePub.init(ctx, appId);
		AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setOrientation(Orientation.autoRotate);
		vunglePub.setEventListener(vungleLsn);
		yCb= result;
		return false;
	}

	@Override
	public void doFree(String id, final Activity showAct, Map<String ,Object>params) {
		if(ctx == null || yCb == null){
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("vungle:doFree-"+adid);
		this.adid = id;
		if(!vunglePub.isCachedAdAvailable()){
			// Reuses a dialog that is already open, so repeated calls while loading don't stack
			// dialogs.
			if(progressDialog==null){
				progressDialog = ProgressDialog.show(showAct, "wait", "loading", true);
			}
			helper.logE("启动进度框！！！");
			final long beginTime = System.currentTimeMillis();
			service.execute(new Runnable() {
				
				@Override
				public void run() {
					// Spins until 5555 ms have passed since beginTime; started at t, playback is
					// asked for at t+5555 ms whether or not an ad became cached meanwhile.
					while((System.currentTimeMillis()-beginTime)<5555L){}
					// Playback is posted to the activity's UI thread.
					showAct.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							vunglePub.playAd();
						}
					});
					if(progressDialog!=null){
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			});
		}else{
			showAct.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					vunglePub.playAd();
				}
			});
		}
	}
	
	@Override
	public void doPause() {
		helper.logI("vungle:doPause()-"+adid);
		vunglePub.onPause();
	}
	
	@Override
	public void doResume() {
		helper.logI("vungle:doResume-"+adid);
		vunglePub.onResume();
	}
	private ProgressDialog progressDialog =null;
	/**
	 * One worker thread runs the waits one after another, so a second call's wait starts only
	 * after the first has finished.
	 */
	private final ExecutorService service = Executors.newSingleThreadExecutor(); 
	
	private EventListener vungleLsn = new EventListener(){
		@Override
		public void onVideoView(boolean isCompletedView,
				int watchedMillis, int videoDurationMillis) {
			helper.logE("onVideoView()");
			// Partial views send nothing; only a completed view reports code 3.
			if(isCompletedView){
				helper.logE("complete");
				yCb.InnerResult(3, helper.getList(adid,"播放结束"));
			}
		}
		@Override
		public void onAdStart() {
			helper.logE("onAdStart()");
			yCb.InnerResult(1, helper.getList(adid,"开始播放"));
		}
		@Override
		public void onCachedAdAvailable() {
			helper.logE("canShow()");
		}
		@Override
		public void onAdUnavailable(String reason) {
			helper.logE("onAdUnavailable()");
			yCb.InnerResult(-1, helper.getList(adid,"没有可用的广告！"+reason));
		}
		@Override
		public void onAdEnd() {
			yCb.InnerResult(2, helper.getList(adid,"广告关闭"));
			helper.logE("onAdEnd()");
		}
	};
	
}
