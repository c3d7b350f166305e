/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: the plug-in's name, kept only.
 */
package com.tapjoy;

public class TapjoyConnectCore {
	private static String plugin = "native";

	public static void setPlugin(String name) {
		plugin = name;
		TapjoyLog.i("TapjoyConnectCore", "plugin: " + plugin);
	}
}
