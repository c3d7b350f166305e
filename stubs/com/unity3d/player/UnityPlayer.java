/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), the host that runs the
 * plug-in. It is not the engine: it only holds the Unity activity and keeps what the Java side
 * sends to the C# scripts, so that a caller can see it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	/** The Unity activity; the host sets it before it calls the plug-in. */
	public static Activity currentActivity;

	/** Every message sent, as "gameObject|method|message", oldest first. */
	public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
		sentMessages.add(gameObject + "|" + method + "|" + message);
	}
}
