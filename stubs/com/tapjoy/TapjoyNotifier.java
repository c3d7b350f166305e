/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of a tap points request.
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
