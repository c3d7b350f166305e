/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: an event that the app names and that
 * TJEventManager sends.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class TJEvent {
	/** Every event made, by GUID. */
	static final Map<String, TJEvent> events = new Hashtable<String, TJEvent>();

	final String name;
	final String info;
	final TJEventCallback callback;
	private final String guid = UUID.randomUUID().toString();

	public TJEvent(Context context, String name, String info, TJEventCallback callback) {
		this.name = name;
		this.info = info;
		this.callback = callback;
		events.put(guid, this);
	}

	public String getGUID() {
		return guid;
	}
}
