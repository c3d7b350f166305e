/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of an award request.
 */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
