/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of a display ad request.
 */
package com.tapjoy;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(android.view.View view);

	void getDisplayAdResponseFailed(String error);
}
