/*
 * Stand-in for Tapjoy's TapjoyOffersNotifier (the real SDK jar is not available here).
 */
package com.tapjoy;

public interface TapjoyOffersNotifier {
	void getOffersResponse();

	void getOffersResponseFailed(String error);
}
