/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of the SDK's own views opening and closing.
 */
package com.tapjoy;

public interface TapjoyViewNotifier {
	void viewWillClose(int viewType);

	void viewDidClose(int viewType);

	void viewWillOpen(int viewType);

	void viewDidOpen(int viewType);
}
