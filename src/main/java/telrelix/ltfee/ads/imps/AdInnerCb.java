package telrelix.ltfee.ads.imps;

import java.util.ArrayList;

/**
 * A channel's result: the code, then the ad id and the channel's own value.
 */
public interface AdInnerCb {
	void InnerResult(int resultCode, ArrayList<String> params);
}
