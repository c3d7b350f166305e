/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of points earned.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
