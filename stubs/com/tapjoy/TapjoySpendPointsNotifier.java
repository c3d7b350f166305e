/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of a spend request.
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
