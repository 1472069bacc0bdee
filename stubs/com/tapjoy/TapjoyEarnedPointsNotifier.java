/*
 * Stand-in for Tapjoy's TapjoyEarnedPointsNotifier (the real SDK jar is not available here).
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
