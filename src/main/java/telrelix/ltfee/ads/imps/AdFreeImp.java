package telrelix.ltfee.ads.imps;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * One ad channel: initFree once, then doFree for each ad; results go to the AdInnerCb given to
 * initFree.
 */
public abstract class AdFreeImp {
	/**
	 * The id of the ad being shown, reported back with each result.
	 */
	protected String adid = "";

	public abstract boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result);

	public abstract void doFree(String adid, Activity showAct, Map<String, Object> params);

	public void doPause() {
	}

	public void doResume() {
	}
}
