/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the listener of an event (TJEvent).
 */
package com.tapjoy;

public interface TJEventCallback {
	void sendEventCompleted(TJEvent event, boolean contentAvailable);

	void contentIsReady(TJEvent event, int status);

	void sendEventFail(TJEvent event, TJError error);

	void contentDidShow(TJEvent event);

	void contentDidDisappear(TJEvent event);

	void didRequestAction(TJEvent event, TJEventRequest request);
}
