/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of a full-screen ad request.
 */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}
