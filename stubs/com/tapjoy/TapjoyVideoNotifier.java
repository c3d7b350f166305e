/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of video ads.
 */
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoStart();

	void videoError(int statusCode);

	void videoComplete();
}
