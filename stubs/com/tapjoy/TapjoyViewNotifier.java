/*
 * Stand-in for Tapjoy's TapjoyViewNotifier (the real SDK jar is not available here).
 */
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillOpen(int viewType);

	void viewWillClose(int viewType);

	void viewDidOpen(int viewType);

	void viewDidClose(int viewType);
}
