/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: why an event failed.
 */
package com.tapjoy;

public class TJError {
	public final String message;

	public TJError(String message) {
		this.message = message;
	}
}
