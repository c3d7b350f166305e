/*
 * Stand-in for the Tapjoy ad SDK (com.tapjoy), not the SDK: its log, written to the Android log.
 */
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
