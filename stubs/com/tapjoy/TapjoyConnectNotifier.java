/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of a connect request.
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
