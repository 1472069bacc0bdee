/*
 * Stand-in for Tapjoy's TapjoyConnectNotifier (the real SDK jar is not available here).
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
