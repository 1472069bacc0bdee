/*
 * Connects to the Tapjoy offer wall and reports results to the callback stored by initFree.
 * initFree requests a connection with the app id and secret key from params. It registers the
 * earned-points listener only once the connection succeeds, and it sets a view notifier whose
 * methods are all empty. doFree opens the offer wall: a failure to show it reports code 0 with the
 * error, and earned points report code 3 with the amount. doPause and doResume switch display-ad
 * auto-refresh and pass the app lifecycle to the SDK. Resume also asks for the point balance,
 * whose listener does nothing.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class obj_Tapjoy extends AdFreeImp {
	private static obj_Tapjoy ad = null;
	private obj_Tapjoy(){
	}
	protected static obj_Tapjoy getIns(){
		if(ad==null){
			ad = new obj_Tapjoy();
			helper.logE("create a ad obj! name = "+ad.getClass().getSimpleName());
		}
		return ad;
	}
	Context ctx = null;
	AdInnerCb yCb = null;
	@Override
	public boolean initFree(Context ctx, Map<String ,Object>params,
			AdInnerCb result) {
		helper.logI( "Tapjoy:init,params:"+params);
		this.ctx = ctx;
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // The logging flag is passed as the string form of Cts.outlog.
        connectFlags.put("enable_logging", Cts.outlog+"");
		// Both keys must be present and non-null, or toString throws before any connection is
		// requested.
		String tapjoyAppID = params.get("appId").toString();
		String tapjoySecretKey = params.get("secretKey").toString();
		TapjoyConnect.requestTapjoyConnect(ctx.getApplicationContext(), tapjoyAppID, tapjoySecretKey, connectFlags, new TapjoyConnectNotifier() {
            @Override
            public void connectSuccess() {
            	helper.logI("connectSuccess");
            	// Earned points are reported only after a successful connect; on failure no
            	// listener is set and the callback hears nothing.
            	TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(earnLsn);
            }
            @Override
            public void connectFail() {
            	helper.logE("connectfailed");
            }
        });
        // Runs straight after the connect request is made, without waiting for the connect
        // notifier.
        TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(stateLsn);
        // yCb is set last, so if anything above throws, doFree still rejects calls.
        yCb = result;
		return false;
	}

	@Override
	public void doFree(String id, Activity showAct,
			Map<String ,Object> params) {
		if(ctx == null || yCb == null){
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		helper.logI("tapjoy:doFree-"+adid);
		this.adid = id;
		TapjoyConnect.getTapjoyConnectInstance().showOffers(offerNotif);
	}
	
	@Override
	public void doPause() {
		helper.logI("tapjoy:doPause-"+adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
		TapjoyConnect.getTapjoyConnectInstance().appPause();
		 helper.logI("onPause");
	}
	
	@Override
	public void doResume() {
		helper.logI("tapjoy:doResume()-"+adid);
		TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
		TapjoyConnect.getTapjoyConnectInstance().appResume();
		 helper.logI("onreume");
		// The balance result goes to notify, whose methods are empty, so it never reaches the
		// callback.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notify);
	}
	
	private TapjoyOffersNotifier offerNotif = new TapjoyOffersNotifier() {
        public void getOffersResponse() {
        	helper.logI("showOffers succeeded");
        }

        public void getOffersResponseFailed(String error) {
        	helper.logE("showOffers error: " + error);
        	// Appending an empty string turns a null adid or error into the text "null" instead of
        	// passing null.
        	yCb.InnerResult(0, helper.getList(adid+"",error+""));
        }
    };
    
    private TapjoyEarnedPointsNotifier earnLsn = new TapjoyEarnedPointsNotifier() {
        public void earnedTapPoints(int amount) {
        	helper.logI("earn "+amount+" money!!");
        	// The amount is sent as text, e.g. 25 points becomes "25" next to the ad id.
        	yCb.InnerResult(3, helper.getList(adid+"",amount+""));
        }
    };
      
    TapjoyViewNotifier stateLsn = new TapjoyViewNotifier() {
        public void viewWillOpen(int viewType) {
        }

        public void viewWillClose(int viewType) {
        }

        public void viewDidOpen(int viewType) {
        }

        public void viewDidClose(int viewType){
        }
    };
    
    private TapjoyNotifier notify = new TapjoyNotifier() {
    	 public void getUpdatePoints(String currencyName, int pointTotal) {
    	    }
    	    public void getUpdatePointsFailed(String error) {
    	    }
    };
}
