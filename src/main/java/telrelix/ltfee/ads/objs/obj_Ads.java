package telrelix.ltfee.ads.objs;

import telrelix.ltfee.ads.imps.AdFreeImp;

/**
 * Hands out the channels, whose getIns() is kept inside this package.
 */
public class obj_Ads {
	public static AdFreeImp getShare() {
		return obj_Share.getIns();
	}

	public static AdFreeImp getTapjoy() {
		return obj_Tapjoy.getIns();
	}

	public static AdFreeImp getVungle() {
		return obj_Vungle.getIns();
	}
}
