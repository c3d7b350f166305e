/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: sends an event. It has no content to
 * offer: a sent event completes without content, or fails while the app is not connected.
 */
package com.tapjoy;

import java.util.Hashtable;
import java.util.Map;

public class TJEventManager {
	private static final String TAG = "TJEventManager";
	private static final Map<String, TJEventManager> managers = new Hashtable<String, TJEventManager>();

	private final TJEvent event;
	private boolean autoPresent;
	private boolean preload;

	private TJEventManager(TJEvent event) {
		this.event = event;
	}

	/** The manager of the event with that GUID, or null for an unknown GUID. */
	public static synchronized TJEventManager get(String guid) {
		TJEventManager manager = managers.get(guid);
		if (manager == null && TJEvent.events.containsKey(guid)) {
			manager = new TJEventManager(TJEvent.events.get(guid));
			managers.put(guid, manager);
		}
		return manager;
	}

	public void send() {
		TapjoyLog.i(TAG, "send " + event.name + " preload=" + preload + " autoPresent=" + autoPresent);
		if (TapjoyConnect.getTapjoyConnectInstance() == null) {
			event.callback.sendEventFail(event, new TJError("not connected"));
		} else {
			event.callback.sendEventCompleted(event, false);
		}
	}

	public void showContent() {
		TapjoyLog.i(TAG, "no content to show for " + event.name);
	}

	public void enableAutoPresent(boolean autoPresent) {
		this.autoPresent = autoPresent;
	}

	public void enablePreload(boolean preload) {
		this.preload = preload;
	}
}
