/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: an action that an event's content asks
 * the app for; the app answers through its callback.
 */
package com.tapjoy;

public class TJEventRequest {
	public interface Callback {
		void completed();

		void cancelled();
	}

	public final int type;
	public final String identifier;
	public final int quantity;
	public final Callback callback;

	public TJEventRequest(int type, String identifier, int quantity, Callback callback) {
		this.type = type;
		this.identifier = identifier;
		this.quantity = quantity;
		this.callback = callback;
	}
}
