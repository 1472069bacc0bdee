/*
 * Stand-in for Tapjoy's TapjoyNotifier (the real SDK jar is not available here).
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
