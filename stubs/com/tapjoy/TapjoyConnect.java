/*
 * Stand-in for the Tapjoy ad SDK's connection (com.tapjoy), not the SDK: no server, no offers and
 * no real ads. Connecting with an app ID and a secret key succeeds; tap points are kept in memory
 * (spending past the balance is refused); a display ad is a blank placeholder view of the ad's size
 * and a full-screen ad request fails; the rest is only logged.
 */
package com.tapjoy;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY_NAME = "Points";
	private static final int NO_FULL_SCREEN_AD = 1;
	private static TapjoyConnect instance;

	private final String appID;
	private String userID;
	private float currencyMultiplier = 1;
	private int points;
	private String displayAdSize = "320x50";
	// the listeners the app set, for the SDK's calls back
	TapjoyEarnedPointsNotifier earnedPointsNotifier;
	TapjoyVideoNotifier videoNotifier;
	TapjoyViewNotifier viewNotifier;

	private TapjoyConnect(String appID) {
		this.appID = appID;
	}

	public static void requestTapjoyConnect(Context context, String appID, String secretKey, Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		TapjoyLog.i(TAG, "requestTapjoyConnect " + appID + " flags=" + flags);
		if (appID == null || appID.length() == 0 || secretKey == null || secretKey.length() == 0) {
			notifier.connectFail();
			return;
		}
		// Success needs only a non-empty app ID and secret key and is reported at once, unlike the
		// Tapjoy SDK, which connects to its servers first.
		instance = new TapjoyConnect(appID);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
		videoNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void sendSegmentationParams(Hashtable<String, Object> params) {
		TapjoyLog.i(TAG, "sendSegmentationParams " + params);
	}

	public void appPause() {
		TapjoyLog.i(TAG, "appPause");
	}

	public void appResume() {
		TapjoyLog.i(TAG, "appResume");
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}

	public String getAppID() {
		return appID;
	}

	public void enablePaidAppWithActionID(String actionID) {
		TapjoyLog.i(TAG, "enablePaidAppWithActionID " + actionID);
	}

	public void setCurrencyMultiplier(float multiplier) {
		currencyMultiplier = multiplier;
	}

	public float getCurrencyMultiplier() {
		return currencyMultiplier;
	}

	public void actionComplete(String actionID) {
		TapjoyLog.i(TAG, "actionComplete " + actionID);
	}

	public void showOffers() {
		TapjoyLog.i(TAG, "showOffers: no offers");
	}

	public void showOffersWithCurrencyID(String currencyID, boolean enableCurrencySelector) {
		TapjoyLog.i(TAG, "showOffersWithCurrencyID " + currencyID + ": no offers");
	}

	/**
	 * The balance is a field that starts at 0 and lives only in memory, whereas the Tapjoy SDK
	 * gets tap points from its servers.
	 */
	public synchronized void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	public synchronized void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount < 0 || amount > points) {
			notifier.getSpendPointsResponseFailed("Cannot spend " + amount + " of " + points + " " + CURRENCY_NAME);
		} else {
			points -= amount;
			notifier.getSpendPointsResponse(CURRENCY_NAME, points);
		}
	}

	public synchronized void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
		if (amount < 0) {
			notifier.getAwardPointsResponseFailed("Cannot award " + amount + " " + CURRENCY_NAME);
		} else {
			points += amount;
			notifier.getAwardPointsResponse(CURRENCY_NAME, points);
		}
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponseFailed(NO_FULL_SCREEN_AD);
	}

	public void getFullScreenAdWithCurrencyID(String currencyID, TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponseFailed(NO_FULL_SCREEN_AD);
	}

	public void showFullScreenAd() {
		TapjoyLog.i(TAG, "showFullScreenAd: no ad");
	}

	/** Size as "WIDTHxHEIGHT" in pixels, e.g. "320x50". */
	public void setDisplayAdSize(String size) {
		displayAdSize = size;
	}

	public void enableDisplayAdAutoRefresh(boolean refresh) {
		TapjoyLog.i(TAG, "enableDisplayAdAutoRefresh " + refresh);
	}

	/** Answers a blank WebView of the display ad size in place of an ad. */
	public void getDisplayAd(Context context, TapjoyDisplayAdNotifier notifier) {
		// A blank WebView sized from displayAdSize is returned instead of an ad, unlike the Tapjoy
		// SDK, which fetches one over the network.
		String[] size = displayAdSize == null ? new String[0] : displayAdSize.split("x");
		int width;
		int height;
		try {
			width = Integer.parseInt(size[0]);
			height = Integer.parseInt(size[1]);
		} catch (RuntimeException e) {
			notifier.getDisplayAdResponseFailed("unknown display ad size: " + displayAdSize);
			return;
		}
		WebView placeholder = new WebView(context);
		placeholder.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		notifier.getDisplayAdResponse(placeholder);
	}

	public void getDisplayAdWithCurrencyID(Context context, String currencyID, TapjoyDisplayAdNotifier notifier) {
		getDisplayAd(context, notifier);
	}

	public void setVideoCacheCount(int count) {
		TapjoyLog.i(TAG, "setVideoCacheCount " + count);
	}

	public void cacheVideos() {
		TapjoyLog.i(TAG, "cacheVideos: no videos");
	}

	public void sendShutDownEvent() {
		TapjoyLog.i(TAG, "sendShutDownEvent");
	}

	public void sendIAPEvent(String name, float price, int quantity, String currencyCode) {
		TapjoyLog.i(TAG, "sendIAPEvent " + name + " " + price + " " + quantity + " " + currencyCode);
	}
}
